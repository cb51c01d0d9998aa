/*
 * Deletes the checked history rows by collecting the ids of selected HistoryItem entries from the
 * adapter's loaded snapshot, passing them to the view model, then resetting the select-all label
 * and hiding the edit bar.
 */
package ai.fenribex.grammargpt.feature.history

import android.view.View
import unnamed.HistoryItem

class HistoryDeleteClickListener(
    private val fragment: HistoryFragment
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val adapter = fragment.historyAdapter
        val currentSnapshot = adapter.snapshot().items
        val history = currentSnapshot.filterIsInstance<HistoryItem>()
            .filter { it.isSelected }
            .map { it.itemId }

        val viewModel = fragment.viewModel
        viewModel.deleteByIds(history)
        fragment.updateSelectAllText(false)
        fragment.setEditBottomBarVisible(false)
    }
}
