package unnamed

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import androidx.core.content.ContextCompat

/** Colours read from resources (colour ids and text-appearance attributes). */
object ResourceColors {
    @JvmStatic
    fun getColor(context: Context, id: Int): Int = ContextCompat.getColor(context, id)

    /** The colour state list at [index] of [attrs], a colour resource or a plain colour value; null when unset. */
    @JvmStatic
    fun getColorStateList(context: Context, attrs: TypedArray, index: Int): ColorStateList? {
        val id = attrs.getResourceId(index, 0)
        if (id != 0) ContextCompat.getColorStateList(context, id)?.let { return it }
        return attrs.getColorStateList(index)
    }
}
