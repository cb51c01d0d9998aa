package ai.fenribex.grammargpt.core.ads.model

/**
 * The screen or moment an interstitial ad is shown for; callers report its name.
 */
enum class EventInterstitialAds {
    GRAMMAR_CHECK_SCREEN,
    REPHRASE_SCREEN,
    EMAIL_SCREEN,
    SYNONYM_SCREEN,
    DICTIONARY_SCREEN,
    HISTORY_SCREEN,
    DIRECT_STORE,
    QUOTA_LIMIT;
}
