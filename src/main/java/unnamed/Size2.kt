/*
 * Pairs a width and a height dimension. ZERO uses the default dimension for both, and toString
 * prints Size.
 */
package unnamed

data class Size2(
    val width: Dimension,
    val height: Dimension,
) {
    override fun toString(): String = "Size(width=$width, height=$height)"

    companion object {
        val ZERO =
            Size2(SizeDefaults.DEFAULT,
                SizeDefaults.DEFAULT,
            )
    }
}
