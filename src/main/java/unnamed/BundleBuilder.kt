package unnamed

import ai.fenribex.grammargpt.core.common.model.UsageContext
import android.os.Bundle

/** The direct-store extras: the page name and usage context, each put only when set. */
class BundleBuilder {
    private val bundle = Bundle()

    fun setPage(page: String?) = apply { page?.let { bundle.putString("KEY_PAGE_NAME", it) } }

    fun setUsageContext(usageContext: UsageContext) =
        apply { bundle.putString("KEY_USAGE_CONTEXT", usageContext.value) }

    fun build(): Bundle = bundle
}
