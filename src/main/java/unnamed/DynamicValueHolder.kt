/*
 * Reads a value by casting the held state to ObservableState; the consumer argument is not used.
 */
package unnamed

data class DynamicValueHolder(val state: StateSource) : SnapshotPolicy {
    override fun readValue(consumer: LocalConsumerNode): Any? {
        return (state as ObservableState).value
    }

}
