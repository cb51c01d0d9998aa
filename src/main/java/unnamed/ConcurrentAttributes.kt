/*
 * Keeps a concurrent map from TypedKey to any non-null value. Values can be created lazily; when
 * threads race, the first value stored is kept. A lookup either returns null or throws when the
 * key is missing.
 */
package unnamed

import java.util.concurrent.ConcurrentHashMap

class ConcurrentAttributes {

    @JvmField
    val attributes: ConcurrentHashMap<TypedKey, Any> = ConcurrentHashMap()

    inline fun <T : Any> computeIfAbsent(key: TypedKey, block: () -> T): T {
        val map = attributes
        val value = map[key]

        if (value != null) {
            return value as T
        }

        val newValue = block()
        // If another thread stored a value first, that value is returned and newValue is
        // discarded, so block may run more than once.
        val result = map.putIfAbsent(key, newValue) ?: newValue

        return result as T
    }

    fun getRequired(key: TypedKey): Any {
        return getOrNull(key) ?: throw IllegalStateException("No instance for key $key")
    }

    fun getAll(): MutableMap<TypedKey, Any> {
        return attributes
    }

    fun getOrNull(key: TypedKey): Any? {
        return getAll()[key]
    }

    fun put2(key: TypedKey, value: Any) {
        getAll()[key] = value
    }
}
