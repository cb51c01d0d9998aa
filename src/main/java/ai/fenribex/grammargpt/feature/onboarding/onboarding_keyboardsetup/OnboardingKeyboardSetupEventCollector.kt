/*
 * Turns each UI callback from the keyboard setup screen into an action on the owning activity:
 * opening the keyboard picker, opening input method settings and restarting its polling job,
 * showing the keep-setup notice dialog, logging a skip, or finishing onboarding. The collector
 * keeps no state of its own. It works through the activity's settingsLauncher, pollingJob, the
 * dialog held in stateLazy, and the preference store on its view model.
 */
package ai.fenribex.grammargpt.feature.onboarding.onboarding_keyboardsetup

import ai.fenribex.grammargpt.feature.keyboard.ext.showKeyboardPicker
import android.app.Activity
import android.content.Intent
import android.provider.Settings
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import unnamed.Analytics
import unnamed.AnalyticsEvent
import unnamed.ComposableCallback
import unnamed.CompleteOnboardingEvent
import unnamed.EnableKeyboardEvent
import unnamed.KeepContSetupNoticeDialog
import unnamed.NoOpHandler
import unnamed.OpenKeyboardSettingsEvent
import unnamed.TrackSkipKeyboard

class OnboardingKeyboardSetupEventCollector(
    private val activity: OnboardingKeyboardSetupActivity
) : FlowCollector<ComposableCallback> {
    /**
     * Runs in whatever coroutine collects the callback flow. Callback types not matched below fall
     * through and do nothing.
     */
    override suspend fun emit(value: ComposableCallback) {
        when (value) {
            is EnableKeyboardEvent -> {
                showKeyboardPicker(activity.applicationContext)
            }

            is OpenKeyboardSettingsEvent -> {
                activity.settingsLauncher.launch(Intent(Settings.ACTION_INPUT_METHOD_SETTINGS))
                // Any earlier polling job is cancelled before it is replaced, so repeated trips to
                // settings never leave two polling loops running.
                activity.pollingJob?.let {
                    if (it.isActive) it.cancel()
                }
                // The block from startFastPolling runs on Dispatchers.Default inside
                // lifecycleScope, so it is cancelled when the activity is destroyed.
                activity.pollingJob = activity.lifecycleScope.launch(
                    context = Dispatchers.Default,
                    block = activity.startFastPolling()
                )
            }

            is NoOpHandler -> {
                // Repeated no-op callbacks would otherwise stack copies of the same dialog under
                // one tag.
                if (!activity.stateLazy.value.isDialogShown()) {
                    activity.stateLazy.value.show(
                        activity.supportFragmentManager,
                        KeepContSetupNoticeDialog::class.java.simpleName,
                    )
                }
            }

            is TrackSkipKeyboard -> {
                Analytics.trackEvent(
                    AnalyticsEvent(
                        eventName = "onboarding",
                        parameters = LinkedHashMap<String, String>().apply {
                            put("skip", "skip_keyboard")
                        }
                    )
                )
            }

            is CompleteOnboardingEvent -> {
                // Once the activity is finishing or destroyed, the reset, analytics and result are
                // skipped, so a duplicate completion callback writes nothing twice.
                if (!activity.isFinishing && !activity.isDestroyed) {
                    val preference = activity.viewModel.preference
                    // Resets the onboarding progress keys, including the open marker that the view
                    // model's init sets to true.
                    preference.storeData(false, "BOOL_MARKED_OPEN_ONBOARDING")
                    preference.storeData(0, "INT_ONBOARDING_CURRENT_STEP")
                    preference.storeData("[]", "STRING_ONBOARDING_SURVEY_SELECTIONS")
                    preference.storeData("", "STRING_ONBOARDING_SURVEY_OTHER_TEXT")
                    Analytics.trackEvent(
                        AnalyticsEvent(
                            eventName = "complete_onboarding",
                            parameters = emptyMap()
                        )
                    )
                    // The result is set before finish so the calling screen receives RESULT_OK.
                    activity.setResult(Activity.RESULT_OK)
                    activity.finish()
                }
            }
        }
    }
}
