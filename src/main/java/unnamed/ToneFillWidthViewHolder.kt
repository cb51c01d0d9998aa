/*
 * Wraps a tone item binding, giving its rootTextView to the superclass as the item view.
 */
package unnamed

import ai.fenribex.grammargpt.databinding.LayoutAdapterToneFillWidthItemBinding

class ToneFillWidthViewHolder(
    adapter: MultiTypeOptionAdapter,
    @JvmField val binding: LayoutAdapterToneFillWidthItemBinding,
) : androidx.recyclerview.widget.y(binding.rootTextView)
