/*
 * Shows category items in a RecyclerView and forwards taps to a handler. onCreateViewHolder
 * inflates each row and wraps its binding in a HistoryCategoryViewHolder, and onBindViewHolder
 * fills that row from the item at its position.
 */
package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.ItemHistoryCategoryBinding
import ai.fenribex.grammargpt.feature.history.CategorySelectHandler
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.ListAdapter

class HistoryCategoryAdapter(itemCallback: DiffCallback) : ListAdapter(itemCallback) {

    /**
     * Must be assigned before any row is clicked, since the click listener reads it at that moment
     * and reading an unset lateinit throws.
     */
    lateinit var historyNavigator: CategorySelectHandler

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position) as CategoryItem
        (holder as? HistoryCategoryViewHolder)?.bindItem(item)
        holder.itemView.setOnClickListener {
            historyNavigator.onCategoryClicked(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return HistoryCategoryViewHolder(
            ItemHistoryCategoryBinding.bind(
                LayoutInflater.from(parent.context).inflate(R.layout.item_history_category, parent, false)
            )
        )
    }
}
