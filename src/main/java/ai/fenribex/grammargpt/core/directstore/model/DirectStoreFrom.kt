package ai.fenribex.grammargpt.core.directstore.model

/**
 * The origin is identified by source, not by name. Several differ from the name, e.g. REPHRASE is
 * "paraphrase". The limit sources share their strings with DirectStoreType.
 */
enum class DirectStoreFrom(val source: String) {
    LAUNCH("launch"),
    LAUNCH_CUSTOM_LOGIC("launch_custom_logic"),
    ONBOARDING("onboarding"),
    ONBOARDING_FULL_PLANS("onboarding_full_plans"),
    FULL_PLANS("full_plans"),
    HOME("home"),
    GRAMMAR("grammar"),
    REPHRASE("paraphrase"),
    EMAIL("email"),
    WORD_RELATION("wordrelations"),
    EXPAND_SHORTEN("modify"),
    DICTIONARY("dictionary"),
    REWARD_ADS("rewarded"),
    SETTING("setting"),
    SIDEBAR("sidebar"),
    LIMIT("limit"),
    UPGRADE("upgrade"),
    LIMIT_UPGRADE("limit_upgrade"),
    FEATURE_LIMIT("featurelimit"),
    CHARACTER_LIMIT("character_limit"),
    CHARACTER_LIMIT_AIDETECTOR("character_limit_aidetector"),
    AI_DETECTOR_LIMIT("aidetector_limit"),
    HUMANIZE_LIMIT("humanize_limit"),
    HUMANIZE_CREATE("humanize_voicecreate"),
    HUMANIZE_VOICEDONE("humanize_voicedone"),
    HUMANIZE_EXIT("humanize_voiceexit"),
    TONE_LOCKED("tone_locked"),
    DISCOUNT("discount"),
    KEYBOARD("keyboard");
}
