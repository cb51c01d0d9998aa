package unnamed

/**
 * Case-insensitive string key.
 *
 * The lowercase hash is computed once in [init].
 */
class CaseInsensitiveString(val content: String) {
    val lowerHash: Int

    init {
        // Hash over the lowercased characters of the content.
        var h = 0
        // Characters are lowercased one by one before hashing. "Ab" and "AB" both give 97*31+98 =
        // 3105.
        for (i in content.indices) h = h * 31 + content[i].lowercaseChar().code
        lowerHash = h
    }

    override fun equals(other: Any?): Boolean =
        other is CaseInsensitiveString && content.equals(other.content, ignoreCase = true)

    /**
     * Returns the value computed once in init, with no rehash per call.
     */
    override fun hashCode(): Int = lowerHash

    override fun toString(): String = content
}
