/*
 * A history entry whose isSelectable and isSelected flags change in place; data-class equality
 * covers all eight fields.
 */
package unnamed

import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint

data class HistoryItem(
    val itemId: Long,
    val endpoint: Endpoint,
    val endpointName: String,
    val time: String,
    val contentInput: String?,
    val contentResult: String?,
    var isSelectable: Boolean,
    var isSelected: Boolean,
) : BannerDataBase()
