/*
 * Handles taps on a synonym result: mode 0 copies the item's word to the clipboard, and any other
 * mode reads it aloud through the fragment, sending non-premium users to the store when the remote
 * flag is on. Both paths log an analytics event first.
 */
package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreFrom
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.feature.synonym.SynonymFragment

class SynonymClickListener(
    private val fragment: SynonymFragment,
    private val mode: Int
) : (SynonymItem?) -> Unit {
    override fun invoke(item: SynonymItem?) {
        when (mode) {
            0 -> { // copy
                Analytics.trackResultTapCopy(Endpoint.SYNONYM)
                // The tap is logged before this check, so a detached fragment still records it but
                // copies nothing.
                val context = fragment.context ?: return
                item?.data?.word?.let {
                    CommonUtils.copyToClipboard(
                        context,
                        it,
                        context.getString(R.string.your_prompt_copied)
                    )
                }
            }

            else -> { // speak
                val endpoint = Endpoint.SYNONYM
                Analytics.trackEvent(AnalyticsEvent("result_tap_sound", mapOf("type" to endpoint.featureValue)))
                // Free users go to the store when speaking is limited
                if (!fragment.isPremium() && RemoteConfigs.isSpeakUsingGcpEnabled()) {
                    fragment.openDirectStore(DirectStoreFrom.FEATURE_LIMIT)
                    return
                }
                val text = item?.data?.word
                // A null item or an empty word ends here, after the event is logged and the
                // premium check passes.
                if (text.isNullOrEmpty()) return
                fragment.speakText(text.toString())
                fragment.keepScreenOn()
            }
        }
    }
}
