package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup

/** The layout inflater of a parent view's context (the name is the decompiler's null-check label). */
object InflaterUtils {
    fun from(parent: ViewGroup, name: String): LayoutInflater = LayoutInflater.from(parent.context)
}
