/*
 * Lays out paraphrase options as fixed-width pages, and each page is drawn by
 * ParaphraseKeyboardOptionHolder.
 */
package ai.fenribex.grammargpt.keyboard.ui.paraphrase.adapter

import ai.fenribex.grammargpt.databinding.ItemParaphraseKeyboardOptionBinding
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.roundToInt
import unnamed.ParaphraseOption

class KeyboardParaphraseOptionAdapter(private var items: List<ParaphraseOption>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ParaphraseKeyboardOptionHolder(
            ItemParaphraseKeyboardOptionBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ).apply {
                // Each page is 90% of the parent's width as measured when the holder is created.
                // For example, a 400 px parent gives 360 px. A parent that is not yet laid out
                // reports 0 width, which gives 0 px.
                val params = this.root.layoutParams
                params.width = (parent.width * 0.9).roundToInt()
                this.root.layoutParams = params
            }
        )
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Positions outside the list are skipped without binding.
        val item = items.getOrNull(position) ?: return
        if (holder is ParaphraseKeyboardOptionHolder) {
            holder.bind(item)
        }
    }

}
