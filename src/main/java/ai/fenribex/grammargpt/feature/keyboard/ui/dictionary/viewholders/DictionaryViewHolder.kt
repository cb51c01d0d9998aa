/*
 * Fills one dictionary row from a DictionaryItem: the word as the title, then the pronunciation,
 * word type and description, each hidden when null or empty. Text colors are read from ThemeColors
 * on every bind.
 */
package ai.fenribex.grammargpt.feature.keyboard.ui.dictionary.viewholders

import ai.fenribex.grammargpt.core.ui.base.BaseUIItemViewHolder
import ai.fenribex.grammargpt.databinding.ItemDictionaryKeyboardBinding

import android.view.View

import unnamed.DictionaryItem
import unnamed.ThemeColors

class DictionaryViewHolder(private val binding: ItemDictionaryKeyboardBinding) :
    BaseUIItemViewHolder<DictionaryItem>(binding.root) {
    override fun bind(item: DictionaryItem) {
        binding.tvTitle.text = item.word
        binding.tvTitle.setTextColor(
            ThemeColors.titleColor(
                binding.tvTitle.context
            )
        )

        // Visibility is set in both directions because holders are recycled, and a view hidden for
        // an earlier item would otherwise stay hidden.
        binding.tvIpa.visibility = if (item.ipa.isNullOrEmpty()) View.GONE else View.VISIBLE
        // The text is set even when the view is hidden, so no stale text from a recycled row
        // remains.
        binding.tvIpa.text = item.ipa
        binding.tvIpa.setTextColor(
            ThemeColors.textColor(
                binding.tvIpa.context
            )
        )

        binding.tvType.visibility = if (item.type.isNullOrEmpty()) View.GONE else View.VISIBLE
        binding.tvType.text = item.type
        binding.tvType.setTextColor(
            ThemeColors.textColor(
                binding.tvType.context
            )
        )

        binding.tvDescription.visibility =
            if (item.description.isNullOrEmpty()) View.GONE else View.VISIBLE
        binding.tvDescription.text = item.description
        binding.tvDescription.setTextColor(
            ThemeColors.textColor(
                binding.tvDescription.context
            )
        )
    }
}
