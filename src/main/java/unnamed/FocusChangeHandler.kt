/*
 * Callback whose behaviour is chosen by isWorkerRunning. Kind 0 stores a W32 in status and passes
 * field.a.b to tag only when it differs from the value held in content. Other kinds track focus
 * from a Tp0 and emit FieldFocusedEvent when focus is gained, unless content's flag asks to
 * swallow that one event.
 */
package unnamed

class FocusChangeHandler(
    private val tag: (Any?) -> Unit,
    private val status: Ta1<Any?>,
    private val content: Ta1<Any?>,
    private val isWorkerRunning: Int,
) : (Any?) -> Unit {
    override fun invoke(field: Any?) {
        when (this.isWorkerRunning) {
            0 -> {
                val field: W32 = field as W32
                status.value = field

                // if value was changed
                val hasChanged = content.value != field.a.b

                content.value = field.a.b

                if (hasChanged) {
                    tag(field.a.b)
                }
            }
            else -> {
                val field: Tp0 = field as Tp0
                // Only a transition from unfocused to focused reacts; repeated focused events are
                // ignored while status stays true.
                if (field.isFocused &&
                    !(status.value as Boolean)
                ) {
                    status.value = true
                    // A true flag consumes exactly one focus gain without emitting anything, and
                    // is then reset.
                    if (content.value as Boolean) {
                        content.value = false
                    } else {
                        tag(FieldFocusedEvent)
                    }
                } else if (!field.isFocused) {
                    status.value = false
                }
            }
        }
    }
}
