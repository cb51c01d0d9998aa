/*
 * A KeyedEntry whose key() returns the key given at construction.
 */
package unnamed

class KeyedValue(val key: Any, id: Int) : KeyedEntry(id) {

    override fun key(): Any {
        return key
    }
}
