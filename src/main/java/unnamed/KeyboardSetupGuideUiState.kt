package unnamed

import ai.fenribex.grammargpt.feature.keyboard.setup.guide.KeyboardSetupGuideStep

/**
 * State for guide screen.
 */
data class KeyboardSetupGuideUiState(
    val currentStep: KeyboardSetupGuideStep,
    val isDefaultKeyboard: Boolean,
    val stepIndicatorText: String,
    val showWindowCheck: Boolean,
)
