/*
 * Fills one dictionary row from a DictionaryItem. It hides the IPA, type and description views
 * when their text is null or empty, and hides the volume icon when the item has no audio. A click
 * on the icon passes the bound item to onVolumeClickListener, which is read at click time, so a
 * later assignment to the property takes effect.
 */
package ai.fenribex.grammargpt.feature.dictionary.adapter

import ai.fenribex.grammargpt.core.ui.base.BaseUIItemViewHolder
import ai.fenribex.grammargpt.databinding.ItemDictionaryBinding
import android.view.View
import unnamed.DictionaryItem

class DictionaryViewHolder(
    private val binding: ItemDictionaryBinding,
    var onVolumeClickListener: ((DictionaryItem) -> Unit)? = null
) : BaseUIItemViewHolder<DictionaryItem>(binding.root) {

    override fun bind(item: DictionaryItem) {
        binding.tvTitle.text = item.word

        binding.tvIpa.visibility = if (item.ipa.isNullOrEmpty()) View.GONE else View.VISIBLE
        binding.tvIpa.text = item.ipa
        binding.tvType.visibility = if (item.type.isNullOrEmpty()) View.GONE else View.VISIBLE
        binding.tvType.text = item.type
        binding.tvType.text = item.type
        binding.tvDescription.visibility = if (item.description.isNullOrEmpty()) View.GONE else View.VISIBLE
        binding.tvDescription.text = item.description
        binding.icVolume.visibility = if (item.hasAudio) View.VISIBLE else View.GONE
        // The click handler is replaced on every bind, so after recycling a click reports the item
        // currently shown.
        binding.icVolume.setOnClickListener {
            onVolumeClickListener?.invoke(item)
        }
    }
}
