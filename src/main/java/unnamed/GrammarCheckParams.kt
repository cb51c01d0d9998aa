package unnamed

import ai.fenribex.grammargpt.core.common.model.UsageContext

/** The input of a grammar check and where it was typed. */
data class RequestParams(val text: String, val feature: UsageContext) {
    val usageContext: UsageContext get() = feature
}
