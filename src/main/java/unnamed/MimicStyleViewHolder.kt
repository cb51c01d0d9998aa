/*
 * Binds one writing tone/length option to the custom mimic style chip. The chip is drawn selected
 * only when the item is both active and selected. The chip state provider then decides whether the
 * label is shown plain or with a crown icon. Any non-plain state also reveals the "new" badge. A
 * runnable is then posted to the view, and a click listener carrying this holder and the item is
 * installed.
 */
package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.ItemCustomMimicStyleBinding
import ai.fenribex.grammargpt.feature.paraphrase.tonelock.ParaphraseToneLockGate

import kotlin.NoWhenBranchMatchedException

class MimicStyleViewHolder(
    val binding: ItemCustomMimicStyleBinding,
    val onItemClick: Function1<*, Unit>?,
    val stateSource: WritingSubOptionCallback?,
    val chipStateProvider: ToneChipFunction
) : AbstractViewHolder<WritingToneLengthItem>(binding.root) {

    override fun bind(item: WritingToneLengthItem) {
        // An item that is selected but inactive is drawn unselected.
        val isSelected = item.isActive && item.isSelected
        val view = binding.root
        view.updateSelectedState(isSelected)
        val chipState = chipStateProvider.invoke(item.option) as ParaphraseToneLockGate.ChipState
        val mimicStyleString = view.context.getString(R.string.mimic_style)
        val viewBinding = view.viewBinding
        val tvMimicStyle = viewBinding.tvMimicStyle
        when (chipState) {
            ParaphraseToneLockGate.ChipState.PLAIN -> {
                tvMimicStyle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                tvMimicStyle.setText(mimicStyleString)
            }
            ParaphraseToneLockGate.ChipState.LOCK_ICON -> {
                tvMimicStyle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_crown_yellow, 0, 0, 0)
                tvMimicStyle.setCompoundDrawablePadding(tvMimicStyle.getContext().getResources().getDimensionPixelSize(R.dimen.space_8))
                tvMimicStyle.setText(mimicStyleString)
            }
            else -> throw NoWhenBranchMatchedException()
        }
        // Because the when above throws on other states, this line is reached only for LOCK_ICON.
        if (chipState != ParaphraseToneLockGate.ChipState.PLAIN) {
            val tvNew = viewBinding.tvNew
            ViewUtils.show(tvNew)
        }
        view.post(TargetSwitchRunnable(view, 12))
        view.setListener(Point(21, this, item))
    }
}
