/*
 * Record for a state list. assign copies the list, size and modCount from another StateListRecord
 * while holding SealedState.lock. newRecord and create build records that share the current
 * stateList.
 */
package unnamed

class StateListRecord(id: Long, @JvmField var stateList: StateListData) : CacheEntry(id) {
    @JvmField var size = 0
    @JvmField var modCount = 0

    override fun assign(value: CacheEntry) {
        synchronized(SealedState.lock) {
            val r = value as StateListRecord
            stateList = r.stateList
            size = r.size
            modCount = r.modCount
        }
    }

    override fun newRecord(): CacheEntry = create(BS1.j().g())

    override fun create(id: Long): CacheEntry = StateListRecord(id, stateList)
}
