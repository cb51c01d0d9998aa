/*
 * Identifies a typeface lookup by family, weight, style, synthesis and resource loader cache key.
 * Being a data class, its equality and hashing cover all five fields.
 */
package unnamed

import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight

data class TypefaceRequest(
    val fontFamily: FontFamily?,
    val fontWeight: FontWeight,
    val fontStyle: Int,
    val fontSynthesis: Int,
    val resourceLoaderCacheKey: Any?,
) {
    /**
     * Prints style and synthesis as names instead of raw ints for style 0 or 1 and synthesis 0, 1,
     * 2 or 65535. Any other value prints as Invalid.
     */
    override fun toString(): String {
        return "TypefaceRequest(fontFamily=$fontFamily, fontWeight=$fontWeight, " +
            "fontStyle=${
                when (fontStyle) {
                    0 -> "Normal"
                    1 -> "Italic"
                    else -> "Invalid"
                }
            }, " +
            "fontSynthesis=${
                when (fontSynthesis) {
                    0 -> "None"
                    1 -> "Weight"
                    2 -> "Style"
                    65535 -> "All"
                    else -> "Invalid"
                }
            }, " +
            "resourceLoaderCacheKey=$resourceLoaderCacheKey)"
    }
}
