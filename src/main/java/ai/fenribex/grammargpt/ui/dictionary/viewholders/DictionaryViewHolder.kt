/*
 * Fills one dictionary row from an entry. It hides the pronunciation, type and description views
 * when their value is null or empty, and shows the volume icon only when hasVolume is set.
 */
package ai.fenribex.grammargpt.ui.dictionary.viewholders

import ai.fenribex.grammargpt.bases.BaseUIItemViewHolder
import ai.fenribex.grammargpt.databinding.ItemDictionaryBinding
import androidx.core.view.isVisible
import unnamed.DictionaryEntry

class DictionaryViewHolder(
    private val binding: ItemDictionaryBinding,
    var onVolumeClickListener: ((DictionaryEntry) -> Unit)? = null
) : BaseUIItemViewHolder<DictionaryEntry>(binding.root) {
    override fun bind(item: DictionaryEntry) {
        binding.run {
            tvTitle.text = item.word

            tvIpa.isVisible = item.ipa.isNullOrEmpty().not()
            tvIpa.text = item.ipa

            tvType.isVisible = item.type.isNullOrEmpty().not()
            tvType.text = item.type

            tvType.text = item.type

            tvDescription.isVisible = item.description.isNullOrEmpty().not()
            tvDescription.text = item.description

            icVolume.isVisible = item.hasVolume
            // The listener is reset on every bind so a recycled row reports the entry it currently
            // shows, and the listener field is read at click time.
            icVolume.setOnClickListener { onVolumeClickListener?.invoke(item) }
        }
    }
}
