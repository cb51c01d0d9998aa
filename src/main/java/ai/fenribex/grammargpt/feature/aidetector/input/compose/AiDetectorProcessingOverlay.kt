/*
 * Shows a full-screen dialog that the user cannot dismiss while the AI detector state is
 * Processing. The dialog lists five analysis steps, each marked completed, running or pending by
 * comparing its position with the state's step index. The steps sit below a looping Lottie
 * animation and above a warning text. When the state leaves Processing, the early return drops the
 * Dialog from composition and it closes. FullscreenDialogEffect runs inside the dialog content to
 * reach the dialog's platform window, stretch it edge to edge and hide the system bars.
 */
package ai.fenribex.grammargpt.feature.aidetector.input.compose

import ai.fenribex.grammargpt.R
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.Gravity
import android.view.WindowManager
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.DialogWindowProvider
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import unnamed.AiDetectorState
import unnamed.AppFonts
import unnamed.ProcessingStepRow

/**
 * Each label's position in this list is its step number, 0 through 4, because the rendering loop
 * compares the list index with the state's step.
 */
private val processingStepLabels = listOf(
    R.string.processing_text_quality_check,
    R.string.processing_scanning_ai_patterns,
    R.string.processing_sentence_analysis,
    R.string.processing_flagging_scoring,
    R.string.processing_final_touch
)

@Composable
internal fun AiDetectorProcessingOverlay(
    state: AiDetectorState
) {
    // Every other state renders nothing, which is also how the dialog disappears once processing
    // ends.
    if (state !is AiDetectorState.Processing) return

    // A step of 5 or more marks all five rows Completed, and a negative step marks all of them
    // Pending.
    val step = state.step

    val context = LocalContext.current
    val bgWhite = Color(ContextCompat.getColor(context, R.color.color_daynight_white))
    val surfaceContainerHighest = Color(ContextCompat.getColor(context, R.color.surface_container_highest))
    val textGray = Color(ContextCompat.getColor(context, R.color.color_daynight_black60))

    val fontFamily = AppFonts.fontFamily()

    // The composition loads asynchronously from the raw resource, so the delegated value is null
    // until loading finishes and the animation appears only after that.
    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.ai_detector_thinking))

    // The empty onDismissRequest, together with both dismiss flags set to false, leaves the state
    // change as the only way this dialog closes.
    Dialog(
        onDismissRequest = { },
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false,
            decorFitsSystemWindows = false,
        )
    ) {
        // This must be called inside the dialog content, so that LocalView resolves to the
        // dialog's view rather than the activity's view.
        FullscreenDialogEffect()

        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(bgWhite),
            contentAlignment = Alignment.Center
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Lottie animation
                LottieAnimation(
                    composition = composition,
                    modifier = Modifier.size(200.dp),
                    iterations = LottieConstants.IterateForever
                )

                Spacer(Modifier.height(24.dp))

                // Step progress card
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(32.dp))
                        .background(surfaceContainerHighest)
                        .padding(24.dp),
                    verticalArrangement = Arrangement.spacedBy(20.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    processingStepLabels.forEachIndexed { index, labelRes ->
                        val status = when {
                            // Example: with step 2, indexes 0 and 1 are Completed, 2 is Running,
                            // and 3 and 4 are Pending.
                            index < step -> StepStatus.Completed
                            index == step -> StepStatus.Running
                            else -> StepStatus.Pending
                        }
                        ProcessingStepRow(
                            label = stringResource(labelRes),
                            status = status
                        )
                    }
                }
                Spacer(Modifier.height(40.dp))
                Text(
                    text = stringResource(R.string.processing_warning),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    color = textGray,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = fontFamily,
                    textAlign = TextAlign.Center,
                    lineHeight = 14.sp
                )
            }
        }
    }
}

@Composable
private fun FullscreenDialogEffect() {
    val view = LocalView.current
    // Keyed on the view, so the window setup runs once per dialog view rather than on every
    // recomposition.
    DisposableEffect(view) {
        // The safe cast yields null when the view is not hosted by a Compose Dialog, and then the
        // window is left unchanged.
        val dialogWindowProvider = view.parent as? DialogWindowProvider
        val window = dialogWindowProvider?.window

        if (window != null) {
            // These flags let the window lay out over the whole screen, including areas normally
            // reserved for system decorations.
            window.addFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS or
                        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or
                        WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
            )
            WindowCompat.setDecorFitsSystemWindows(window, false)

            // The attributes are read, edited and then assigned back, because the assignment is
            // what applies the new layout parameters to the window.
            val params = window.attributes
            params.gravity = Gravity.TOP or Gravity.START
            params.x = 0
            params.y = 0
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.MATCH_PARENT
            params.horizontalMargin = 0f
            params.verticalMargin = 0f
            window.attributes = params

            // Remove platform padding/insets
            window.decorView.setPadding(0, 0, 0, 0)
            window.decorView.fitsSystemWindows = false

            // Replace theme background with an opaque color
            val bgColor = ContextCompat.getColor(view.context, R.color.color_daynight_white)
            // This uses the same color resource as the content Box, so no theme background shows
            // at the edges.
            window.setBackgroundDrawable(ColorDrawable(bgColor))

            // Disable system bar contrast
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                window.isStatusBarContrastEnforced = false
                window.isNavigationBarContrastEnforced = false
            }

            val controller = WindowCompat.getInsetsController(window, view)
            // This hides both the status bar and the navigation bar. The swipe behavior lets the
            // user reveal them temporarily, after which they hide again.
            controller.hide(WindowInsetsCompat.Type.systemBars())
            controller.systemBarsBehavior =
                WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        }

        // Nothing is restored on disposal, because the changes apply to the dialog's own window
        // rather than the activity's window.
        onDispose { }
    }
}
