/*
 * Bundles optional transition effects, a hold flag and an effects map into a data class with a
 * custom toString and hashCode.
 */
package unnamed

internal data class TransitionData(
    val fade: Fade? = null,
    val slide: Slide? = null,
    val changeSize: ChangeSize? = null,
    val scale: Scale? = null,
    val hold: Boolean = false,
    val effectsMap: Map<*, *> = emptyMap<Any, Any>(),
) {
    // The veil slot is always null, but it still appears in toString and hashCode.
    override fun toString(): String =
        "TransitionData(fade=$fade, slide=$slide, changeSize=$changeSize, scale=$scale, veil=null, hold=$hold, effectsMap=$effectsMap)"

    /**
     * Each null effect counts as 0 in the 31-multiplier chain. With all defaults, the fields
     * before hold give 0, false hold adds 1237, and the empty map yields 31 * 1237 = 38347.
     */
    override fun hashCode(): Int {
        var result = fade?.hashCode() ?: 0
        result = 31 * result + (slide?.hashCode() ?: 0)
        result = 31 * result + (changeSize?.hashCode() ?: 0)
        result = 31 * result + (scale?.hashCode() ?: 0)
        result = 31 * result
        result = 31 * result + hold.hashCode()
        result = 31 * result + effectsMap.hashCode()
        return result
    }
}
