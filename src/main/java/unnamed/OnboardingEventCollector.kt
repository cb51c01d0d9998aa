/*
 * Receives onboarding events from a flow and applies each one to the given activity. It finishes
 * with a result, moves the pager, shows a toast, or sends an "onboarding" analytics event for
 * skipped or completed personalization.
 */
package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.feature.onboarding.onboarding10.FinishOnboarding
import ai.fenribex.grammargpt.feature.onboarding.onboarding10.Onboarding10Activity
import ai.fenribex.grammargpt.feature.onboarding.onboarding10.OnboardingEvent
import ai.fenribex.grammargpt.feature.onboarding.onboarding10.ScrollToPage
import ai.fenribex.grammargpt.feature.onboarding.onboarding10.ShowToast
import ai.fenribex.grammargpt.feature.onboarding.onboarding10.TrackPersonalization
import android.app.Activity
import android.content.Intent
import co.solvaza.library.extension.ExtensionUtils
import kotlinx.coroutines.flow.FlowCollector

class OnboardingEventCollector(val activity: Onboarding10Activity) : FlowCollector<OnboardingEvent> {
    override suspend fun emit(event: OnboardingEvent) {
        when (event) {
            is FinishOnboarding -> {
                // The finishing and destroyed checks keep a late event from setting a result on an
                // activity that is already closing.
                if (!activity.isFinishing && !activity.isDestroyed) {
                    val intent = Intent()
                    // The caller receives RESULT_OK with this flag set to true.
                    intent.putExtra("EXTRA_REQUIRE_KEYBOARD_SETUP", true)

                    activity.setResult(Activity.RESULT_OK, intent)
                    activity.finish()
                }
            }

            is ScrollToPage -> {
                // Both the page and whether to animate come from the event.
                activity.binding.pager.setCurrentItem(event.page, event.smoothScroll)
            }

            is ShowToast -> {
                val pageTitle = activity.getString(event.messageRes)
                ExtensionUtils.showToast(activity, pageTitle)
            }

            is TrackSkipPersonalization -> {


                // An insertion-ordered map keeps the analytics keys in the order they are added.
                val map = LinkedHashMap<String, String?>()
                map["skip"] = "skip_personalization"
                Analytics.trackEvent(AnalyticsEvent("onboarding", map))
            }

            is TrackPersonalization -> {
                val persona = activity.getString(event.personaRes)
                // The "other" id is replaced by the user's own text, so ids for "Work" and other
                // with text "Poems" give "Work, Poems", while an empty list gives null and no
                // purpose key.
                val purpose = event.purposeIds.map { id ->
                    if (id == R.string.other) event.otherText else activity.getString(id)
                }.takeIf { it.isNotEmpty() }?.joinToString(", ")
                val map= LinkedHashMap<String,String?>()
                persona?.let { map["onboarding_persona"] = it }
                purpose?.let { map["onboarding_purpose"] = it }

                Analytics.trackEvent(AnalyticsEvent("onboarding", map))

            }
        }
    }
}
