/*
 * Shows paraphrase options as sections in a RecyclerView, each row being a vertical LinearLayout
 * built in code, with a title and a nested RecyclerView of chips. onCreateViewHolder builds the
 * views and one ChipAdapter per row; onBindViewHolder fills the title and submits the section's
 * chips to that adapter. Chip clicks travel from the ChipAdapter's onItemClick to this adapter's
 * listener. DiffUtil treats sections with the same title as the same row and redraws them when
 * they are no longer equal.
 */
package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.feature.keyboard.ui.adapter.ChipAdapter
import ai.fenribex.grammargpt.feature.keyboard.ui.adapter.ChipMode
import ai.fenribex.grammargpt.feature.keyboard.ui.paraphrase.v2.ParaphraseOptionsKeyboard
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import androidx.recyclerview.widget.ListAdapter

class ParaphraseOptionsAdapter(
    val keyboard: ParaphraseOptionsKeyboard,
) : ListAdapter<SectionItem, SectionViewHolder>(
    object : DiffUtil.ItemCallback<SectionItem>() {
        override fun areItemsTheSame(oldItem: SectionItem, newItem: SectionItem) = oldItem.title == newItem.title

        override fun areContentsTheSame(oldItem: SectionItem, newItem: SectionItem) = oldItem == newItem
    },
) {

    // Read on every click rather than captured when rows are built, so a listener set later still
    // applies; while it is null, clicks are dropped.
    var listener: ParaphraseOptionListener? = null

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): SectionViewHolder {

        val container = LinearLayout(parent.context).apply {

            orientation = LinearLayout.VERTICAL

            layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            )
        }

        val titleView = AppCompatTextView(parent.context, null).apply {

            textSize = 12f

            setTextColor(
                context.getPrimaryTextColor()
            )

            // Puts 12 dp above and 8 dp below the title, converted to pixels through the keyboard.
            setPadding(
                0,
                keyboard.dpToPx(12),
                0,
                keyboard.dpToPx(8),
            )

            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            )
        }

        val chipAdapter = ChipAdapter(
            keyboard.context,
            ChipMode.FLEX_WRAP,
        ).apply {

            onItemClick = { chip -> this@ParaphraseOptionsAdapter.listener?.invoke(chip) }
        }

        val recyclerView = RecyclerView(parent.context).apply {

            // Chips are placed left to right and wrap onto new lines instead of scrolling
            // sideways.
            layoutManager =
                FlexboxLayoutManager(parent.context).apply {
                    flexWrap = FlexWrap.WRAP
                    flexDirection = FlexDirection.ROW
                    justifyContent = JustifyContent.FLEX_START
                }

            // The chip list takes no part in nested scrolling and shows no overscroll effect
            // inside the outer list.
            isNestedScrollingEnabled = false
            overScrollMode = View.OVER_SCROLL_NEVER

            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            )

            adapter = chipAdapter
        }

        container.addView(titleView)
        container.addView(recyclerView)

        return SectionViewHolder(
            this,
            container,
            titleView,
            chipAdapter,
        )
    }

    override fun onBindViewHolder(
        holder: SectionViewHolder,
        position: Int,
    ) {

        val section = getItem(position)

        val adapter = holder.adapter

        val context = adapter.keyboard.context
        val isDarkMode = context.isNightMode()

        holder.titleView.apply {

            text = section.title

            // Replaces the color set when the view was created, choosing white or black by night
            // mode on every bind.
            setTextColor(
                getColor(context, if (isDarkMode) R.color.white_80 else R.color.black_80)
            )
        }

        // A recycled holder gets the new section's chips through the same ChipAdapter instance.
        holder.chipAdapter.submitList(
            section.chips
        )
    }

}
