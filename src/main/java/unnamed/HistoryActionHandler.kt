/*
 * Handles four HistoryFragment callbacks selected by kind: back press, item tap, native ad arrival
 * and selection-mode toggling. Each branch casts p1 to the type it expects and acts on the
 * fragment's view model, adapter or navigation, and every branch returns Unit. Any kind other than
 * 0, 1 or 2 is treated as the selection toggle.
 */
package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.ads.model.EventInterstitialAds
import ai.fenribex.grammargpt.core.common.ext.navigateBack
import ai.fenribex.grammargpt.core.common.ext.navigateToId
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.feature.history.HistoryFragment
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import com.google.android.gms.ads.nativead.NativeAd

class HistoryActionHandler(val fragment: HistoryFragment, val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any =
        when (kind) {
            // The interstitial is requested before navigating back; p1 is only type-checked.
            0 -> {
                p1 as OnBackPressedCallback
                fragment.showInterstitialAd(EventInterstitialAds.HISTORY_SCREEN)
                fragment.navigateBack()
                Unit
            }

            1 -> {
                val item = p1 as HistoryItem
                // Every tap is logged with its endpoint key before any navigation happens.
                Analytics.logEvent(AnalyticsEvent("history_tap_item", mapOf("type" to item.endpoint.key)))
                val historyType = item.endpoint
                val historyId = item.itemId
                when (historyType) {
                    // Synonym and antonym share one destination, so the endpoint key goes into the
                    // bundle beside the id; expand and shorten do the same.
                    Endpoint.SYNONYM,
                    Endpoint.ANTONYM,
                    -> {
                        val bundle = Bundle()
                        bundle.putLong("KEY_BUNDLE_HISTORY_TO_SYNONYM", historyId)
                        bundle.putString("KEY_BUNDLE_HISTORY_TO_SYNONYM_TYPE", historyType.key)
                        fragment.navigateToId(R.id.action_historyFragment_to_synonymFragment, bundle)
                    }

                    Endpoint.EXPAND,
                    Endpoint.SHORTEN,
                    -> {
                        val bundle = Bundle()
                        bundle.putLong("KEY_BUNDLE_HISTORY_TO_EXPAND_SHORTEN", historyId)
                        bundle.putString("KEY_BUNDLE_HISTORY_TO_EXPAND_SHORTEN_TYPE", historyType.key)
                        fragment.navigateToId(R.id.action_historyFragment_to_expandShortenFragment, bundle)
                    }

                    Endpoint.GRAMMAR -> {
                        val bundle = Bundle()
                        bundle.putLong("KEY_BUNDLE_HISTORY_TO_GRAMMAR", historyId)
                        fragment.navigateToId(R.id.action_historyFragment_to_grammarFragment, bundle)
                    }

                    // Rephrase and paraphrase share a destination, but only the id is passed.
                    Endpoint.REPHRASE, Endpoint.PARAPHRASE -> {
                        val bundle = Bundle()
                        bundle.putLong("KEY_BUNDLE_HISTORY_TO_REPHRASE", historyId)
                        fragment.navigateToId(R.id.action_historyFragment_to_rephraseFragment, bundle)
                    }

                    Endpoint.EMAIL,
                    Endpoint.EMAIL_REPLY,
                    -> {
                        val bundle = Bundle()
                        bundle.putLong("KEY_BUNDLE_HISTORY_TO_EMAIL", historyId)
                        fragment.navigateToId(R.id.action_historyFragment_to_emailFragment, bundle)
                    }

                    Endpoint.DICTIONARY -> {
                        val bundle = Bundle()
                        bundle.putLong("KEY_BUNDLE_HISTORY_TO_DICTIONARY", historyId)
                        fragment.navigateToId(R.id.action_historyFragment_to_dictionaryFragment, bundle)
                    }

                    else -> Unit
                }
                // These resets run after every tap, including endpoints with no destination: the
                // view model is marked loaded, edit mode is reset and adapter items become
                // non-selectable.
                fragment.viewModel.hasLoaded = true
                fragment.resetEditMode(true)
                fragment.historyAdapter.changeSelectableStateItems(false)
                Unit
            }

            2 -> {
                val ad = p1 as NativeAd
                // The ad is kept on the fragment and also handed to the adapter.
                fragment.nativeAd = ad
                fragment.historyAdapter.setNativeAd(ad)
                Unit
            }

            else -> {
                // Any kind other than 0 to 2 lands here, so p1 must be a Boolean; the flag is
                // stored in the view model before updateEditMode applies it.
                val selectable = p1 as Boolean
                fragment.viewModel.isSelectable.set(selectable)
                fragment.updateEditMode(selectable)
                Unit
            }
        }
}
