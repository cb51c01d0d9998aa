package unnamed

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

/** The startup steps the consumable credit observers wait for. */
enum class StartupStep { CONSUMABLE_BACKFILL }

/** The steps done so far; ready once every step is done. */
data class ConsumableGateState(val done: Set<StartupStep>) {
    val isReady: Boolean
        get() = done.containsAll(StartupStep.entries)
}

object ConsumableGate {
    private val _state = MutableStateFlow(ConsumableGateState(emptySet()))
    val state: StateFlow<ConsumableGateState> = _state

    fun markDone(step: StartupStep) = _state.update { ConsumableGateState(it.done + step) }
}
