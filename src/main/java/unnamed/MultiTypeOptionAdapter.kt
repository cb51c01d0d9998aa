/*
 * Serves five option lists through one RecyclerView ListAdapter. The constructor used fixes kind,
 * which picks the layout, binding class and view holder in onCreateViewHolder and the binding
 * steps in onBindViewHolder. What selected holds depends on kind: a language id, tone label,
 * template or tone marks the row drawn as chosen, while for paraphrase chips it holds the keyboard
 * whose colours and compact flag style each chip. The two setters replace selected and rebind the
 * old and new rows. Each bind attaches a new click listener that carries the adapter and the row's
 * item.
 */
package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.ItemDropdownOptionBinding
import ai.fenribex.grammargpt.databinding.ItemLanguageDropdownBinding
import ai.fenribex.grammargpt.databinding.ItemParaphraseToneChipBinding
import ai.fenribex.grammargpt.databinding.ItemTemplateEmailBinding
import ai.fenribex.grammargpt.databinding.LayoutAdapterToneFillWidthItemBinding
import ai.fenribex.grammargpt.domain.model.email.EmailTemplateCategory
import ai.fenribex.grammargpt.domain.model.email.EmailToneOption
import ai.fenribex.grammargpt.feature.keyboard.ui.paraphrase.v2.ParaphraseKeyboardV2

import android.graphics.Typeface
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.ListAdapter

/**
 * Adapter whose layout and binding are chosen by [kind]: 0 languages, 1 tone labels,
 * 2 paraphrase tone chips, 3 email templates, any other value email tones.
 */
class MultiTypeOptionAdapter : ListAdapter<Any, RecyclerView.ViewHolder> {

    /**
     * Set once per constructor to 0, 1, 2, 3 or 4, so the else branches in create and bind only
     * ever see 4.
     */
    val kind: Int
    /**
     * Set by every constructor except the ItemDiffCallback one, where it stays null.
     */
    var callback: Listener? = null

    // Selected language id, tone label, template or tone; the keyboard for paraphrase tone chips
    var selected: Any? = null

    /**
     * Tone-label lists take the caller's diff callback; callback and selected stay null until
     * assigned.
     */
    constructor(diffCallback: ItemDiffCallback) : super(diffCallback) {
        kind = 1
    }

    constructor(onLanguageSelected: SelectionCallback) : super(OptionDiffCallback(12)) {
        kind = 0
        callback = onLanguageSelected
    }

    /**
     * The Byte parameter is never read; it only gives this constructor a signature distinct from
     * the SelectionCallback-only one.
     */
    constructor(onToneSelected: SelectionCallback, overloadMarker: Byte) : super(OptionDiffCallback(26)) {
        kind = 4
        callback = onToneSelected
    }

    constructor(onTemplateClick: TemplateClickCallback) : super(OptionDiffCallback(24)) {
        kind = 3
        callback = onTemplateClick
    }

    /**
     * The keyboard goes into selected because kind 2 binding casts selected to
     * ParaphraseKeyboardV2, so it must not be replaced with another type.
     */
    constructor(keyboard: ParaphraseKeyboardV2, onToneClick: ToneChipClickCallback) : super(OptionDiffCallback(17)) {
        kind = 2
        selected = keyboard
        callback = onToneClick
    }

    /**
     * Only fits a language list: selected is cast to String? and each item to EmailLanguageOption,
     * so any other kind throws ClassCastException.
     */
    fun setSelectedLanguageId(languageId: String) {
        val oldSelected = selected as String?
        selected = languageId
        
        // Notify change for old and new selected items
        oldSelected?.let { oldId ->
            val oldIndex = currentList.indexOfFirst { (it as EmailLanguageOption).id == oldId }
            // An index of -1 means the old id is not in the current list, so nothing is rebound.
            // Example: "en" at 0 replaced by "fr" at 2 rebinds 0 and then 2.
            if (oldIndex >= 0) notifyItemChanged(oldIndex)
        }
        
        // If the new id equals the old one, the same row is notified twice.
        val newIndex = currentList.indexOfFirst { (it as EmailLanguageOption).id == languageId }
        if (newIndex >= 0) notifyItemChanged(newIndex)
    }
    
