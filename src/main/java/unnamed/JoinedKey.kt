/*
 * Pairs a nullable Int with any value as a key; hashing throws if left is null.
 */
package unnamed

data class JoinedKey(val left: Int?, val right: Any?) {

    // Enum values hash by their ordinal
    override fun hashCode(): Int {
        val rightHash = when (right) {
            is Enum<*> -> right.ordinal
            null -> 0
            else -> right.hashCode()
        }
        // Example: left 5, enum ordinal 2 gives 2 + 155 = 157.
        return rightHash + left!!.hashCode() * 31
    }
}
