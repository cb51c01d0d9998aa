package unnamed

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat

/** androidx ContextCompat colour and drawable look-ups under a minified owner name. */
object KK {
    @JvmStatic
    fun getColor(context: Context, id: Int): Int = ContextCompat.getColor(context, id)

    @JvmStatic
    fun getDrawable(context: Context, id: Int): Drawable? = ContextCompat.getDrawable(context, id)
}
