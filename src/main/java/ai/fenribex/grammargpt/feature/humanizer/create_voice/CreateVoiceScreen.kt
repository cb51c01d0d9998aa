package ai.fenribex.grammargpt.feature.humanizer.create_voice

/** The step of the create-voice sheet: describe the voice, wait for it, then review its details. */
enum class CreateVoiceScreen {
    Input,
    Processing,
    Details,
}
