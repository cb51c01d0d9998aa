/*
 * Pairs a bitmap with an untyped extras map and gives the pair value equality and hashing over
 * both parts, so equal pairs match as map keys.
 */
package unnamed

import android.graphics.Bitmap

class BitmapEntry(

    val bitmap: Bitmap,

    val extras: Map<*, *>

) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is BitmapEntry && bitmap == other.bitmap && extras == other.extras
    }

    override fun hashCode(): Int = bitmap.hashCode() * 31 + extras.hashCode()

    override fun toString(): String = "Value(bitmap=$bitmap, extras=$extras)"
}
