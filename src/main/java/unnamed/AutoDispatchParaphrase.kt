/*
 * Holds three optional paraphrase settings with value semantics. Two instances are equal exactly
 * when tone, length and specify all match, with null matching only null.
 */
package unnamed

class AutoDispatchParaphrase(
    val tone: String?,
    val length: String?,
    val specify: String?
): ParaphraseConfigBase() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AutoDispatchParaphrase) return false

        if (tone != other.tone) return false
        if (length != other.length) return false
        if (specify != other.specify) return false

        return true
    }

    override fun hashCode(): Int {
        // A null field contributes 0, so an instance with all three fields null hashes to 0.
        var result = tone?.hashCode() ?: 0
        result = 31 * result + (length?.hashCode() ?: 0)
        result = 31 * result + (specify?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "AutoDispatchParaphrase(tone=$tone, length=$length, specify=$specify)"
    }
}
