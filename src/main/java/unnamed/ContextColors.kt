package unnamed

import android.content.Context
import androidx.core.content.ContextCompat

/** The colour resource resolved for this context's theme. */
fun Context.getColorCompat(id: Int): Int = ContextCompat.getColor(this, id)
