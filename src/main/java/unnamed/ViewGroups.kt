package unnamed

import android.view.View
import android.view.ViewGroup

/** androidx.core.view's ViewGroup helpers under the owner the decompiled callers name. */
object ViewGroups {
    /** The first child; throws IndexOutOfBoundsException on an empty group, like ViewGroup.get(0). */
    fun firstChild(group: ViewGroup): View = group.getChildAt(0) ?: throw IndexOutOfBoundsException("Index: 0, Size: ${group.childCount}")
}

fun ViewGroup.firstChild(): View = ViewGroups.firstChild(this)
