/*
 * Pairs a BitmapDrawable with a circular flag, with equality and hash built from both fields.
 */
package unnamed

import android.graphics.drawable.BitmapDrawable

class DrawableState(
    val drawable: BitmapDrawable,
    val isCircular: Boolean
) {
    override fun equals(other: Any?): Boolean {
        return this === other || other is DrawableState && drawable == other.drawable && isCircular == other.isCircular
    }

    override fun hashCode(): Int {
        // Combines the same fields that equals compares, so equal states hash alike.
        return 31 * drawable.hashCode() + isCircular.hashCode()
    }
}
