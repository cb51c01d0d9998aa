package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.domain.model.humanizer.HumanizerPreset

/** A humanize suggestion chip under a grammar result: the user's voice (UserVoice) or a preset. */
sealed class VoiceSelection

typealias HumanizerOption = VoiceSelection

data class PresetSuggestion(val preset: HumanizerPreset) : VoiceSelection()

/** What the humanize suggestion row tells its host. */
interface HumanizerPresenter {
    fun onOpenAddVoice()
    fun onHumanizerSelected(isPremiumItem: Boolean, option: HumanizerOption)
}

/** The presets' titles, as the choose-voice sheet shows them. */
object PresetLabels {
    fun labelResId(preset: HumanizerPreset): Int = when (preset) {
        HumanizerPreset.NATURALIST -> R.string.naturalist
        HumanizerPreset.DAILY_SOCIAL -> R.string.daily_social
        HumanizerPreset.EVERYDAY -> R.string.everyday
        HumanizerPreset.PROFESSIONAL -> R.string.professional
        HumanizerPreset.ACADEMIC -> R.string.academic
        HumanizerPreset.MEDICAL -> R.string.medical
    }
}
