/*
 * Binds a sub-option to the custom mimic style view that is the root of its layout. The view is
 * put in edit mode when the item is both selected and new. Its focus and click events are routed
 * back through the holder's callbacks.
 */
package ai.fenribex.grammargpt.feature.writingmodification.adapter

import ai.fenribex.grammargpt.core.ui.base.BaseUIItemViewHolder
import ai.fenribex.grammargpt.databinding.ItemCustomMimicStyleBinding
import ai.fenribex.grammargpt.feature.writingmodification.view.CustomMimicStyleView
import unnamed.MimicStyleListener
import unnamed.SubOptionItem

class MimicStyleViewHolder(
    private val binding: ItemCustomMimicStyleBinding,
    var onItemClick: ((SubOptionItem) -> Unit)? = null,
    var onFocus: ((Boolean) -> Unit)?
) : BaseUIItemViewHolder<SubOptionItem>(binding.root) {

    private val mimicStyleView: CustomMimicStyleView get() = binding.root

    override fun bind(item: SubOptionItem) {

        mimicStyleView.apply {

            updateViewForState(
                isEditMode = item.isSelected && item.isNew,
            )
            // The layout request is posted, so it runs after the state change above has been
            // applied.
            post {
                requestLayout()
            }
            setListener(object : MimicStyleListener {
                override fun onFocusChanged(isFocus: Boolean) {
                    onFocus?.invoke(isFocus)
                }

                // The isEditMode argument is ignored, and the item reported is the one captured at
                // bind time.
                override fun onItemClicked(isEditMode: Boolean) {
                    onItemClick?.invoke(item)
                }
            })
        }
    }
}
