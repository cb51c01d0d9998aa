package unnamed

import ai.fenribex.grammargpt.databinding.ItemTranslateLanguageBinding
import androidx.recyclerview.widget.RecyclerView

/**
 * Keeps the binding so the adapter reaches item views without lookups. The binding root is the item
 * view.
 */
class TranslateLanguageViewHolder(val binding: ItemTranslateLanguageBinding) : RecyclerView.ViewHolder(binding.root)
