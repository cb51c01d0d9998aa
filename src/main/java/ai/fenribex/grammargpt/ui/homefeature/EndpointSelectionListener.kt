/*
 * Applies a newly selected endpoint to the home screen. It tracks the screen, rebinds the input
 * widget, toggles the option and upgrade views, stops any voice recording, switches dictionary
 * mode and updates the action button. It works as a one-argument function whose input must be an
 * Endpoint.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.databinding.FragmentFeatureHomeV2Binding
import ai.fenribex.grammargpt.models.Endpoint
import ai.fenribex.grammargpt.tracking.PageScreen
import androidx.core.view.isVisible
import unnamed.ScreenTracker

private class EndpointSelectionListener(
    private val binding: FragmentFeatureHomeV2Binding,
    private val fragment: FeatureHomeFragmentV2
) : (Any?) -> Any? {

    fun applyEndpoint(endpoint: Endpoint) {
        ScreenTracker.trackScreen(PageScreen.fromEndpoint(endpoint))
        binding.featureInput.bindEndpoint(endpoint)
        binding.clParaphraseOption.isVisible = endpoint == Endpoint.REPHRASE
        // The upgrade view shows only when the fragment flags a limit message and the endpoint is
        // not email.
        binding.upgradeView.isVisible = endpoint != Endpoint.EMAIL && fragment.isShowLimitedMessage
        fragment.updateFeatureTabView(endpoint)

        val view = binding.featureInput
        fragment.stopRecordingVoice("ON_INTERRUPT_BY_ACTION")
        if (endpoint == Endpoint.DICTIONARY) {
            view.showDictionaryMode()
        } else {
            view.hideDictionaryMode()
        }
        fragment.updateActionButton(endpoint)
    }
    override fun invoke(value: Any?): Any? {
        // The cast throws for null or for any value that is not an Endpoint.
        val endpoint = value as Endpoint
        applyEndpoint(endpoint)
        return Unit
    }
}
