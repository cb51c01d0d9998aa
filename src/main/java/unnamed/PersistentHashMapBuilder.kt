/*
 * Mutable builder over a persistent hash trie. Each edit replaces root through the node's mutable
 * operations, which receive this builder, and build() wraps the current root back into a
 * PersistentHashMap. Size changes go through updateSize, which also counts modifications. put and
 * remove return the old value through previousValue, which each of them clears first.
 */
package unnamed

class PersistentHashMapBuilder(persistentMap: PersistentHashMap) :
    AbstractMutableMap<Any?, Any?>(), ImmutableMapBuilder<Any?, Any?> {
    var persistentMap = persistentMap
    override var size: Int = persistentMap.size

    var modCount: Int = 0

    var root: TrieNode2 = persistentMap.node
    var ownership = EmptyConsumer(8)
    var previousValue: Any? = null

    override val entries: MutableSet<MutableMap.MutableEntry<Any?, Any?>>
        get() = MapCollectionView(0, this)

    override val keys: MutableSet<Any?>
        get() = MapCollectionView(1,this)

    override val values: MutableCollection<Any?>
        get() = PersistentMapValues(this)

    /**
     * If no edit replaced root, the original map is returned unchanged; otherwise a new map wraps
     * root and size, and ownership gets a fresh token.
     */
    override fun build(): PersistentHashMap {
        val persistentMap = persistentMap
        this.persistentMap =
            if (root === persistentMap.node) {
                persistentMap
            } else {
                ownership = EmptyConsumer(8)
                PersistentHashMap(root, size)
            }
        return this.persistentMap
    }

    fun updateSize(newSize: Int) {
        size = newSize
        modCount += 1
    }
    override fun clear() {
        root = TrieNode2.EMPTY
        updateSize(0)
    }

    override fun containsKey(key: Any?): Boolean=root.containsKey(key.hashCode(), 0, key)

    override fun get(key: Any?): Any?=root.get(key.hashCode(), 0, key)

    override fun put(key: Any?, value: Any?): Any? {
        previousValue = null
        val newRoot =
            root.mutablePut(key.hashCode(), key, value, 0, this)
        root = newRoot
        return previousValue
    }

    override fun putAll(from: Map<out Any?, Any?>) {
        val m: PersistentHashMap = when(from) {
            is PersistentHashMap -> from
            is PersistentHashMapBuilder -> from.build()
            else -> null
        } ?: return super.putAll(from)
        // The count starts at 0; with 5 keys here, 3 in m and 1 shared, the size becomes 5 + 3 - 1
        // = 7.
        val y = MutableCounter()
        y.count = 0
        val oldSize = size
        root =
            root.mutablePutAll(m.node, 0, y, this)
        // y.count holds the number of keys present in both maps
        val sizeDelta = oldSize + m.size - y.count
        // Size and modCount change only when the merge added keys.
        if (oldSize != sizeDelta) updateSize(sizeDelta)
    }

    override fun remove(key: Any?): Any? {
        previousValue = null
        val root = root.mutableRemove(key.hashCode(), key, 0, this)
        this.root = root ?: TrieNode2.EMPTY
        return previousValue
    }

    /**
     * The trie call updates size through this builder, so a change in size is how a removal is
     * detected.
     */
    override fun remove(key: Any?, value: Any?): Boolean {
        val prev = size
        val newRoot =
            root.mutableRemoveEntry(key.hashCode(), key, value, 0, this)
        this.root = newRoot ?: TrieNode2.EMPTY
        return prev != size
    }
}
