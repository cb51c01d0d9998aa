/*
 * A snapshot state record holding a StateMap and a count. assign copies both from another record
 * under SnapshotLock.lock. Both create methods copy only the map reference, so count starts at 0.
 */
package unnamed

class StateMapRecord(
    snapshotId: Long,
    var map: StateMap
) : StateRecord(snapshotId) {

    override fun assign(value: StateRecord) {
        val other = value as StateMapRecord
        synchronized(SnapshotLock.lock) {
            map = other.map
            count = other.count
        }
    }

    var count: Int = 0

    override fun create(): StateRecord {
        return StateMapRecord(Snapshots.currentSnapshot().getId(), map)
    }

    override fun create(id: Long): StateRecord {
        return StateMapRecord(id, map)
    }
}
