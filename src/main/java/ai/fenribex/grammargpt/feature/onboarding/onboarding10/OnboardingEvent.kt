package ai.fenribex.grammargpt.feature.onboarding.onboarding10

import androidx.annotation.StringRes

/** What the onboarding 10 view model asks of its screen; OnboardingEventCollector acts on each. */
interface OnboardingEvent

object FinishOnboarding : OnboardingEvent

data class ScrollToPage(val page: Int, val smoothScroll: Boolean) : OnboardingEvent

data class ShowToast(@StringRes val messageRes: Int) : OnboardingEvent

/** The survey's answers for analytics: the persona, the purposes picked, and the text typed under "Other". */
data class TrackPersonalization(@StringRes val personaRes: Int, val purposeIds: List<Int>, val otherText: String) : OnboardingEvent
