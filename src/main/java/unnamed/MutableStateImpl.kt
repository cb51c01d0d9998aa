/*
 * Snapshot-aware mutable state: reads resolve the record visible in the current snapshot, and
 * writes go through the policy, so equivalent values cause no write.
 */
package unnamed

abstract class MutableStateImpl<T> constructor(
    value: T,
    override val policy: StateRecordPolicy<T>
) : StateObjectBase(), MutableStateHolder<T> {
    override var value: T
        get() = readable(stateRecord, this).value
        set(value) {
            // An equivalent value ends the setter here, so no record is touched and no write is
            // notified.
            val current = current(stateRecord)
            if (!policy.equivalent(current.value, value)) {
                val record = stateRecord
                val snapshot = synchronized(lock) {
                    currentSnapshot().also {
                        overwritableRecord(record, this, it, current).value = value
                    }
                }
                // Notified after leaving the lock, naming the snapshot the record was written in.
                notifyWrite(snapshot, this)
            }
        }

    override fun setFirstStateRecord(v: CacheEntry) {
        @Suppress("UNCHECKED_CAST")
        stateRecord = v as StateStateRecord<T>
    }

    override val firstStateRecord: CacheEntry
        get() = stateRecord

    var stateRecord: StateStateRecord<T> = currentSnapshot().let { snapshot ->
        StateStateRecord(snapshot.id, value).also {
            // Outside the global snapshot, a second record with id 1 holding the same value is
            // chained behind the first.
            if (snapshot !is GlobalSnapshot) it.next = StateStateRecord(1, value)
        }
    }

    override fun mergeRecords(
        v: CacheEntry,
        v1: CacheEntry,
        v2: CacheEntry
    ): CacheEntry? {
        @Suppress("UNCHECKED_CAST")
        v as StateStateRecord<T>
        @Suppress("UNCHECKED_CAST")
        v1 as StateStateRecord<T>
        @Suppress("UNCHECKED_CAST")
        v2 as StateStateRecord<T>
        // Returns v1 when the policy finds v1 and v2 equivalent, otherwise null; v is only cast.
        return if (policy.equivalent(v1.value, v2.value)) v1 else null
    }

    override fun toString(): String =
        "MutableState(value=${current(stateRecord).value})@${hashCode()}"
}
