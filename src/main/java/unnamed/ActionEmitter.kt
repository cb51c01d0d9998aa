/*
 * Collects a flow and turns each emitted value into one call to onEvent, with mode choosing how
 * the value is read.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

class ActionEmitter(
    val mode: Int,
    val onEvent: (Any?) -> Unit,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Mode 1 maps each voice event to its matching action, and any other mode casts the value
        // to String and wraps it in a TextChangedEvent. A value of the wrong type throws
        // ClassCastException.
        when (mode) {
            1 -> when (val event = value as VoiceEvent) {
                is VoiceSelected -> onEvent(SelectVoiceAction(event.voice))
                VoiceStarted -> onEvent(StartVoiceAction)
                VoiceStopped -> onEvent(StopVoiceAction)
                VoiceCancelled -> onEvent(CancelVoiceAction)
                VoiceError -> onEvent(ShowVoiceErrorAction)
            }

            0 -> {
                val text = value as String
                val event = TextChangedEvent(text)
                onEvent(event)
            }
            else -> {
                val text = value as String
                val event = TextChangedEvent(text)
                onEvent(event)
            }
        }
    }
}
