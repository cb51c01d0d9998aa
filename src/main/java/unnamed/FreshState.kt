/*
 * Input state holding text and an optional range for applying it.
 */
package unnamed

data class FreshState(
    val input: String,
    val applyRange: kotlin.ranges.IntRange?,
) : InputState() {
    override fun toString(): String {
        return "Fresh(input=$input, applyRange=$applyRange)"
    }
}
