package ai.fenribex.grammargpt.ui.direct_store

/**
 * The origin is identified by source, not by name. Several differ from the name, e.g. REPHRASE is
 * "paraphrase".
 */
enum class DirectStoreFrom(val source: String) {
    LAUNCH("launch"),
    ONBOARDING("onboarding"),
    HOME("home"),
    GRAMMAR("grammar"),
    REPHRASE("paraphrase"),
    EMAIL("email"),
    WORD_RELATION("wordrelations"),
    EXPAND_SHORTEN("modify"),
    DICTIONARY("dictionary"),
    REWARD_ADS("rewarded"),
    SETTING("setting"),
    LIMIT("limit"),
    UPGRADE("upgrade"),
    LIMIT_UPGRADE("limit_upgrade"),
    FEATURE_LIMIT("featurelimit"),
    DISCOUNT("discount"),
    KEYBOARD("keyboard");
}
