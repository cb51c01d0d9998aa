/*
 * Fills a dictionary row from a DictionaryEntry: it sets the word, IPA, type and description,
 * hides the optional fields that are null or empty, and recolors each label from ThemeUtils on
 * every bind.
 */
package ai.fenribex.grammargpt.keyboard.ui.dictionary.viewholders

import ai.fenribex.grammargpt.bases.BaseUIItemViewHolder
import ai.fenribex.grammargpt.databinding.ItemDictionaryKeyboardBinding
import androidx.core.view.isVisible
import unnamed.DictionaryEntry
import unnamed.ThemeUtils

/**
 * ViewHolder for dictionary items showing word, IPA, type and description.
 */
class DictionaryViewHolder(
    private val binding: ItemDictionaryKeyboardBinding
) : BaseUIItemViewHolder<DictionaryEntry>(binding.root) {

    override fun bind(item: DictionaryEntry) {
        binding.apply {
            // Title (word)
            tvTitle.text = item.word
            tvTitle.setTextColor(ThemeUtils.primaryTextColor(tvTitle.context))

            // IPA (hide if empty)
            tvIpa.text = item.ipa
            // Visibility is set both ways on every bind because recycled rows keep the previous
            // entry's state, so a row that hid its IPA must show it again for an entry that has
            // one.
            tvIpa.isVisible = !item.ipa.isNullOrEmpty()
            tvIpa.setTextColor(ThemeUtils.secondaryTextColor(tvIpa.context))

            // Type (hide if empty)
            tvType.text = item.type
            tvType.isVisible = !item.type.isNullOrEmpty()
            tvType.setTextColor(ThemeUtils.secondaryTextColor(tvType.context))

            // Description (hide if empty)
            tvDescription.text = item.description
            tvDescription.isVisible = !item.description.isNullOrEmpty()
            tvDescription.setTextColor(ThemeUtils.secondaryTextColor(tvDescription.context))
        }
    }
}
