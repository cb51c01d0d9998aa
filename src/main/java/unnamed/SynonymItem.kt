/*
 * Wraps a synonym with two display labels that stay null until updateLabels runs. Equality and
 * hashing include those labels, so two items holding the same synonym differ when they are
 * numbered differently.
 */
package unnamed

class SynonymItem(@JvmField val data: Synonym) : BannerDataBase() {
    @JvmField
    var wordWithIndex: String? = null

    @JvmField
    var exampleWithPrefix: String? = null

    fun updateLabels(index: Int) {
        // Example: index 2 with the word "fast" gives "2. fast", and the example gets an "E.g: "
        // prefix.
        wordWithIndex = "$index. ${data.word}"
        exampleWithPrefix = "E.g: ${data.example}"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SynonymItem) return false

        if (data != other.data) return false
        if (wordWithIndex != other.wordWithIndex) return false
        if (exampleWithPrefix != other.exampleWithPrefix) return false

        return true
    }

    override fun hashCode(): Int {
        var result = data.hashCode()
        result = 31 * result + (wordWithIndex?.hashCode() ?: 0)
        result = 31 * result + (exampleWithPrefix?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
        "SynonymItem(data=$data, wordWithIndex=$wordWithIndex, exampleWithPrefix=$exampleWithPrefix)"
}
