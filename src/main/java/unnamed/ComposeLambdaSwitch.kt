/*
 * One four-argument lambda class serves several composable bodies, chosen by the kind fixed at
 * construction. Kind 0 draws an 8-high spacer and a SecondaryButton for a list item, and kind 1
 * draws the image of an onboarding step. Any other kind passes its arguments, cast to coroutine
 * context, Context, selection type and locale wrapper, to a text selection function. Every cast is
 * unchecked, so a wrong kind or argument order ends in ClassCastException.
 */
package unnamed

import ai.fenribex.grammargpt.feature.onboarding.onboarding12.Onboarding12Step
import android.content.Context
import androidx.compose.foundation.text.selection.SelectedTextType
import kotlin.coroutines.CoroutineContext

class ComposeLambdaSwitch(@JvmField val kind: Int) : Function4<Any?, Any?, Any?, Any?, Any?> {
    override fun invoke(first: Any?, second: Any?, third: Any?, fourth: Any?): Any? {
        return when (kind) {
            0  -> {
                val itemScope = first as ListItemScope
                second as Int
                val composer = third as UiComposer
                val changed = fourth as Int
                val composerImpl = composer as UiComposerImpl
                // The composer gets the lowest bit of changed, and false as the second argument
                // only when changed & 0x81 equals 128. If it declines, skipToGroupEnd skips the
                // whole body.
                if (composerImpl.shouldExecute(changed and 1, (changed and 0x81) != 128)) {
                    SpacerComposables.spacer(
                        composer,
                        SizeModifiers.height(
                            ModifierCompanion.instance,
                            8
                        )
                    )
                    ComposeScreens.SecondaryButton(null, composer, 0)
                } else {
                    composerImpl.skipToGroupEnd()
                }
                Unit
            }
            1 -> {
                val animatedScope = first as AnimatedScope
                val step = second as Onboarding12Step
                val composer = third as UiComposer
                fourth as Int
                val content = OnboardingSteps.getStepContent(step)
                // Only SimplePage content carries an image. Other content, or a null imageRes,
                // leads to the empty group below.
                val imageRes = (content as? SimplePage)?.imageRes
                if (imageRes != null) {
                    val composerImpl = composer as UiComposerImpl
                    // The two branches open replace groups under different keys so the composer
                    // can tell the image layout from the empty one. Each group must be closed with
                    // endGroup before returning.
                    composerImpl.startReplaceGroup(-1855982909)
                    val painter = PainterResources.loadPainter(imageRes, composer, 0)
                    val contentScale = ScaleModes.imageScale
                    CharsetResolver.image(
                        painter,
                        null,
                        FQ.t(
                            SizeModifiers.fillMaxWidth(ModifierCompanion.instance, 1.0f),
                            24,
                            0.0f,
                            2
                        ),
                        null,
                        contentScale,
                        0.0f,
                        null,
                        composer,
                        androidx.compose.ui.graphics.painter.a.`$stable` or 0x61b0,
                        104
                    )
                    composerImpl.endGroup(false)
                } else {
                    val composerImpl = composer as UiComposerImpl
                    composerImpl.startReplaceGroup(-1861657211)
                    composerImpl.endGroup(false)
                }
                Unit
            }

            else -> androidx.compose.foundation.text.selection.a(first as CoroutineContext, second as Context, third as SelectedTextType, fourth as LocaleListWrapper)
        }
    }
}
