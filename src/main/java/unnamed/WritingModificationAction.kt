/*
 * A no-argument callback whose behaviour depends on mode: 0 returns the view model's trial banner
 * state, and any other value opens the direct store for the tone-locked case and returns Unit.
 */
package unnamed

import ai.fenribex.grammargpt.core.common.model.UsageContext
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreFrom
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreType
import ai.fenribex.grammargpt.core.tracking.PageScreen
import ai.fenribex.grammargpt.feature.directstore.DirectStoreLauncher
import ai.fenribex.grammargpt.feature.writingmodification.WritingModificationFragment

import android.os.Bundle

class WritingModificationAction(
    private val fragment: WritingModificationFragment,
    private val mode: Int,
) : (() -> Any?) {

    override fun invoke(): Any? {
        when (mode) {
            0 -> {
                return fragment.viewModel.status.trialBannerState()
            }
            else -> {
                // Nothing is launched when the fragment has no context, but Unit is still
                // returned.
                fragment.context?.let { context ->
                    val pageName = PageScreen.SELECT_MODE.value
                    val usageContext = UsageContext.IN_APP
                    val usageContextValue = usageContext.value
                    // The bundle carries the page name and usage context, each only when it is
                    // non-null.
                    val inputValues = Bundle()
                    if (pageName != null) {
                        inputValues.putString("KEY_PAGE_NAME", pageName)
                    }
                    if (usageContextValue != null) {
                        inputValues.putString("KEY_USAGE_CONTEXT", usageContextValue)
                    }
                    // A null or blank stored writing tone is left out of the extras, so the store
                    // gets no tone to highlight.
                    val highlightTone = UserPreferences.getWritingTone()?.takeUnless { it.isBlank() }
                    if (highlightTone != null) {
                        inputValues.putString("ds_tone_lock10_highlight_tone", highlightTone)
                    }
                    DirectStoreLauncher.launch(
                        context = context,
                        condition = DirectStoreFrom.TONE_LOCKED,
                        pageName = pageName,
                        usageContext = usageContext,
                        extras = inputValues,
                        configType = DirectStoreType.TONE_LOCKED.source
                    )
                }
                return Unit
            }
        }

    }
}
