/*
 * Carries four optional counts as a banner value, and its toString labels it Issues rather than
 * with the class name.
 */
package unnamed

data class IssueCounts(
    val descOver: Int?,
    val sampleOver: Int?,
    val descUnder: Int?,
    val sampleUnder: Int?,
) : InputBanner() {
    override fun toString(): String =
        "Issues(descOver=$descOver, sampleOver=$sampleOver, descUnder=$descUnder, sampleUnder=$sampleUnder)"
}
