/*
 * Shows each ParaphraseOptions as a centered text chip in a RecyclerView, built in code as an
 * AppCompatTextView. The adapter keeps at most one selection, matched by settings through
 * matchesSettings and not by position. An isSelectable flag decides whether the selected look is
 * drawn and whether setSelectedItem has any effect. Because the selection lives in the adapter and
 * not in the list items, each change rebinds every row through notifyDataSetChanged. A click only
 * calls onItemClick, so the caller must call setSelectedItem to change the highlight.
 */
package ai.fenribex.grammargpt.feature.paraphrase.adapter

import ai.fenribex.grammargpt.R
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import unnamed.ParaphraseOptions

class ParaphraseOptionsAdapter(
    private val onItemClick: (ParaphraseOptions) -> Unit
) : ListAdapter<ParaphraseOptions, ParaphraseOptionsAdapter.ParaphraseOptionsViewHolder>(
    ParaphraseOptionsDiffCallback()
) {
    private var selectedItem: ParaphraseOptions? = null
    private var isSelectable: Boolean = true

    /**
     * Clears the selection and also turns selection off. Later setSelectedItem calls are ignored
     * until setSelectable(true) is called.
     */
    fun clearSelection() {
        this.selectedItem = null
        this.isSelectable = false
        this.notifyDataSetChanged()
    }

    /**
     * Returns the index of the first item in currentList whose settings match the selection. It
     * returns -1 when nothing is selected or when no item matches.
     */
    fun getSelectedPosition(): Int {
        if (selectedItem == null) return -1
        return currentList.indexOfFirst {
            it.matchesSettings(selectedItem)
        }
    }

    fun setSelectable(isSelectable: Boolean) {
        this.isSelectable = isSelectable
        notifyDataSetChanged()
    }

    /**
     * Ignored while isSelectable is false. Passing null clears the selection.
     */
    fun setSelectedItem(item: ParaphraseOptions?) {
        if (isSelectable) {
            this.selectedItem = item
            notifyDataSetChanged()
        }
    }

    override fun onBindViewHolder(holder: ParaphraseOptionsViewHolder, position: Int) {
        val item = getItem(position)
        // Matching by settings keeps the highlight after a new list is submitted whose items are
        // new instances with the same settings.
        val isSelected = item.matchesSettings(selectedItem)
        holder.bind(item, isSelected, isSelectable, onItemClick)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ParaphraseOptionsViewHolder {
        val itemView = AppCompatTextView(parent.context).apply {
            // Each chip fills the row's height, fits its text in width, and has space_4 of margin
            // after it.
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
                .apply {
                    marginEnd = parent.context.resources.getDimensionPixelSize(R.dimen.space_4)
                }
            gravity = Gravity.CENTER
        }
        return ParaphraseOptionsViewHolder(itemView)
    }

    class ParaphraseOptionsDiffCallback : DiffUtil.ItemCallback<ParaphraseOptions>() {
        override fun areItemsTheSame(
            oldItem: ParaphraseOptions,
            newItem: ParaphraseOptions
        ): Boolean {
            // An option is its settings: tone, length and specify.
            return oldItem.matchesSettings(newItem)
        }

        override fun areContentsTheSame(
            oldItem: ParaphraseOptions,
            newItem: ParaphraseOptions
        ): Boolean {
            return oldItem == newItem
        }
    }

    class ParaphraseOptionsViewHolder(itemView: AppCompatTextView) :
        RecyclerView.ViewHolder(itemView) {
        fun bind(
            item: ParaphraseOptions,
            isSelected: Boolean,
            isSelectable: Boolean,
            onClick: (ParaphraseOptions) -> Unit
        ) {
            with(itemView as AppCompatTextView) {
                text = item.toString()
                textAlignment = View.TEXT_ALIGNMENT_CENTER

                // While selection is off, every chip gets the plain gray look, including the
                // selected item.
                if (isSelectable) {
                    if (isSelected) {
                        setBackgroundResource(R.drawable.bg_ripple_shape_daynight_button_white_radius_16_border)
                        setTextColor(context.getColor(R.color.white))
                    } else {
                        setBackgroundResource(R.drawable.bg_daynight_radius_16_border_gray)
                        setTextColor(context.getColor(R.color.color_daynight_black))
                    }
                } else {
                    setBackgroundResource(R.drawable.bg_daynight_radius_16_border_gray)
                    setTextColor(context.getColor(R.color.color_daynight_black))
                }

                // These padding values are raw pixels, so their size on screen changes with
                // display density.
                setPadding(20, 16, 20, 16)
                setTextAppearance(R.style.TextStyleNotoSansRegular14_DayNight)
                // A new listener is set on each bind, so a recycled view reports the item it shows
                // now.
                setOnClickListener {
                    onClick.invoke(item)
                }
            }
        }
    }
}
