/*
 * Reads five keyboard settings on each call and replaces the previous FeatureFlags value as a
 * whole.
 */
package ai.fenribex.grammargpt.feature.keyboard.core

/** Updates [featureFlags] from [KeyboardSettingHelper]. */
internal suspend fun KeyboardIME.updateConfig() {
    // Each call assigns a new object instead of changing fields on the existing one.
    featureFlags = FeatureFlags(
        autoCorrectTurnOn = KeyboardSettingHelper.isAutoCorrectTurnOn(),
        autoCapitalization = KeyboardSettingHelper.isAutoCapitalization(),
        suggestEmoji = KeyboardSettingHelper.isSuggestEmoji(),
        hapticFeedbackTurnOn = KeyboardSettingHelper.isHapticFeedbackTurnOn(),
        doubleSpacePeriodsTurnOn = KeyboardSettingHelper.isDoubleSpacePeriodsTurnOn()
    )
}
