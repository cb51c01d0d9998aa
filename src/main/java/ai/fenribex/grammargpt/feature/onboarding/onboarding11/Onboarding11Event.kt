/*
 * Lists the one-off events of onboarding 11 as a sealed set, so a `when` over them can be
 * exhaustive; two of the events carry a TransformState.
 */
package ai.fenribex.grammargpt.feature.onboarding.onboarding11

import ai.fenribex.grammargpt.feature.onboarding.onboarding11.uistate.TransformState

/** One-off UI events of the onboarding 11 flow. */
sealed class Onboarding11Event {
    data class PlayTypingAnimation(val state: TransformState) : Onboarding11Event()
    data class AnimateLayout(val state: TransformState) : Onboarding11Event()
    object FocusEditText : Onboarding11Event()
    object CompleteOnboarding : Onboarding11Event()
}
