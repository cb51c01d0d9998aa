package standin

import android.view.View
import org.junit.Assert.assertTrue

/** Fails unless each view is shown, laid out with a size and wholly inside its window. */
fun assertInsideWindow(vararg views: View) {
    for (view in views) {
        val name = runCatching { view.resources.getResourceEntryName(view.id) }.getOrDefault(view.javaClass.simpleName)
        val at = IntArray(2).also(view::getLocationInWindow)
        val window = view.rootView
        assertTrue("$name is not shown or has no size (${view.width}x${view.height})", view.isShown && view.width > 0 && view.height > 0)
        assertTrue("$name at ${at.toList()} lies outside the ${window.width}x${window.height} window",
            at[0] >= 0 && at[1] >= 0 && at[0] + view.width <= window.width && at[1] + view.height <= window.height)
    }
}
