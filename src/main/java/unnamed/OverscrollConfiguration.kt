/*
 * Holds a constant glow color and draw padding, with value semantics. equals requires exactly this
 * class, compares the colors through ColorValue.isEqual and the paddings with ==, and hashCode
 * combines the two values with multiplier 31. Because both fields are constant, any two instances
 * compare equal.
 */
package unnamed

class OverscrollConfiguration {

    val glowColor: Long = ColorUtils2.toColor(0xFF666666)
    val drawPadding: Padding = PaddingFactory.padding(3, 0.0f, 0.0f)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != OverscrollConfiguration::class.java) return false

        other as OverscrollConfiguration

        return ColorValue.isEqual(
            this.glowColor,
            other.glowColor
        ) && this.drawPadding == other.drawPadding
    }

    override fun hashCode(): Int {
        var result: Int = glowColor.hashCode()
        result = (31 * result) + drawPadding.hashCode()
        return result
    }

    override fun toString(): String {
        val builder = StringBuilder("OverscrollConfiguration(glowColor=")
        TextAppender.appendColor(glowColor, ", drawPadding=", builder)
        return builder.append(drawPadding).append(')').toString()
    }


}
