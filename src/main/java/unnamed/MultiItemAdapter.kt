/*
 * A RecyclerView list adapter that works in one of two modes, fixed by which constructor built it:
 * keyboard-setting labels or banners. In label mode, tapping a row stores its text as the
 * selection and rebinds every row, so the selected label gets the highlighted background, bold
 * typeface and white text. In banner mode, rows bind BannerItem values, and the listener is called
 * once through the darkMode flag. Typefaces are loaded from assets on demand and kept in
 * FontHelper, so later binds reuse them.
 */
package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.ui.span.CustomTypefaceSpan
import ai.fenribex.grammargpt.databinding.ItemAiDetectorBannerBinding
import ai.fenribex.grammargpt.databinding.ItemKeyboardSettingBinding
import android.graphics.Typeface
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.ListAdapter

class MultiItemAdapter : ListAdapter {
    /**
     * Picks the mode for the whole adapter; onCreateViewHolder checks this field and ignores its
     * viewType2 argument, so every row in one adapter is the same kind.
     */
    @JvmField
    val viewType: Int
    @JvmField
    var listener: Listener? = null

    /**
     * In label mode, the label currently selected, compared with each item by equality; in banner
     * mode, passed to each BannerViewHolder as a HomeFragmentAction.
     */
    @JvmField
    var selection: Any? = null
    /**
     * In label mode, it picks the background of unselected rows; in banner mode, it starts false
     * and becomes the once-only guard for the listener call.
     */
    @JvmField
    var darkMode: Boolean = false

    constructor(diffCallback: ItemDiffCallback) : super(diffCallback) {
        viewType = VIEW_TYPE_BANNER
    }

    constructor(selection: String, darkMode: Boolean) : super(MultiTypeDiffCallback(6)) {
        this.viewType = VIEW_TYPE_ITEM
        this.selection = selection
        this.darkMode = darkMode
    }

    companion object {
        const val VIEW_TYPE_BANNER: Int = 0
        const val VIEW_TYPE_ITEM: Int = 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType2: Int): RecyclerView.ViewHolder {
        if (viewType != VIEW_TYPE_BANNER) {
            val inflater = LayoutInflater.from(parent.context)
            val view = inflater.inflate(R.layout.item_keyboard_setting, parent, false)
            return KeyboardSettingViewHolder(this, ItemKeyboardSettingBinding.bind(view))
        } else {
            val inflater = LayoutInflaterUtils.inflaterFor(parent, "parent")
            val view = inflater.inflate(R.layout.item_ai_detector_banner, parent, false)
            return BannerViewHolder(ItemAiDetectorBannerBinding.bind(view),
                selection as HomeFragmentAction?)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (viewType != VIEW_TYPE_BANNER) {
            // A null item skips styling and also attaches no click handler.
            val item = getItem(position) as String?
            if (item != null) {
                if (holder is KeyboardSettingViewHolder) {
                    val isSelected = item == selection
                    val binding = holder.binding
                    val root = binding.root
                    root.setBackground(
                        ContextCompat.getDrawable(root.context,
                            if (isSelected) R.drawable.bg_keyboard_selected_tag
                            else (if (holder.adapter.darkMode) R.drawable.bg_daynight_white_radius_8 else R.drawable.bg_item_button_secondary_radius_8))
                    )
                    val text = binding.labelText
                    val context = text.context
                    // If anything fails while styling, the row falls back to the plain, unstyled
                    // label.
                    val formatted: SpannableString = try {
                        // Typefaces are cached after the first load from assets.
                        val cached = if (isSelected) FontHelper.boldTypeface else FontHelper.regularTypeface
                        val typeface: Typeface = if (cached != null) {
                            cached
                        } else {
                            try {
                                val loaded: Typeface = Typeface.createFromAsset(
                                    context.assets,
                                    if (isSelected) "fonts/NotoSansDisplay-Bold.ttf" else "fonts/NotoSansDisplay-Regular.ttf"
                                )
                                // Only a successful load is cached, in the slot matching its
                                // weight.
                                if (isSelected) {
                                    FontHelper.boldTypeface = loaded
                                } else {
                                    FontHelper.regularTypeface = loaded
                                }
                                loaded
                            } catch (e: Exception) {
                                // The default face is not cached, so the next bind tries loading
                                // the asset again.
                                Typeface.DEFAULT
                            }
                        }
                        val builder = SpannableStringBuilder(item)
                        // The span covers the whole label, from 0 to item.length.
                        SpanUtils.setSpan(builder, CustomTypefaceSpan(typeface), 0, item.length, 34)
                        SpanUtils.toSpannableString(builder)
                    } catch (e: Exception) {
                        SpannableString(item)
                    }
                    text.setText(formatted)
                    val titleColor = ContextCompat.getColor(text.context,
                        if (isSelected) R.color.color_text_selected else R.color.black)
                    text.setTextColor(titleColor)
                    // This color is the one left on the label: selected rows get white, others
                    // color_daynight_black.
                    val color = ContextCompat.getColor(
                        text.context,
                        if (isSelected) R.color.white else R.color.color_daynight_black
                    )
                    text.setTextColor(color)
                }
                // A full rebind is needed so the previously selected row loses its highlight as
                // well.
                holder.itemView.setOnClickListener(View.OnClickListener { view: View? ->
                    selection = item
                    notifyDataSetChanged()
                })
                return
            }
            return
        }
        // In banner mode every holder is created as a BannerViewHolder, so this cast holds.
        val bannerHolder = holder as BannerViewHolder
        val item2 = getItem(position) as BannerItem?
        if (item2 != null) {
            bannerHolder.bind(item2)
            // The listener is notified only for the first bound banner.
            if (!darkMode) {
                // The flag is set before the call, so later binds skip it; with a null listener,
                // only the flag changes.
                darkMode = true
                val supplier = listener as SwitchingSupplier?
                if (supplier != null) {
                    supplier.invoke()
                }
            }
        }
    }
}
