package ai.fenribex.grammargpt.ext

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat

fun Context.getContextColor(colorId: Int): Int = ContextCompat.getColor(this, colorId)

fun Context.getContextDrawable(drawableId: Int): Drawable? = ContextCompat.getDrawable(this, drawableId)
