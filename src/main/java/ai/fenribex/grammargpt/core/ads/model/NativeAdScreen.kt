package ai.fenribex.grammargpt.core.ads.model

/**
 * The screens that show a native ad, in the order of NativeAdScreenSwitchMap.
 */
enum class NativeAdScreen {
    GRAMMAR,
    HISTORY,
    DICTIONARY,
    SYNONYM,
    EMAIL_TEMPLATES,
    EMAIL_RESULT,
    SELECT_MODE;
}
