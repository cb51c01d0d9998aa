package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.ads.model.EventInterstitialAds
import ai.fenribex.grammargpt.core.common.ext.navigateBack
import ai.fenribex.grammargpt.core.common.ext.navigateTo
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.feature.history.HistoryFragment
import android.os.Bundle
import com.google.android.gms.ads.nativead.NativeAd

/**
 * kind picks the action: 0 is back press, 1 is item tap, 2 is a loaded native ad, and any other
 * value sets edit mode.
 */
class HistoryActionHandler(val fragment: HistoryFragment, val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any =
        when (kind) {
            0 -> {
                p1 as BackPressCallback
                // The interstitial is requested before leaving the screen.
                fragment.showInterstitialAd(EventInterstitialAds.HISTORY_SCREEN)
                fragment.navigateBack()
                Unit
            }

            1 -> {
                val item = p1 as HistoryItem
                Analytics.logEvent(TrackingEvent("history_tap_item", EventParams.of(item.endpoint, "type")))
                val historyType = item.endpoint
                val historyId = item.id
                // An endpoint not listed navigates nowhere, yet the item is still marked opened
                // and selection mode is still turned off.
                when (historyType) {
                    Endpoint.SYNONYM,
                    Endpoint.ANTONYM,
                    -> {
                        val bundle = Bundle()
                        bundle.putLong("KEY_BUNDLE_HISTORY_TO_SYNONYM", historyId)
                        // Synonym and antonym share one destination, so the type key tells them
                        // apart.
                        bundle.putString("KEY_BUNDLE_HISTORY_TO_SYNONYM_TYPE", historyType.key)
                        fragment.navigateTo(R.id.action_historyFragment_to_synonymFragment, bundle)
                    }

                    Endpoint.EXPAND,
                    Endpoint.SHORTEN,
                    -> {
                        val bundle = Bundle()
                        bundle.putLong("KEY_BUNDLE_HISTORY_TO_EXPAND_SHORTEN", historyId)
                        bundle.putString("KEY_BUNDLE_HISTORY_TO_EXPAND_SHORTEN_TYPE", historyType.key)
                        fragment.navigateTo(R.id.action_historyFragment_to_expandShortenFragment, bundle)
                    }

                    Endpoint.GRAMMAR -> {
                        val bundle = Bundle()
                        bundle.putLong("KEY_BUNDLE_HISTORY_TO_GRAMMAR", historyId)
                        fragment.navigateTo(R.id.action_historyFragment_to_grammarFragment, bundle)
                    }

                    Endpoint.REPHRASE -> {
                        val bundle = Bundle()
                        bundle.putLong("KEY_BUNDLE_HISTORY_TO_REPHRASE", historyId)
                        fragment.navigateTo(R.id.action_historyFragment_to_rephraseFragment, bundle)
                    }

                    Endpoint.EMAIL_WRITE,
                    Endpoint.EMAIL_REPLY,
                    -> {
                        val bundle = Bundle()
                        bundle.putLong("KEY_BUNDLE_HISTORY_TO_EMAIL", historyId)
                        fragment.navigateTo(R.id.action_historyFragment_to_emailFragment, bundle)
                    }

                    Endpoint.DICTIONARY -> {
                        val bundle = Bundle()
                        bundle.putLong("KEY_BUNDLE_HISTORY_TO_DICTIONARY", historyId)
                        fragment.navigateTo(R.id.action_historyFragment_to_dictionaryFragment, bundle)
                    }

                    else -> Unit
                }
                fragment.historyViewModel().hasOpenedItem = true
                fragment.onItemOpened(true)
                fragment.historyAdapter().setSelectionMode(false)
                Unit
            }

            2 -> {
                val ad = p1 as NativeAd
                // The ad is kept on both the fragment and the adapter before the ad row is
                // refreshed.
                fragment.nativeAd = ad
                val adapter = fragment.historyAdapter()
                adapter.nativeAd = ad
                adapter.refreshAdItem()
                Unit
            }

            else -> {
                // Every kind other than 0 to 2 expects p1 to be a Boolean.
                val booleanValue = p1 as Boolean
                fragment.historyViewModel().isEditMode.set(booleanValue)
                fragment.updateEditMode(booleanValue)
                Unit
            }
        }
}
