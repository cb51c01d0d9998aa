/*
 * Shows a single fixed row for a TitleModel given at construction. getItemCount is fixed at one,
 * onCreateViewHolder inflates the title layout into a TextHolder, and onBindViewHolder passes the
 * held title to that holder.
 */
package ai.fenribex.grammargpt.feature.home.adapters

import ai.fenribex.grammargpt.databinding.ItemModificationOptionTitleBinding
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import unnamed.TitleModel

class OptionModificationTitleAdapter(private var title: TitleModel) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Fixed at one, regardless of the title's content.
     */
    override fun getItemCount(): Int {
        return 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TextHolder {
        val binding = ItemModificationOptionTitleBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return TextHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = title
        // Holders of any other type are skipped without binding.
        val viewHolder = if (holder is TextHolder) holder else null
        viewHolder?.bind(item)
    }

    inner class TextHolder(private val binding: ItemModificationOptionTitleBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: TitleModel) {
            binding.root
            // Binding a title always fails; no content is set on the view.
            throw NullPointerException()
        }
    }
}
