/*
 * Binds rows for a ListAdapter whose layout is fixed by the constructor's viewType rather than
 * chosen per item, so every row in one instance shares a layout. Describing and helping rows show
 * an icon, a title and a background with a stroke when the item is selected. Their title font is
 * bold when selected and regular otherwise, and helping rows also tint the title and tick a
 * checkbox. Paraphrase rows fill a nested three-column grid of options through a fresh
 * SpecificationOptionAdapter. Loaded typefaces are kept in FontCache so later binds reuse them.
 */
package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.ItemKeyboardParaphraseSpecificationBinding
import ai.fenribex.grammargpt.databinding.ItemOb7DescribingBinding
import ai.fenribex.grammargpt.databinding.ItemOb7HelpingBinding
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.ListAdapter

/**
 * Shared adapter; [viewType] picks the layout: 0 describing items, 1 helping items,
 * otherwise paraphrase specifications.
 */
class SpecificationAdapter(diff: DiffCallback, private val viewType: Int) :
    ListAdapter<Any, RecyclerView.ViewHolder>(diff) {

    /**
     * Each item is cast to the type its mode expects, so a list holding another item type throws
     * ClassCastException. A null item, or a holder of another class, binds nothing.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (viewType) {
            0 -> {
                val item = getItem(position) as DescribingItem?
                if (item != null) {
                    when (holder) {
                        is DescribingViewHolder -> {
                            val binding = holder.binding
                            val root = binding.root
                            val selected = item.isSelected
                            // Background, click listener, title and icon are all reset on every
                            // bind, because a recycled view may still show another item's selected
                            // state and listener.
                            root.background = ResourceUtils.getDrawable(
                                root.context,
                                if (selected) R.drawable.bg_item_ob7_shape_corner_16_stroke_2
                                else R.drawable.bg_item_ob7_shape_corner_16
                            )
                            root.setOnClickListener(ItemClickListener(24, holder.parentAdapter, item))
                            val title = binding.textTitle
                            val text = title.context.getString(item.titleRes)
                            // Bold/regular fonts are loaded once and cached; the default font is used if loading fails
                            val cachedTypeface = if (selected) FontCache.bold else FontCache.regular
                            // On a cache miss the font file is read from assets and stored. A
                            // failed load returns Typeface.DEFAULT without caching it, so the next
                            // bind tries again. For example, the first selected bind loads the
                            // bold file and later selected binds reuse it, while the first
                            // unselected bind still loads the regular file.
                            val typeface: Typeface = if (cachedTypeface != null) {
                                cachedTypeface
                            } else {
                                try {
                                    val loaded = Typeface.createFromAsset(
                                        title.context.assets,
                                        if (selected) "fonts/NotoSansDisplay-Bold.ttf" else "fonts/NotoSansDisplay-Regular.ttf"
                                    )
                                    if (selected) {
                                        FontCache.bold = loaded
                                    } else {
                                        FontCache.regular = loaded
                                    }
                                    loaded
                                } catch (e: Exception) {
                                    Typeface.DEFAULT
                                }
                            }
                            title.text = SpanUtils.withTypeface(typeface, text)
                            binding.imageIcon.setImageResource(item.iconRes)
                        }
                    }
                }
            }
            1 -> {
                val item = getItem(position) as HelpingItem?
                if (item != null) {
                    when (holder) {
                        is HelpingViewHolder -> {
                            val binding = holder.binding
                            val root = binding.root
                            val selected = item.isSelected
                            root.background = ResourceUtils.getDrawable(
                                root.context,
                                if (selected) R.drawable.bg_item_ob7_shape_corner_16_stroke_2
                                else R.drawable.bg_item_ob7_shape_corner_16
                            )
                            root.setOnClickListener(ItemClickListener(25, holder.parentAdapter, item))
                            binding.imageIcon.setImageResource(item.iconRes)
                            val title = binding.textTitle
                            val text = title.context.getString(item.titleRes)
                            // Bold/regular fonts are loaded once and cached; the default font is used if loading fails
                            val cachedTypeface = if (selected) FontCache.bold else FontCache.regular
                            // This is the same lookup as in the describing branch, so a change to
                            // the font rule has to be made in both places.
                            val typeface: Typeface = if (cachedTypeface != null) {
                                cachedTypeface
                            } else {
                                try {
                                    val loaded = Typeface.createFromAsset(
                                        title.context.assets,
                                        if (selected) "fonts/NotoSansDisplay-Bold.ttf" else "fonts/NotoSansDisplay-Regular.ttf"
                                    )
                                    if (selected) {
                                        FontCache.bold = loaded
                                    } else {
                                        FontCache.regular = loaded
                                    }
                                    loaded
                                } catch (e: Exception) {
                                    Typeface.DEFAULT
                                }
                            }
                            title.text = SpanUtils.withTypeface(typeface, text)
                            // Unlike describing rows, helping rows dim the title of unselected
                            // items by using black30 instead of black80.
                            title.setTextColor(
                                ResourceUtils.getColor(
                                    title.context,
                                    if (selected) R.color.color_daynight_black80 else R.color.color_daynight_black30
                                )
                            )
                            // The checkbox follows isSelected, so it stays in agreement with the
                            // background, font and color chosen above.
                            binding.checkbox.isChecked = selected
                        }
                    }
                }
            }
            else -> {
                val item = getItem(position) as SpecificationItem?
                if (item != null) {
                    when (holder) {
                        is ParaphraseSpecViewHolder -> {
                            val binding = holder.binding
                            val title = binding.textTitle
                            title.setTextColor(ThemeColors.textPrimary(title.context))
                            title.setText(item.title)
                            val recyclerView = binding.recyclerOptions
                            // The layout manager and option adapter are rebuilt on every bind, so
                            // a recycled row drops the options of its previous item.
                            recyclerView.layoutManager = GridLayoutManager(recyclerView.context, 3)
                            val spacing = recyclerView.context.resources.getDimensionPixelOffset(R.dimen.space_8)
                            val decoration = GridSpacingItemDecoration(3, spacing, spacing, true)
                            // Binding runs again on recycled holders, and without this check each
                            // bind would add another decoration and the spacing would grow.
                            if (recyclerView.itemDecorationCount == 0) {
                                recyclerView.addItemDecoration(decoration)
                            }
                            val optionsAdapter = SpecificationOptionAdapter()
                            optionsAdapter.submitList(item.options)
                            // The callback is given both this parent adapter and the row's own
                            // option adapter, and it is set before the option adapter is attached.
                            optionsAdapter.onOptionClick = OptionClickCallback(1, holder.parentAdapter, optionsAdapter)
                            recyclerView.adapter = optionsAdapter
                        }
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // this.viewType is used instead of the parameter, because getItemViewType is not
        // overridden here and so the parameter is the default 0 for every row.
        return when (this.viewType) {
            0 -> {
                // Each holder keeps this adapter so that the click listeners created while binding
                // can reach it.
                DescribingViewHolder(
                    this,
                    ItemOb7DescribingBinding.bind(
                        LayoutInflater.from(parent.context).inflate(R.layout.item_ob7_describing, parent, false)
                    )
                )
            }
            1 -> {
                HelpingViewHolder(
                    this,
                    ItemOb7HelpingBinding.bind(
                        LayoutInflater.from(parent.context).inflate(R.layout.item_ob7_helping, parent, false)
                    )
                )
            }
            else -> {
                ParaphraseSpecViewHolder(
                    this,
                    ItemKeyboardParaphraseSpecificationBinding.bind(
                        LayoutInflater.from(parent.context)
                            .inflate(R.layout.item_keyboard_paraphrase_specification, parent, false)
                    )
                )
            }
        }
    }

}
