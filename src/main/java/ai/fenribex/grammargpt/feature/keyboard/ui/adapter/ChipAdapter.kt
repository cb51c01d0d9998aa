/*
 * Shows ChipItem labels as rounded chips in a RecyclerView. A selected chip gets bold text and a
 * visible aiBorderChip. ListAdapter diffs each submitted list, matching items by id and comparing
 * content with equals, so only changed chips rebind. The mode sets the root layout params when a
 * holder is created and again on each bind. Clicks go to onItemClick, which is read at click time.
 */
package ai.fenribex.grammargpt.feature.keyboard.ui.adapter

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.ItemChipBinding
import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayoutManager
import unnamed.ChipItem
import unnamed.ThemeColors

/**
 * Adapter for chips in two RecyclerView modes:
 *
 * - [ChipMode.GRID]      → each chip fills its column width.
 * - [ChipMode.FLEX_WRAP] → each chip wraps its content width and gets
 *                          a right and bottom margin for FlexboxLayoutManager.
 */
@StabilityInferred(parameters = 0)
class ChipAdapter(
    private val context: Context,
    private val mode: ChipMode,
) : ListAdapter<ChipItem, ChipAdapter.ChipViewHolder>(object : DiffUtil.ItemCallback<ChipItem>() {
    /**
     * Same id means the same chip, so an item whose other fields change is handled as an update of
     * that chip rather than a removal and insertion.
     */
    override fun areItemsTheSame(
        old: ChipItem,
        new: ChipItem,
    ) = old.id == new.id

    /**
     * Content sameness is ChipItem's own equals; any difference it detects rebinds the chip.
     */
    override fun areContentsTheSame(
        old: ChipItem,
        new: ChipItem,
    ) = old == new
}) {
    // Read when a chip is clicked, so setting it after binding still applies; while null, clicks
    // do nothing.
    var onItemClick: ((ChipItem) -> Unit)? = null

    // The argument is a dp value converted to pixels; e.g. 36 at density 2.0 gives 72 px, and
    // fractions are dropped by toInt.
    private fun dp(px: Int): Int = (px * context.resources.displayMetrics.density).toInt()

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): ChipViewHolder {
        val binding =
            ItemChipBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false,
            )
        // Both modes use a fixed 36dp height and differ only in width: MATCH_PARENT fills the grid
        // cell, WRAP_CONTENT sizes to the label.
        binding.root.layoutParams =
            when (mode) {
                ChipMode.GRID -> RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(36))
                ChipMode.FLEX_WRAP -> RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(36))
            }
        return ChipViewHolder(binding)
    }

    override fun onBindViewHolder(
        holder: ChipViewHolder,
        position: Int,
    ) = holder.bind(getItem(position))

    inner class ChipViewHolder(
        private val binding: ItemChipBinding,
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: ChipItem) {
            // The background is black in night mode and white otherwise; selection is shown by
            // bold type and the border, not by this color.
            val isNight = ThemeColors.isNightMode(context)
            val selectedBgColor =
                ContextCompat.getColor(
                    context,
                    if (isNight) R.color.black else R.color.white,
                )
            binding.tvChipLabel.apply {
                text = item.label
                setTextColor(ThemeColors.textColor(context))
                setTypeface(null, if (item.selected) Typeface.BOLD else Typeface.NORMAL)
                // A new GradientDrawable with 16dp rounded corners is built on each bind, so chips
                // share no drawable state.
                background =
                    GradientDrawable().apply {
                        shape = GradientDrawable.RECTANGLE
                        cornerRadius = dp(16).toFloat()
                        setColor(selectedBgColor)
                    }
            }

            // ── Mode-specific width tweaks ──────────────────────────────────────
            when (mode) {
                ChipMode.GRID -> {
                    // Label width follows its constraints.
                    (binding.tvChipLabel.layoutParams as? ConstraintLayout.LayoutParams)?.let {
                        it.width = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
                        binding.tvChipLabel.layoutParams = it
                    }
                }
                // The RecyclerView.LayoutParams set in onCreateViewHolder are replaced here on
                // every bind by Flexbox params with the same 36dp height.
                ChipMode.FLEX_WRAP -> {
                    // FlexboxLayoutManager with WRAP_CONTENT → each chip sizes to
                    // its text, margin keeps them visually separated.
                    binding.root.layoutParams =
                        FlexboxLayoutManager.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            dp(36),
                        ).apply {
                            setMargins(0, 0, dp(8), dp(8))
                        }
                }
            }

            // GONE rather than INVISIBLE, so an unselected chip's border takes no layout space.
            binding.aiBorderChip.visibility = if (item.selected) View.VISIBLE else View.GONE
            // The listener captures the item from this bind, so a click reports the item the
            // holder was last bound to.
            binding.root.setOnClickListener { onItemClick?.invoke(item) }
        }
    }
}
