/*
 * Wraps one string key; as a data class it compares and hashes by value.
 */
package unnamed

data class OpaqueKey(val key: String)
