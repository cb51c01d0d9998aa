package ai.fenribex.grammargpt.feature.humanizer.choose_voice

/** Emits a one-off event of [ChooseVoiceViewModel]. */
internal class EmitEventAction(private val viewModel: ChooseVoiceViewModel, private val event: VoiceEvent) {
    /**
     * Each call emits the same event instance.
     */
    suspend fun run() {
        viewModel.events.emit(event)
    }
}
