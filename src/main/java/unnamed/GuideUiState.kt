package unnamed

import ai.fenribex.grammargpt.feature.keyboard.setup.guide.KeyboardSetupGuideStep

/** State of the keyboard setup guide: its step, whether the keyboard is the default one, the step label. */
data class GuideUiState(
    val step: KeyboardSetupGuideStep = KeyboardSetupGuideStep.INTRO,
    val isDefaultIme: Boolean = false,
    val stepText: String = "",
    val isCompleted: Boolean = false,
)
