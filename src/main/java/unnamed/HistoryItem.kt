package unnamed

import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint

/**
 * isSelectable and isSelected are mutable and take part in equals and hashCode.
 */
data class HistoryItem(
    val id: Long,
    val type: Endpoint,
    val title: String,
    val dateTime: String,
    val contentInput: String?,
    val resultOutput: String?,
    var isSelectable: Boolean,
    var isSelected: Boolean,
) : BannerDataBase()
