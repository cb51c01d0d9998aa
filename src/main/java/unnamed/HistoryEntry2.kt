/*
 * Holds one saved history record, with the user's inputs, the produced result and an action key
 * that is mapped back to an Endpoint.
 */
package unnamed

import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint

data class HistoryEntry2(
    val id: Long,
    val paragraphInput: String?,
    val toneInput: String?,
    val receiverInput: String?,
    val contentInput: String?,
    val resultOutput: String?,
    val action: String?
) {
    /**
     * Picks the first Endpoint whose key equals action, and a null or unmatched action falls back
     * to GRAMMAR.
     */
    fun resolveEndpoint(): Endpoint = Endpoint.entries.firstOrNull { it.key == action } ?: Endpoint.GRAMMAR

    override fun toString(): String =
        "HistoryEntry(id=$id, paragraphInput=$paragraphInput, toneInput=$toneInput, " +
            "receiverInput=$receiverInput, contentInput=$contentInput, resultOutput=$resultOutput, action=$action)"
}
