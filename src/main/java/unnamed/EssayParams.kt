/*
 * Carries an essay's text and request options. saveToHistory can only be read inside the class,
 * though toString prints it.
 */
package unnamed

import ai.fenribex.grammargpt.core.common.model.UsageContext

data class EssayParams(
    val essayText: String,
    val isPreview: Boolean = false,
    val wordQuota: Int?,
    val source: UsageContext,
    private val saveToHistory: Boolean = false
) {
    override fun toString(): String =
        "Params(essayText=$essayText, isPreview=$isPreview, wordQuota=$wordQuota, source=$source, saveToHistory=$saveToHistory)"
}
