/*
 * Decides what a search click on the dictionary screen does, using the view model's history flag,
 * the fragment's message state, premium status and remaining usage count. When the screen was
 * opened from history, it builds FeatureArgs with the current input and navigates to a feature
 * home. Otherwise it may show rewarded ads, open the direct store or send the dictionary request.
 * Remote config chooses between rewarded ads and the store, and between the two home destinations.
 */
package unnamed

import ai.fenribex.grammargpt.core.ads.freeusage.FreeUsageFragment
import ai.fenribex.grammargpt.core.ads.model.EventInterstitialAds
import ai.fenribex.grammargpt.core.common.ext.navigateUp
import ai.fenribex.grammargpt.core.common.ext.navigateWithDirections
import ai.fenribex.grammargpt.core.common.model.MessageState
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreFrom
import ai.fenribex.grammargpt.core.navigation.args.FeatureArgs
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.databinding.FragmentDictionaryBinding
import ai.fenribex.grammargpt.feature.dictionary.DictionaryFragment

class DictionaryNavigator(val fragment: DictionaryFragment) : FeatureActionListener {

    override fun onSearchClick() {
        var shouldShowDirectStore = false
        
        // From history, the click always ends in navigation plus an interstitial, and the return
        // skips the message-state handling below.
        if (fragment.viewModel.isFromHistory) {
            // True only for a non-premium user with no usage left: usage 0 and not premium gives
            // true, while usage 2 or premium gives false.
            shouldShowDirectStore = !fragment.isPremium() && fragment.getUsageCount() <= 0
            if (!shouldShowDirectStore && !fragment.viewModel.isFromHistory) {
                fragment.navigateUp()
            } else {
                // REWARD_ADS when the daily rewarded-ads config says to display them, DIRECT_STORE
                // otherwise, and null when no paywall is needed.
                val directStoreMode = if (shouldShowDirectStore) {
                    if (RemoteConfigs.dailyRewardedAds?.displayRewardedAds == true) "REWARD_ADS" else "DIRECT_STORE"
                } else {
                    null
                }

                val textInput = (fragment.binding as FragmentDictionaryBinding?)?.inputLayout?.getInput() ?: ""
                
                val featureArgs = FeatureArgs(
                    endpoint = Endpoint.DICTIONARY.name,
                    contentInput = textInput,
                    action = directStoreMode ?: "",
                    from = "DICTIONARY",
                )
                // The older destination is used unless the new-homepage flag is on.
                fragment.navigateWithDirections(
                    if (!RemoteConfigs.isNewHomepageEnabled) DictionaryToFeatureHomeAction(featureArgs)
                    else DictionaryToFeatureHomeV2Action(featureArgs)
                )
            }
            // Shown after navigation in both cases of the history branch.
            fragment.showInterstitialAd(EventInterstitialAds.DICTIONARY_SCREEN)
            return
        }

        when (fragment.messageState) {
            MessageState.INIT -> {
                // Check if premium or free usage enabled
                val isPremium = fragment.isPremium()
                // Premium users in INIT get no action. Non-premium users get rewarded ads or the
                // store, depending on FreeUsageFragment, with LIMIT_UPGRADE as the source.
                if (!isPremium) {
                    if (FreeUsageFragment.isFreeUsageEnabled()) {
                        fragment.showRewardAds(Endpoint.DICTIONARY.featureValue)
                    } else {
                        fragment.openDirectStore(DirectStoreFrom.LIMIT_UPGRADE)
                    }
                }
            }

            MessageState.TYPING, MessageState.SUCCESS -> {
                (fragment.binding as FragmentDictionaryBinding?)?.inputLayout?.let { view ->
                    if (view.voiceActive) {
                        view.refocus()
                        fragment.stopVoiceInput("ON_INTERRUPT_BY_ACTION")
                    }
                }

                // Check usage
                if (fragment.getUsageCount() <= 0 && !fragment.isPremium()) {
                    if (RemoteConfigs.dailyRewardedAds?.displayRewardedAds == true) {
                        fragment.showRewardAds(Endpoint.DICTIONARY.featureValue)
                    } else {
                        fragment.openDirectStore(DirectStoreFrom.LIMIT)
                    }
                } else {
                    fragment.sendDictionaryRequest()
                }
            }
            else -> {
                // Do nothing for other states
            }
        }
    }
}
