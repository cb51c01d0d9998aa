/*
 * Shows a list of ChipItem values as rounded chip views in a RecyclerView, with the layout set by
 * the adapter's ChipMode. onCreateViewHolder inflates each chip 36dp tall, full width in GRID mode
 * or wrap-content in FLEX_WRAP. onBindViewHolder then sets the label, bold text for the selected
 * chip, a background that follows night mode and a click that reports the chip to onChipClick.
 */
package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.ItemChipBinding
import ai.fenribex.grammargpt.feature.keyboard.ui.adapter.ChipMode
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayoutManager
import androidx.recyclerview.widget.ListAdapter

/**
 * mode is fixed at construction and read in both create and bind; FLEX_WRAP installs Flexbox
 * layout params, so that mode expects a FlexboxLayoutManager.
 */
class ChipAdapter(
    val context: Context,
    val mode: ChipMode,
) : ListAdapter<ChipItem, ChipViewHolder>(MultiTypeDiffCallback(5)) {
    /**
     * Read when a tap happens rather than at bind time, so a handler set after binding still
     * works; while null, taps do nothing.
     */
    var onChipClick: ((ChipItem) -> Unit)? = null

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): ChipViewHolder {
        val binding =
            ItemChipBinding.bind(
                LayoutInflaters.fromParent(parent, "parent").inflate(R.layout.item_chip, parent, false),
            )
        val rootView = binding.root as View
        // At density 2.0 this gives 72 px.
        val height = dpToPx(36)
        rootView.layoutParams = when (mode) {
            // -1 is MATCH_PARENT and -2 is WRAP_CONTENT: GRID stretches a chip to its cell,
            // FLEX_WRAP sizes it to the label.
            ChipMode.GRID -> RecyclerView.LayoutParams(-1, height)
            ChipMode.FLEX_WRAP -> RecyclerView.LayoutParams(-2, height)
        }
        return ChipViewHolder(this, binding)
    }

    override fun onBindViewHolder(
        holder: ChipViewHolder,
        position: Int,
    ) {
        val chip = getItem(position) as ChipItem
        val adapter = holder.adapter
        val binding = holder.binding
        val chipContext = adapter.context
        // Resolved again on every bind, so a theme change shows on the next rebind: black fill at
        // night, white otherwise.
        val backgroundColor =
            ResourceColors.getColor(
                chipContext,
                if (chipContext.isNightMode()) R.color.black else R.color.white,
            )

        with(binding.tvChipLabel) {
            text = chip.label
            val context = this.context
            setTextColor(context.getPrimaryTextColor())
            // Style 1 is Typeface.BOLD and 0 is NORMAL.
            setTypeface(null, if (chip.isSelected) 1 else 0)
            val drawable = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                // 16dp corners, e.g. 32 px at density 2.0.
                cornerRadius = adapter.dpToPx(16).toFloat()
                setColor(backgroundColor)
            }
            background = drawable
            when (adapter.mode) {
                ChipMode.GRID -> {
                    (layoutParams as? ConstraintLayout.LayoutParams)?.let { params ->
                        params.width = 0
                        layoutParams = params
                    }
                }
                ChipMode.FLEX_WRAP -> {
                    // Replaces the RecyclerView params from onCreateViewHolder; the 8dp right and
                    // bottom margins space chips in a row and between wrapped rows.
                    val lp = FlexboxLayoutManager.LayoutParams(-2, adapter.dpToPx(36)).apply {
                        setMargins(0, 0, adapter.dpToPx(8), adapter.dpToPx(8))
                    }
                    binding.root.layoutParams = lp
                }
            }
            // Set on every bind, so a recycled view that was selected before loses its border.
            binding.aiBorderChip.isVisible = chip.isSelected
            binding.root.setOnClickListener { adapter.onChipClick?.invoke(chip) }
        }
    }

    /**
     * Truncates toward zero: 36 dp at density 2.625 is 94.5, which gives 94 px.
     */
    fun dpToPx(dp: Int): Int = (dp * context.resources.displayMetrics.density).toInt()
}
