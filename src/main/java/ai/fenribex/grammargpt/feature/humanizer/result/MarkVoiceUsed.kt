/*
 * Persists the most recently used voice according to the effects subtype: a preset stores the kind
 * "preset" plus its API key, while a custom voice is saved by name.
 */
package ai.fenribex.grammargpt.feature.humanizer.result

import ai.fenribex.grammargpt.core.preference.SharedPreferenceKey

/**
 * Record the user's most recently used voice (preset or custom).
 */
internal suspend fun markVoiceUsed(effects: AnimationEffects) {
    // A Voice instance records nothing here.
    when (effects) {
        is Voice -> {}
        is HumanizerPresetHolder -> {
            val preset = effects.preset
            // Kind and id are written as two separate preference puts.
            HumanizerVoicePrefs.prefsManager().putValue(
                SharedPreferenceKey.STRING_HUMANIZER_LAST_USED_VOICE_KIND,
                "preset",
            )
            HumanizerVoicePrefs.prefsManager().putValue(
                SharedPreferenceKey.STRING_HUMANIZER_LAST_USED_VOICE_ID,
                preset.apiKey,
            )
        }
        is CustomVoiceHolder -> {
            HumanizerVoicePrefs.saveCustomVoice(effects.voiceName)
        }
    }
}
