package ai.fenribex.grammargpt.feature.onboarding.onboarding_keyboardsetup

/** The pages of the onboarding keyboard setup, in order; [value] is the page index. */
enum class OnboardingKeyboardStep(val value: Int) {
    INTRO(0), ENABLE(1), SWITCH(2), ACTIVE(3);

    companion object {
        /** An index past the last page counts as ACTIVE. */
        fun fromIndex(index: Int): OnboardingKeyboardStep = entries.firstOrNull { it.value == index } ?: ACTIVE
    }
}

/** One-off events from OnboardingKeyboardSetupViewModel to its activity. */
sealed interface OnboardingKeyboardSetupEvent {
    data object OpenImeSettings : OnboardingKeyboardSetupEvent
    data object OpenAddKeyboard : OnboardingKeyboardSetupEvent
    data object OpenEnableKeyboard : OnboardingKeyboardSetupEvent
    data object ShowContinueDialog : OnboardingKeyboardSetupEvent
    data object OpenMainActivity : OnboardingKeyboardSetupEvent
    data class ShowError(val message: String) : OnboardingKeyboardSetupEvent
}
