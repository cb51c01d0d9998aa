/*
 * Holds a derived state's cached result for one snapshot, with the state objects it read, and
 * decides whether that cache can be reused. isValid hashes again only when the snapshot id or
 * write count has moved since its last success, comparing computeHash against resultHash.
 * computeHash walks the dependency map's metadata groups directly, calling start() and done() on
 * the observers around the walk.
 */
package unnamed

/**
 * Changes to derived states are recorded as a state record value.
 */
internal class DerivedStateRecord(
    snapshotId: Long,
) : StateRecord(
        snapshotId,
    ) {
    // Dependencies of the derived state
    var dependencies = emptyObjectIntMap<StateObject>()

    // Cached result of the calculation
    var result: Any? = UNSET

    /**
     * Hash from computeHash at the time result was stored; isValid compares fresh hashes against
     * it.
     */
    var resultHash: Int = 0

    /**
     * Snapshot id and write count at which isValid last succeeded; a match lets the next check
     * skip hashing.
     */
    var validSnapshotWriteCount: Int = 0
    var validSnapshotId: Long = 0

    /**
     * Copies the dependencies, result and hash from a record that must be a DerivedStateRecord or
     * the cast throws; the validation stamp is not copied.
     */
    override fun assign(value: StateRecord) {
        value as DerivedStateRecord
        dependencies = value.dependencies
        result = value.result
        resultHash = value.resultHash
    }

    override fun create(): StateRecord = DerivedStateRecord(currentSnapshot().id)

    override fun create(snapshotId: Long): StateRecord = DerivedStateRecord(snapshotId)

    fun isValid(
        derivedState: DerivedState<*>,
        snapshot: Snapshot,
    ): Boolean {
        // True when the snapshot differs from the last validated one, or is the same snapshot but
        // has been written to since.
        val newSnapshot =
            synchronized(lock) {
                validSnapshotId != snapshot.id || validSnapshotWriteCount != snapshot.writeCount
            }

        val resultUnset = result === UNSET

        // An unset result is never valid; the same stamped snapshot is trusted without hashing,
        // while a new one needs the recomputed hash to equal resultHash.
        val isValid =
            !resultUnset &&
                (!newSnapshot || resultHash == computeHash(derivedState, snapshot))

        // Stamp only after success, so a failed comparison is repeated on the next call.
        if (isValid && newSnapshot) {
            synchronized(lock) {
                validSnapshotId = snapshot.id
                validSnapshotWriteCount = snapshot.writeCount
            }
        }

        return isValid
    }

    /**
     * Computes a basic hash of a snapshot read observation.
     */
    fun computeHash(
        derivedState: DerivedState<*>,
        snapshot: Snapshot,
    ): Int {
        var hash = 7
        // Takes the map reference under the lock, then iterates it outside the lock.
        val dependencies = synchronized(lock) { this.dependencies }

        if (dependencies.size == 0) return hash // Empty derived states always have the hash of 7

        // start() runs on each observer before reading, and done() on each in the finally block
        // even if a read throws.
        val observers = androidx.compose.runtime.g.b()
        val startContent = observers.content
        for (index in 0 until observers.size) {
            (startContent[index] as DerivedStateObserver).start()
        }
        try {
            val keys = dependencies.keys
            val readLevels = dependencies.values
            val metadata = dependencies.metadata
            // Each metadata Long covers eight slot bytes, as index = group * 8 + slot shows; five
            // Longs give groups 0 to 3.
            val lastGroup = metadata.size - 2
            for (group in 0..lastGroup) {
                var slots = metadata[group]
                // Groups whose slots are all empty or deleted are skipped
                if (((slots.inv() shl 7) and slots and ALL_EMPTY_MASK) != ALL_EMPTY_MASK) {
                    // Before lastGroup the inverted difference is non-negative and shifts to 0,
                    // giving 8 slots; at lastGroup it is -1, shifts to 1, giving 7, after which
                    // the loop breaks.
                    val slotCount = 8 - (group - lastGroup).inv().ushr(31)
                    for (slot in 0 until slotCount) {
                        // Visits only slots whose low metadata byte is below 0x80; the shift at
                        // the loop's end brings the next slot's byte down.
                        if ((slots and 0xFFL) < 0x80L) {
                            val index = (group shl 3) + slot
                            val stateObject = keys[index] as StateObject
                            // Only direct reads contribute to the hash
                            if (readLevels[index] == 1) {
                                // A nested derived state mixes in every key of its current
                                // record's dependencies by identity, whatever their read level,
                                // before its record itself.
                                val record: StateRecord =
                                    if (stateObject is DerivedState<*>) {
                                        val current =
                                            stateObject.currentRecord(
                                                readable(stateObject.record, snapshot) as DerivedStateRecord,
                                                snapshot,
                                                false,
                                                stateObject.policy,
                                            )
                                        val nestedKeys = current.dependencies.keys
                                        val nestedMetadata = current.dependencies.metadata
                                        val nestedLastGroup = nestedMetadata.size - 2
                                        for (nestedGroup in 0..nestedLastGroup) {
                                            var nestedSlots = nestedMetadata[nestedGroup]
                                            if (((nestedSlots.inv() shl 7) and nestedSlots and ALL_EMPTY_MASK) !=
                                                ALL_EMPTY_MASK
                                            ) {
                                                val nestedSlotCount = 8 - (nestedGroup - nestedLastGroup).inv().ushr(31)
                                                for (nestedSlot in 0 until nestedSlotCount) {
                                                    if ((nestedSlots and 0xFFL) < 0x80L) {
                                                        hash = hash * 31 +
                                                            System.identityHashCode(
                                                                nestedKeys[(nestedGroup shl 3) + nestedSlot] as StateObject,
                                                            )
                                                    }
                                                    nestedSlots = nestedSlots shr 8
                                                }
                                                if (nestedSlotCount != 8) break
                                            }
                                        }
                                        current
                                    } else {
                                        readable(stateObject.firstRecord, snapshot)
                                    }
                                // With one plain dependency: hash = (7 * 31 + identity of its
                                // readable record) * 31 + hash of its snapshot id.
                                hash = hash * 31 + System.identityHashCode(record)
                                hash = hash * 31 + record.snapshotId.hashCode()
                            }
                        }
                        slots = slots shr 8
                    }
                    if (slotCount != 8) break
                }
            }
        } finally {
            val doneContent = observers.content
            for (index in 0 until observers.size) {
                (doneContent[index] as DerivedStateObserver).done()
            }
        }
        return hash
    }

    companion object {
        // Used to mark values that has not yet been calculated
        @JvmField
        val UNSET = Object()

        // Metadata bits that are set in every byte when a whole group is empty or deleted
        private const val ALL_EMPTY_MASK = -0x7f7f7f7f7f7f7f80L
    }
}
