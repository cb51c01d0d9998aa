package unnamed

/**
 * A [Density] that converts between Sp and other units with the given [converter].
 */
internal data class DensityWithConverter(
    override val density: Float,
    override val fontScale: Float,
    val converter: FontScaleConverter
) : Density {
    /**
     * Converts the given value to an Sp [TextUnit] using [converter].
     */
    override fun toSp(pixels: Float): TextUnit = converter.a(pixels).sp

    /**
     * Converts an Sp [unit] using [converter]; any other unit type is rejected.
     */
    override fun toPx(unit: TextUnit): Float {
        // Only Sp values can pass through the converter. Em or unspecified units fail here with
        // IllegalStateException.
        check(unit.type == TextUnitType.Sp) { "Only Sp can convert to Px" }
        return converter.b(unit.value)
    }
}
