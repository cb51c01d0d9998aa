/*
 * Renders a create-voice sheet with a header, a looping loading animation and a fixed list of step
 * labels. Each label is marked completed, running or pending by comparing its position with the
 * current step index. ProcessingOverlay takes that index from the UI state and hands it to
 * ProcessingSteps, which works out every step's status on each recomposition.
 */
package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.feature.humanizer.create_voice.processing.compose.ProcessingStepStatus
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.airbnb.lottie.compose.rememberLottieDynamicProperties
import com.airbnb.lottie.compose.rememberLottieDynamicProperty

/**
 * The order here defines step numbering. Position i is compared directly with processingStepIndex,
 * so reordering entries changes which label shows as running.
 */
internal val stepLabelIds = listOf(
    R.string.analyze_your_natural_writing,
    R.string.finding_what_ai_usually_gets_wrong,
    R.string.learning_your_imperfections_they_make_you_human,
    R.string.teaching_the_ai_to_write_like_you,
    R.string.almost_there,
)

@Composable
internal fun ProcessingSteps(
    processingStepIndex: Int,
    onClose: () -> Unit,
    isSubscribed: Boolean,
) {
    // The composition arrives as a State that holds null until the raw resource has loaded. Until
    // then the animation draws nothing.
    val composition = rememberLottieComposition(
        LottieCompositionSpec.RawRes(R.raw.profile_loading)
    )

    // In dark theme, the person layer's fill and the stroke of both progress lines are recoloured
    // to one tint. In light theme the value is null, so the animation keeps its built-in colours.
    val dynamicProperties = if (isSystemInDarkTheme()) {
        val tintColor = ColorValue.darkThemeTint.toArgb()
        rememberLottieDynamicProperties(
            rememberLottieDynamicProperty(
                LottieProperty.COLOR,
                tintColor,
                "Person", "**"
            ),
            rememberLottieDynamicProperty(
                LottieProperty.STROKE_COLOR,
                tintColor,
                "Line top", "Progress", "**"
            ),
            rememberLottieDynamicProperty(
                LottieProperty.STROKE_COLOR,
                tintColor,
                "Line bottom", "Progress", "**"
            ),
        )
    } else null

    // The sheet fills 95% of the available height rather than all of it.
    Column(
        modifier = Modifier.fillMaxWidth().fillMaxHeight(0.95f),
    ) {
        // Both the close and back actions call onClose, so either dismisses the sheet.
        SheetHeader(
            onClose = onClose,
            onBack = onClose,
            titleRes = R.string.create_a_voice,
        )

        Box(
            modifier = Modifier.fillMaxWidth().weight(1f),
        ) {
            Column(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 40.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                LottieAnimation(
                    composition = composition.value,
                    modifier = Modifier.size(80.dp),
                    iterations = LottieConstants.IterateForever,
                    dynamicProperties = dynamicProperties,
                )

                Spacer(modifier = Modifier.height(24.dp))

                Column(
                    modifier = Modifier.wrapContentWidth().align(Alignment.CenterHorizontally),
                    verticalArrangement = Arrangement.spacedBy(20.dp),
                ) {
                    // With a step index of 2, labels 0 and 1 are completed, 2 is running, and 3
                    // and 4 are pending. An index of 5 or more marks every label completed, and a
                    // negative index leaves all of them pending.
                    stepLabelIds.forEachIndexed { index, labelId ->
                        val stepStatus = when {
                            index < processingStepIndex -> ProcessingStepStatus.Completed
                            index == processingStepIndex -> ProcessingStepStatus.Running
                            else -> ProcessingStepStatus.Pending
                        }
                        ProcessingStepView.drawStepItem(
                            label = stringResource(labelId),
                            status = stepStatus,
                        )
                    }
                }
            }
        }
    }
}

@Composable
internal fun ProcessingOverlay(
    state: CreateVoiceUiState,
    onClose: () -> Unit,
    modifier: Modifier = Modifier,
    isSubscribed: Boolean,
) {
    // Only the step index is read from the state. All of the rendering happens in ProcessingSteps.
    ProcessingSteps(
        processingStepIndex = state.processingStepIndex,
        onClose = onClose,
        isSubscribed = isSubscribed
    )
}
