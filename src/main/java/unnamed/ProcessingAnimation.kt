/*
 * Shows a modal progress dialog while an essay is in the Processing state, and attaches a
 * disposable effect to the current view. ProcessingContent renders nothing for any other state.
 * Otherwise it resolves three theme colors from resources, the primary font and a Lottie
 * composition, then passes them with the step index to UploadStatusContent inside a Dialog.
 * processingMessages holds five processing message string resources.
 */
package unnamed

import ai.fenribex.grammargpt.R
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.window.Dialog
import androidx.core.content.ContextCompat
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition

public object ProcessingAnimation {
    public val processingMessages: List<Int> = listOf(
        R.string.processing_text_quality_check,
        R.string.processing_scanning_ai_patterns,
        R.string.processing_sentence_analysis,
        R.string.processing_flagging_scoring,
        R.string.processing_final_touch
    )

    @Composable
    public fun ProcessingContent(
        state: EssayState
    ) {
        if (state !is Processing) return
        val stepIndex = state.stepIndex
        val context = LocalContext.current
        val white = ColorUtils2.toColor(ContextCompat.getColor(context, R.color.color_daynight_white))
        val surface = ColorUtils2.toColor(ContextCompat.getColor(context, R.color.surface_container_highest))
        val black60 = ColorUtils2.toColor(ContextCompat.getColor(context, R.color.color_daynight_black60))
        val fontFamily = AppFonts.primary
        val composition = rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.ai_detector_thinking))
        // remember keeps one dismiss action across recompositions rather than creating a new one
        // each time.
        val onDismissRequest = remember { SimpleAction(2) }
        Dialog(onDismissRequest = onDismissRequest, properties = DialogOptions(false, false, null, false, false)) {
            UploadStatusContent(white, composition, surface, black60, fontFamily, stepIndex)
        }
    }

    @Composable
    public fun ViewEffect() {
        val current = LocalView.current
        // Keying remember on the view rebuilds the callback only when LocalView changes, and the
        // disposable effect is keyed on the same view.
        Effects.disposableEffect(current, remember(current) { ViewEffectCallback(current, 0) })
    }
}
