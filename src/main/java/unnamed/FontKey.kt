/*
 * Equality key wrapping a Compose Font: two keys are equal exactly when their fonts are equal, and
 * the hash is the font's hash times 31.
 */
package unnamed

import androidx.compose.ui.text.font.Font

class FontKey(
    @JvmField val font: Font
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FontKey) return false
        return font == other.font
    }

    override fun hashCode(): Int = font.hashCode() * 31

    override fun toString(): String = "Key(font=$font, loaderKey=null)"
}
