/*
 * Logs a home entry event and derives the view model's processing flag from the keyboard state.
 */
package ai.fenribex.grammargpt.feature.home.newhome

import ai.fenribex.grammargpt.feature.keyboard.core.KeyboardSettingHelper
import ai.fenribex.grammargpt.feature.keyboard.ext.isDefaultKeyboard
import unnamed.AnalyticsEvent
import unnamed.AppContextProvider
import unnamed.Analytics

suspend fun setupHomeEntry(fragment: FeatureHomeV2Fragment) {
    Analytics.trackEvent(AnalyticsEvent("home_entry", emptyMap()))

    val viewModel = fragment.viewModel
    // A default keyboard marks first-time setup and clears processing; otherwise processing
    // follows the stored first-time setup flag.
    if (AppContextProvider.context().isDefaultKeyboard()) {
        KeyboardSettingHelper.setFirstTimeSetupKeyboard()
        viewModel.isProcessing = false
    } else {
        viewModel.isProcessing =
            KeyboardSettingHelper.isFirstTimeSetupKeyboard()
    }
}
