package unnamed

/**
 * Version represents a version in X.Y.Z format.
 *
 * The X (major), Y (minor), and Z(patch) components must be between 0 and 255 (inclusive).
 */
class Version(val major: Int, val minor: Int, val patch: Int) : Comparable<Version> {
    private val packed: Int

    init {
        if (major !in 0..255 ||
            minor !in 0..255 ||
            patch !in 0..255
        ) {
            throw IllegalArgumentException(
                "Version components are out of range: $major.$minor.$patch",
            )
        }

        // One byte per component, so 2.2.20 packs to 0x020214 = 131604.
        this.packed = (major shl 16) + (minor shl 8) + patch
    }

    /**
     * The range check keeps packed below 2^24, so this subtraction cannot overflow and orders by
     * major, then minor, then patch.
     */
    override fun compareTo(other: Version): Int = packed - other.packed

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Version) return false
        return packed == other.packed
    }

    override fun hashCode(): Int = packed

    override fun toString(): String = "$major.$minor.$patch"

    companion object {
        val MINIMUM_VERSION = Version(2, 2, 20)
    }
}