    /**
     * Rows are found with indexOf, so matching uses EmailToneOption equality; selected must hold
     * an EmailToneOption or null.
     */
    fun setSelectedTone(tone: EmailToneOption) {
        val oldSelected = selected as EmailToneOption?
        selected = tone
        
        // Notify change for old and new selected items
        oldSelected?.let { oldTone ->
            val oldIndex = currentList.indexOf(oldTone)
            if (oldIndex >= 0) notifyItemChanged(oldIndex)
        }
        
        val newIndex = currentList.indexOf(tone)
        if (newIndex >= 0) notifyItemChanged(newIndex)
    }

    /**
     * viewType is ignored, so every row in one adapter uses the same layout. Each branch inflates
     * with attachToRoot false and leaves attaching to RecyclerView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (kind) {
            0 -> {
                val binding = ItemLanguageDropdownBinding.bind(
                    LayoutInflater.from(parent.context).inflate(R.layout.item_language_dropdown, parent, false)
                )
                LanguageDropdownViewHolder(this, binding)
            }
            1 -> {
                val binding = LayoutAdapterToneFillWidthItemBinding.bind(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.layout_adapter_tone_fill_width_item,
                        parent,
                        false
                    )
                )
                ToneFillWidthViewHolder(this, binding)
            }
            2 -> {
                val binding = ItemParaphraseToneChipBinding.bind(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.item_paraphrase_tone_chip,
                        parent,
                        false
                    )
                )
                ParaphraseToneViewHolder(this, binding)
            }
            3 -> {
                val binding = ItemTemplateEmailBinding.bind(
                    LayoutInflater.from(parent.context).inflate(R.layout.item_template_email, parent, false)
                )
                TemplateEmailViewHolder(this, binding)
            }
            else -> {
                val binding = ItemDropdownOptionBinding.bind(
                    LayoutInflater.from(parent.context).inflate(R.layout.item_dropdown_option, parent, false)
                )
                DropdownOptionViewHolder(this, binding)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(kind) {
            3 -> {
                val viewHolder = holder as TemplateEmailViewHolder
                val template = getItem(position) as EmailTemplateItem
                // The item count is read to find the last card, which gets the wider end margin.
                val count = itemCount
                val itemBinding = viewHolder.binding

                itemBinding.templateIcon.setImageResource(EmailTemplateResources.iconRes(template))
                val rootView = itemBinding.rootLayout
                itemBinding.templateTitle.text = rootView.context.getString(EmailTemplateResources.titleRes(template))

                val card = itemBinding.templateCard
                val params = card.layoutParams as ViewGroup.MarginLayoutParams
                // First card gets space_16 at the start, others none. With three cards: 0 is 16/8,
                // 1 is 0/8, 2 is 0/16; a single card gets 16 on both sides.
                params.marginStart = if (position == 0) {
                    rootView.context.resources.getDimensionPixelSize(R.dimen.space_16)
                } else {
                    0
                }
                params.marginEnd = if (position == count - 1) {
                    rootView.context.resources.getDimensionPixelSize(R.dimen.space_16)
                } else {
                    rootView.context.resources.getDimensionPixelSize(R.dimen.space_8)
                }
                // The params are assigned back so the card picks up the changed margins.
                card.layoutParams = params

                // A template is selected when both its id and its category match the selected one
                val adapter = viewHolder.adapter
                var isSelected = false
                // With nothing selected selectedId is null, and the category check is skipped
                // unless template.id is null too.
                val selectedId = (adapter.selected as EmailTemplateItem?)?.id
                if (template.id == selectedId) {
                    val selectedCategory: EmailTemplateCategory? = (adapter.selected as EmailTemplateItem?)?.category
                    if (template.category == selectedCategory) {
                        isSelected = true
                    }
                }
                // Selected and activated get the same value, so drawables keyed on either state
                // show the choice.
                card.isSelected = isSelected
                card.isActivated = isSelected
                // The selection flag is captured at bind time, so the row must be rebound to pass
                // a current value.
                card.setOnClickListener(TemplateClickListener(adapter, template, isSelected))
            }
            0 -> {
                // Language mode
                val viewHolder = holder as LanguageDropdownViewHolder
                val language = getItem(position) as EmailLanguageOption
                val itemBinding = viewHolder.binding
                
                itemBinding.flagText.text = language.flagEmoji
                itemBinding.nameText.text = language.displayName
                
                // The check mark shows only on the row whose id equals the selected id string.
                itemBinding.selectedIcon.isVisible = language.id == viewHolder.adapter.selected as String?
                
                itemBinding.languageLayout.setOnClickListener(ClickDispatcher(21, viewHolder.adapter, language))
            }
            2 -> {
                // Paraphrase tone chips
                val viewHolder = holder as ParaphraseToneViewHolder
                val item = getItem(position) as ToneItem
                val itemBinding = viewHolder.binding
                itemBinding.tvToneLabel.text = item.label
                // For this kind selected holds the keyboard, not a chosen item.
                val keyboard = viewHolder.adapter.selected as ParaphraseKeyboardV2
                val textC = keyboard.context.getPrimaryTextColor()
                itemBinding.tvToneLabel.setTextColor(textC)
                // Text colour and tint come from the keyboard's context, so chips follow the
                // keyboard's colours rather than this view's.
                ViewUtils.applyTint(keyboard.context.getPrimaryButtonColor(), itemBinding.tvToneLabel)
                // Bold and the border follow the item's own selected flag, not the adapter's
                // selected field.
                val isBold = item.selected
                itemBinding.tvToneLabel.setTypeface(null, if (isBold) android.graphics.Typeface.BOLD else android.graphics.Typeface.NORMAL)
                // A null compactLayout counts as not compact, giving 14sp.
                itemBinding.tvToneLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, if (keyboard.compactLayout == true) 12f else 14f)
                itemBinding.aiBorderTone.isVisible = item.selected
                itemBinding.rootLayout.setOnClickListener(
                    ClickDispatcher(29, viewHolder.adapter, item)
                )
            }
            1 -> {
                // A null item returns before any view or listener is set.
                val tone = getItem(position) as String? ?: return
                (holder as? ToneFillWidthViewHolder)?.let { toneHolder ->
                    val isSelected = tone == selected as String?
                    
                    val rootView = toneHolder.binding.rootTextView
                    // Green rounded background for the selected label, secondary background
                    // otherwise.
                    rootView.background = ContextCompat.getDrawable(
                        rootView.context,
                        if (isSelected) R.drawable.bg_button_green_radius_16 
                        else R.drawable.bg_item_button_secondary_radius_16
                    )
                    
                    // Fonts are loaded from assets once and cached; the default typeface is used if loading fails
                    val textView = toneHolder.binding.textView
                    val context = textView.context
                    // A cached typeface is used first. On a miss the font is loaded from assets
                    // and stored in the matching slot. If loading throws, Typeface.DEFAULT is used
                    // without caching, so the next bind tries again.
                    val typeface: Typeface = (if (isSelected) FontCache.bold else FontCache.regular) ?: try {
                        Typeface.createFromAsset(
                            context.assets,
                            if (isSelected) "fonts/NotoSansDisplay-Bold.ttf" else "fonts/NotoSansDisplay-Regular.ttf"
                        ).also {
                            if (isSelected) {
                                FontCache.bold = it
                            } else {
                                FontCache.regular = it
                            }
                        }
                    } catch (e: Exception) {
                        Typeface.DEFAULT
                    }
                    // The typeface is applied as a span on the text.
                    textView.text = SpanUtils.withTypeface(typeface, tone)
                    // The selected label is 1sp smaller, 15 versus 16.
                    textView.setTextSize(
                        TypedValue.COMPLEX_UNIT_SP,
                        if (isSelected) 15f else 16f
                    )
                    textView.setTextColor(
                        ContextCompat.getColor(
                            textView.context,
                            if (isSelected) R.color.white else R.color.color_daynight_black
                        )
                    )
                }
                
                // The listener goes on itemView even when the holder is not a
                // ToneFillWidthViewHolder and the styling block was skipped.
                holder.itemView.setOnClickListener(ClickDispatcher(22, this, tone))
            }
            else -> {
                // Reached only for kind 4, the email tone list.
                val viewHolder = holder as DropdownOptionViewHolder
                val tone = getItem(position) as EmailToneOption
                val itemBinding = viewHolder.binding
                
                itemBinding.optionText.text = tone.displayName
                // The check mark uses EmailToneOption equality, the same comparison
                // setSelectedTone uses to find rows.
                itemBinding.selectedIcon.isVisible = tone == viewHolder.adapter.selected as EmailToneOption?
                
                itemBinding.optionLayout.setOnClickListener(OptionClickDispatcher(6, viewHolder.adapter, tone))
            }
        }
    }
}
