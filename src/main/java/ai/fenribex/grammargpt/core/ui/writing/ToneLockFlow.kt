package ai.fenribex.grammargpt.core.ui.writing

/**
 * How custom paraphrase tones are gated for free users (remote config `paraphraseToneLockFlow`);
 * [value] is the config and analytics value.
 */
enum class ToneLockFlow(val value: String) {
    OFF("off"),
    INSTANT("instant"),
    TRIAL_ONCE("trial_once");

    companion object {
        /** The flow a remote-config value names; an unknown or empty value turns the lock off. */
        fun fromValue(value: String?): ToneLockFlow =
            entries.firstOrNull { it.value.equals(value?.trim(), ignoreCase = true) } ?: OFF

        /** The flow passed between screens by its analytics value, or null for an unknown one. */
        fun fromAnalyticsValue(value: String?): ToneLockFlow? = entries.firstOrNull { it.value == value }
    }
}
