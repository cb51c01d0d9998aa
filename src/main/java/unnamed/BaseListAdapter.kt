/*
 * Base RecyclerView adapter that shows a mutable item list with one layout for every row, while
 * subclasses supply the layout id, build holders from inflated views and bind each item.
 * replaceItems swaps the whole list and redraws it. Binding attaches a row click listener when
 * clicks are enabled and clickTag is set, then hands the item to bindItem.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.solvaza.library.extension.ExtensionUtils

abstract class BaseListAdapter(val items: ArrayList<Any>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var clickEnabled = true
    var clickTag: Any? = null
    var hasPendingChange = false

    companion object {
        fun setupRecyclerView(adapter: BaseListAdapter, rv: RecyclerView) {
            rv.apply {
                layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                this.adapter = adapter
            }
        }
    }

    open fun replaceItems(newItems: List<Any>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    abstract fun getLayoutResId(): Int
    abstract fun createViewHolder(view: View): RecyclerHolder
    abstract fun bindItem(holder: RecyclerHolder, position: Int, item: Any)

    final override fun getItemCount() = items.size

    /**
     * Returning the layout id makes every row the same view type, so holders are reused across all
     * positions.
     */
    final override fun getItemViewType(position: Int) = getLayoutResId()

    final override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createViewHolder(LayoutInflater.from(parent.context).inflate(getLayoutResId(), parent, false))
    }

    final override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as RecyclerHolder
        if (clickEnabled) {
            clickTag?.let { holder.itemView.setOnClickListener(ItemClickListener(this, it, position, 0)) }
        }
        try {
            // A throw from bindItem is logged and not rethrown, so that row keeps whatever its
            // views showed before.
            bindItem(holder, position, items.get(position))
        } catch (e: Exception) {
            ExtensionUtils.logException(e)
        }
    }
}
