/*
 * Builds a payload from the current state, cast to `KeyboardBinder2`, and the flag. The cast runs
 * even when `KeyboardFlowBus` is disabled, so it can throw then too.
 */
package ai.fenribex.grammargpt.feature.keyboard.core

import unnamed.EmitEventPayload
import unnamed.EventBus
import unnamed.KeyboardBinder2

internal class EmitEventToAppAction(private val ime: KeyboardIME, private val emitFlag: Boolean) {
    suspend fun run() {
        val payload = EmitEventPayload(ime.stateMachine.current as KeyboardBinder2, emitFlag)
        if (KeyboardFlowBus.enabled) EventBus.emitEvent(payload)
    }
}
