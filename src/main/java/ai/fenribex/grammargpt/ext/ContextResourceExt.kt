/*
 * Reads a color resource as a color int through ContextCompat.
 */
package ai.fenribex.grammargpt.ext

import android.content.Context
import androidx.core.content.ContextCompat

fun Context.getContextColor(colorId: Int): Int = ContextCompat.getColor(this, colorId)
