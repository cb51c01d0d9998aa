/*
 * Bundles an EmailGenerate with its UsageContext. The generated equals compares only these two,
 * while hashCode and toString also fold in a constant true flag.
 */
package unnamed

import ai.fenribex.grammargpt.core.common.model.UsageContext

data class EmailGenerateParams(
    val emailGenerate: EmailGenerate,
    val source: UsageContext
) {
    // History saving is always on for these params
    override fun hashCode(): Int = (emailGenerate.hashCode() * 31 + source.hashCode()) * 31 + true.hashCode()

    override fun toString(): String = "Params(emailGenerate=$emailGenerate, source=$source, saveToHistory=true)"
}
