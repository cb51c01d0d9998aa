/*
 * Handles a category pick: leaves edit mode, requests the category's history count by its id, then
 * reloads paging filtered by the item's endpoint.
 */
package ai.fenribex.grammargpt.feature.history

import unnamed.CategoryItem

class CategorySelectHandler(
    private val fragment: HistoryFragment
) : Function1<CategoryItem, Unit> {
    override fun invoke(item: CategoryItem) {
        val viewModel = fragment.viewModel
        fragment.resetEditMode(false)
        viewModel.apply {
            getCategoryHistoryItems(item.id)

            loadHistoryPaging(item.endpoint)
        }
    }
}
