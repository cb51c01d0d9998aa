package unnamed

import ai.fenribex.grammargpt.models.Endpoint

/** A tool tile of the older grid home; [endpoint] is the tool it opens, [isNew] shows the "new" label. */
data class GrammarHomeItem(
    val title: String,
    val imageRes: Int,
    val endpoint: Endpoint,
    val description: String,
    val isNew: Boolean = false,
) : HomeItem
