package unnamed

import ai.fenribex.grammargpt.domain.model.humanizer.HumanizerPreset

/** The voice the user picked on the choose-voice sheet. */
sealed class VoiceItem

data class HumanizerPresetHolder(val preset: HumanizerPreset) : VoiceItem()

/** A saved custom voice, by its id. */
data class CustomVoiceHolder(val id: String) : VoiceItem()

/** A custom voice the create sheet analysed but did not save yet. */
data class DraftVoice(val voice: CustomVoice) : VoiceItem()

/** The same voices under the names the humanizer screens use. */
typealias HumanizerVoice = VoiceItem
typealias PresetVoice = HumanizerPresetHolder
typealias SavedCustomVoice = CustomVoiceHolder

/** The voice last used, remembered between sessions. */
sealed class LastUsedVoice

/** What the choose-voice sheet tells its host. */
sealed class VoiceEvent

object OpenCreateVoice : VoiceEvent()

object OpenManageVoices : VoiceEvent()

object CloseSheet : VoiceEvent(), HumanizerAction

object ShowPaywall : VoiceEvent()

/** What the user does on the choose-voice sheet. */
sealed class ChooseVoiceAction

object LoadNextPage : ChooseVoiceAction()

object CreateVoiceClick : ChooseVoiceAction(), HumanizerResultAction

object ManageVoicesClick : ChooseVoiceAction()

object CloseClick : ChooseVoiceAction(), CreateVoiceAction

/** A tap on one voice of the list. */
sealed class TapAction : ChooseVoiceAction()

data class TapPresetAction(val preset: HumanizerPreset) : TapAction()

/** Gives the custom voices' first page store of the humanizer repository to the sheets. */
class ObserveCustomVoicesPage1(val repository: HumanizerRepository)
