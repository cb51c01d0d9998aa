package unnamed

import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint

/** One category tab of the history list; a null endpoint is "all". */
data class CategoryItem(val id: Int, val title: String, val endpoint: Endpoint?, var isSelected: Boolean = false)

typealias HistoryCategory = CategoryItem

/** The row of category tabs above the history entries. */
data class HistoryCategoryGroup(val categories: List<HistoryCategory>)
