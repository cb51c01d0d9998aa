package ai.fenribex.grammargpt.feature.keyboard.core

/** The keyboard settings as the IME last read them (see updateConfig). */
data class FeatureFlags(
    val autoCorrectTurnOn: Boolean = false,
    val autoCapitalization: Boolean = true,
    val suggestEmoji: Boolean = true,
    val hapticFeedbackTurnOn: Boolean = true,
    val doubleSpacePeriodsTurnOn: Boolean = true,
)
