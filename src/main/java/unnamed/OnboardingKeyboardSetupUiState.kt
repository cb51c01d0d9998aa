/*
 * Holds the keyboard-setup onboarding step, two input-method flags and indicator text.
 */
package unnamed

data class OnboardingKeyboardSetupUiState(
    val currentStep: Int,
    val isMethodInputActive: Boolean,
    val isMethodInputEnabled: Boolean,
    val stepIndicatorText: String
)
