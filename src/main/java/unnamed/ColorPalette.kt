/*
 * Holds five packed colors, optional gradient stops and a brush, and defines equality and hashing
 * over all of them. equals checks the colors first, then the stops, then the brush, and returns
 * false at the first field that differs; hashCode folds the same fields in a fixed order.
 */
package unnamed

class ColorPalette(
    val primaryColor: Long,
    val secondaryColor: Long,
    val tertiaryColor: Long,
    val backgroundColor: Long,
    val extraColor: Long,
    val gradientStops: FloatArray?,
    val gradientBrush: RectTracker,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Only the exact same runtime class can match, so a subclass instance never equals a
        // ColorPalette.
        if (other == null || javaClass != other.javaClass) return false
        other as ColorPalette
        // Primary, secondary and extra compare as plain Long values, while tertiary and background
        // go through PackedColor.rawEquals.
        if (primaryColor != other.primaryColor ||
            secondaryColor != other.secondaryColor ||
            extraColor != other.extraColor ||
            !PackedColor.rawEquals(tertiaryColor, other.tertiaryColor) ||
            !PackedColor.rawEquals(backgroundColor, other.backgroundColor)
        ) {
            return false
        }
        val stops = gradientStops
        val otherStops = other.gradientStops
        // Arrays are compared by reference here.
        val stopsEqual = if (stops == null) {
            // Two null arrays count as equal; a null array paired with a non-null one does not.
            otherStops == null
        } else if (otherStops != null) {
            stops == otherStops
        } else {
            false
        }
        return stopsEqual && gradientBrush == other.gradientBrush
    }

    override fun hashCode(): Int {
        // The hash starts from primaryColor's hash times 31, then folds in each remaining color
        // through HashCodes.mixLong, passing 31 each time.
        var result = HashCodes.mixLong(primaryColor.hashCode() * 31, 31, secondaryColor)
        result = HashCodes.mixLong(result, 31, extraColor)
        result = HashCodes.mixLong(result, 31, tertiaryColor)
        result = HashCodes.mixLong(result, 31, backgroundColor)
        // A null stops array adds 0 before the final multiply by 31.
        result = (result + gradientStops.run { if (this != null) contentHashCode() else 0 }) * 31
        return gradientBrush.hashCode() + result
    }
}
