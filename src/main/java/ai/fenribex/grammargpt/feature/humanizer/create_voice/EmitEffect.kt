/*
 * Forwards a create-voice effect to the view model's eventFlow from suspending code.
 */
package ai.fenribex.grammargpt.feature.humanizer.create_voice

import unnamed.CreateVoiceEffect

internal suspend fun CreateVoiceViewModel.emitEffectSuspend(effect: CreateVoiceEffect) {
    eventFlow.emit(effect)
}
