/*
 * Switches the home screen between the stop-voice layout and the normal action layout, using the
 * fragment's own helpers for visibility and layout.
 */
package ai.fenribex.grammargpt.feature.home.newhome

import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import android.view.View
import unnamed.ViewUtils

internal fun applyStopVoiceState(fragment: FeatureHomeV2Fragment, isStopVoiceState: Boolean) {
    val binding = fragment.binding ?: return
    // In stop-voice state the primary action button, its icon and the feature actions are hidden,
    // and the stop-voice root is shown in their place.
    if (isStopVoiceState) {
        fragment.getStopVoiceBinding()?.rootLayout?.let { ViewUtils.show(it) }
        fragment.updateUpgradeViewVisibility()
        ViewUtils.hide(binding.btnActionPrimary)
        fragment.actionPrimaryIconBinding?.root?.let { ViewUtils.hide(it) }

        ViewUtils.hide(binding.featureActionView)
        fragment.updateActionLayout(shouldCenterActions = false, isStopVoiceState = true)
    } else {
        fragment.updateUpgradeViewVisibility()
        // If a grammar or paraphrase result is visible, the method returns before the action
        // button is restored, so the stop-voice root stays as it is.
        fragment.grammarResultView?.let {
            val isGrammarVisible = it.visibility == View.VISIBLE
            if (isGrammarVisible) {
                return
            }
        }
        fragment.paraphraseResultView?.let {
            val isParaphraseVisible = it.visibility == View.VISIBLE
            if (isParaphraseVisible) {
                return
            }
        }

        val endpoint = fragment.viewModel.endpoint
        fragment.updateActionButton(endpoint)

        fragment.stopVoiceBinding?.rootLayout?.let { ViewUtils.hide(it) }

        // Actions are centered only for the synonym and antonym endpoints.
        fragment.updateActionLayout(
            shouldCenterActions = endpoint == Endpoint.SYNONYM || endpoint == Endpoint.ANTONYM,
            isStopVoiceState = false
        )
    }
}
