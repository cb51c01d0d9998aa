/*
 * List adapter for paraphrase mode rows: each row inflates item_paraphrase_mode, is wrapped in a
 * ParaphraseModeViewHolder together with the current listener, and is bound from the item at its
 * position.
 */
package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.ItemParaphraseModeBinding
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.ListAdapter

internal class ParaphraseModeAdapter(diff: DiffCallback) : ListAdapter(diff) {
    /**
     * Read only when a holder is created, so a listener set later reaches only holders created
     * after that.
     */
    var listener: DispatchLambda3? = null

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return ParaphraseModeViewHolder(
            ItemParaphraseModeBinding.bind(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_paraphrase_mode, parent, false
                )
            ),
            listener
        )
    }

    /**
     * Items that are not ParaphraseModeItem, or holders of another type, are left unbound and keep
     * their old content.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (getItem(position) as? ParaphraseModeItem)?.let { item ->
            (holder as? ParaphraseModeViewHolder)?.bind(item)
        }
    }
}
