package ai.fenribex.grammargpt.core.directstore.model

/**
 * DirectStorePremium512Activity reports ONBOARDING's source as its DSType. A source is the "type"
 * of a store config entry.
 */
enum class DirectStoreType(val source: String) {
    ONBOARDING("onboarding"),
    REWARD("reward"),
    DISCOUNT("discount"),
    LAUNCH_CUSTOM_LOGIC("launch_custom_logic"),
    SIDEBAR("sidebar"),
    CHARACTER_LIMIT("character_limit"),
    CHARACTER_LIMIT_AIDETECTOR("character_limit_aidetector"),
    AI_DETECTOR_LIMIT("aidetector_limit"),
    HUMANIZE_LIMIT("humanize_limit"),
    HUMANIZE_VOICECREATE("humanize_voicecreate"),
    HUMANIZE_VOICEDONE("humanize_voicedone"),
    HUMANIZE_VOICEEXIT("humanize_voiceexit"),
    TONE_LOCKED("tone_locked");
}
