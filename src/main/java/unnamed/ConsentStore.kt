package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/** One consent the app asks for before its start flow runs. */
sealed interface ConsentStep
object AdsConsentStep : ConsentStep
object TrackingConsentStep : ConsentStep
object PersonalizedConsentStep : ConsentStep
object LocationConsentStep : ConsentStep
object NotificationsConsentStep : ConsentStep

data class ConsentSteps(
    val ads: Boolean = false,
    val tracking: Boolean = false,
    val personalized: Boolean = false,
    val location: Boolean = false,
    val notifications: Boolean = false,
) {
    /**
     * Every step that the code answers is granted. Nothing grants location or notifications (no code asks
     * for location; BaseApplication's notification request has no subscriber): only the splash's fallback marks them.
     */
    val allGranted: Boolean
        get() = ads && tracking && personalized
}

/** The consent steps granted so far in this process. */
object ConsentStore {
    private val state = MutableStateFlow(ConsentSteps())
    val consentState: StateFlow<ConsentSteps> = state.asStateFlow()
    val consentUpdates: Flow<ConsentSteps> = consentState

    fun grant(step: ConsentStep) {
        state.update {
            when (step) {
                AdsConsentStep -> it.copy(ads = true)
                TrackingConsentStep -> it.copy(tracking = true)
                PersonalizedConsentStep -> it.copy(personalized = true)
                LocationConsentStep -> it.copy(location = true)
                NotificationsConsentStep -> it.copy(notifications = true)
            }
        }
    }
}
