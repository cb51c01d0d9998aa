/*
 * Stores entries in a LinkedHashMap keyed by CaseInsensitiveString, converting each String key on
 * the way in and reading back name on the way out, so iteration follows insertion order. The keys
 * and entries views are MappedSet adapters over the backing sets, converting in both directions,
 * while values hands out the backing collection itself.
 */
package unnamed

// Mutable map whose String keys are compared case-insensitively
class NormalizedKeyMap : MutableMap<String, Any> {

    val backingMap = LinkedHashMap<CaseInsensitiveString, Any>()

    override fun clear() {
        backingMap.clear()
    }

    override fun containsKey(key: String): Boolean {
        return backingMap.containsKey(CaseInsensitiveString(key))
    }

    override fun containsValue(value: Any): Boolean {
        return backingMap.containsValue(value)
    }

    /**
     * Only another NormalizedKeyMap can be equal, and the comparison runs on the wrapped keys.
     */
    override fun equals(other: Any?): Boolean {
        if (other == null || other !is NormalizedKeyMap)
            return false

        return other.backingMap == backingMap
    }

    override fun get(key: String): Any? {
        return backingMap[key.toCaseInsensitive()]
    }

    override fun hashCode(): Int {
        return backingMap.hashCode()
    }

    override fun isEmpty(): Boolean {
        return backingMap.isEmpty()
    }

    /**
     * Each read builds a new MappedSet: the first lambda turns stored entries into String-keyed
     * SimpleEntry objects, the second turns incoming entries back into wrapped ones.
     */
    override val entries: MutableSet<MutableMap.MutableEntry<String, Any>>
        get() = MappedSet<MutableMap.MutableEntry<CaseInsensitiveString, Any>, MutableMap.MutableEntry<String, Any>>(
            backingMap.entries,
            { java.util.AbstractMap.SimpleEntry(it.key.name, it.value) },
            { java.util.AbstractMap.SimpleEntry(CaseInsensitiveString(it.key), it.value) }
        )

    override val keys: MutableSet<String>
        get() = MappedSet<CaseInsensitiveString, String>(backingMap.keys, { it.name }, { CaseInsensitiveString(it) })

    override val values: MutableCollection<Any>
        get() = backingMap.values

    override val size: Int
        get() = backingMap.size

    /**
     * Returns the value previously stored under an equal wrapped key, or null; on replacement the
     * map keeps its stored key object, so keys reports the first spelling used.
     */
    override fun put(key: String, value: Any): Any? {
        return backingMap.put(key.toCaseInsensitive(), value)
    }

    override fun putAll(from: Map<out String, Any>) {
        from.forEach { entry ->
            backingMap[entry.key.toCaseInsensitive()] = entry.value
        }
    }

    override fun remove(key: String): Any? {
        return backingMap.remove(key.toCaseInsensitive())
    }

}
