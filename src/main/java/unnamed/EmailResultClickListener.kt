/*
 * Handles clicks on the email result screen, where actionId chooses the behaviour: 0 closes the
 * screen with ads, 1 reads the result aloud, 2 copies it to the clipboard, and any other value
 * reloads it. Actions 1 and 2 read the current result snapshot from the fragment's view-model
 * flow. Actions 1 and the reload case can send non-premium users to the direct store instead, and
 * reload may show a rewarded ad.
 */
package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.ads.freeusage.FreeUsageFragment
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreFrom
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.feature.email.result.EmailResultFragment
import ai.fenribex.grammargpt.feature.email.result.EmailResultReloadAction
import android.view.View

/**
 * Each button gets its own instance, and actionId is fixed when the instance is built.
 */
class EmailResultClickListener(
    @JvmField val fragment: EmailResultFragment,
    @JvmField val actionId: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        val fragment = this.fragment
        when (actionId) {
            0 -> {
                fragment.closeWithAds()
                return
            }
            1 -> {
                // Takes the current value of the result flow; if the content is empty, the tap
                // does nothing and is not tracked.
                val content = ((fragment.getViewModel().resultState.flow as kotlinx.coroutines.flow.l).value
                        as EmailResultState).content
                if (content.length != 0) {
                    val endpoint = Endpoint.EMAIL
                    // The sound tap is tracked before the premium check, so it is recorded even
                    // when the store opens instead.
                    Analytics.trackEvent(TrackingEvent("result_tap_sound", EventParams.forEndpoint(endpoint, "type")))
                    // When GCP speech is enabled, non-premium users are sent to the direct store
                    // with FEATURE_LIMIT, and speech is skipped. Premium users, or any user when
                    // GCP is off, hear the text.
                    if (!fragment.isPremium()) {
                        if (RemoteConfigs.isSpeakUsingGcp()) {
                            val from = DirectStoreFrom.FEATURE_LIMIT
                            val callback = ResultCallback(3)
                            FreeUsageFragment.showDirectStore(fragment, from, endpoint, CallbackAdapter(1, callback),
                                null, 24)
                            return
                        }
                    }
                    if (content.length != 0) {
                        fragment.speakText(content)
                        fragment.onSpeakStarted()
                    }
                }
                return
            }
            2 -> {
                // The clipboard text is the subject_s string filled with the subject, then a blank
                // line, then the content.
                val subject = fragment.getString(
                    R.string.subject_s,
                    ((fragment.getViewModel().resultState.flow as kotlinx.coroutines.flow.l).value
                            as EmailResultState).subject
                ) + "\n\n" + ((fragment.getViewModel().resultState.flow as kotlinx.coroutines.flow.l).value
                        as EmailResultState).content
                val endpoint = Endpoint.EMAIL
                var copiedMessage: String? = null
                Analytics.trackResultCopy(endpoint, null, null, 14)
                val context = fragment.context
                // Copying happens only while the fragment has a context. If the confirmation text
                // cannot be loaded, "" is passed instead.
                if (context != null) {
                    val context1 = fragment.context
                    if (context1 != null) {
                        copiedMessage = context1.getString(R.string.your_prompt_copied)
                    }
                    CommonUtils.copyToClipboard(context, subject, copiedMessage ?: "")
                }
                return
            }
            else -> {
                // Playback is paused before any reload path starts.
                fragment.pauseVoice()
                val action = EmailResultReloadAction(fragment)
                // With no usage left and no premium, a rewarded ad is shown if the config enables
                // it. Otherwise the direct store opens with the reload action as its callback. In
                // all other cases the reload runs at once.
                if (fragment.getUsageCount() <= 0 && !fragment.isPremium()) {
                    val dailyRewardedAdsConfig = RemoteConfigs.getDailyRewardedAdsConfig()
                    if (dailyRewardedAdsConfig?.getDisplayRewardedAds() == true) {
                        fragment.showRewardedAds(Endpoint.EMAIL.featureValue)
                    } else {
                        FreeUsageFragment.showDirectStore(fragment, DirectStoreFrom.LIMIT, Endpoint.EMAIL,
                            CallbackAdapter(1, action), null, 24)
                    }
                } else {
                    action.invoke()
                }
                return
            }
        }
    }
}
