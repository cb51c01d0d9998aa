package unnamed

import android.os.Bundle

/** androidx bundleOf, as the static call the decompiled callers make. */
object BundleUtils {
    @JvmStatic
    fun bundleOf(vararg pairs: Pair<String, Any?>): Bundle = androidx.core.os.bundleOf(*pairs)
}
