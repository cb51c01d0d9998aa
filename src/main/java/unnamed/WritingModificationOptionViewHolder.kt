/*
 * Binds one writing-option row: its background, radio button and title, and, for the paraphrase
 * option, a section of length and tone chips plus an optional specification section. Both sections
 * are inflated from view stubs the first time they are needed. Their bindings are then kept, so
 * later binds only refresh lists and visibility, and rows for any other option hide them. A chip
 * click or specification click is first reported to stateOwner, and then selectBoundOption asks
 * clickListener to select the row if it is not already selected. These later clicks act on the
 * item stored by the latest bind.
 */
package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.ui.writing.model.WritingOption
import ai.fenribex.grammargpt.core.ui.writing.model.WritingSubOptionType
import ai.fenribex.grammargpt.databinding.ItemWritingModificationOptionBinding
import ai.fenribex.grammargpt.databinding.LayoutWritingModificationAdvanceSectionBinding
import ai.fenribex.grammargpt.databinding.LayoutWritingModificationParaphraseSectionBinding
import ai.fenribex.grammargpt.feature.paraphrase.tonelock.ParaphraseToneLockGate
import android.graphics.Typeface
import android.text.Annotation
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent

class WritingModificationOptionViewHolder(
    private val binding: ItemWritingModificationOptionBinding,
    private val clickListener: ((WritingOption, Boolean) -> Unit)?,
    private val stateOwner: ((WritingSubOptionType, String?) -> Unit)?,
    private val toneChipStateProvider: (String) -> ParaphraseToneLockGate.ChipState,
    private val toneTrialBannerStateProvider: () -> ParaphraseToneLockGate.TrialBannerState,
    private val stateProvider: (() -> Any?)?,
): AbstractViewHolder(binding.root) {

    /**
     * Null until the paraphrase stub inflates; if inflation fails it stays null and the section is
     * skipped for that bind.
     */
    private var paraphraseSectionBinding: LayoutWritingModificationParaphraseSectionBinding? = null
    private var advanceSectionBinding: LayoutWritingModificationAdvanceSectionBinding? = null
    /**
     * Item of the latest bind; the chip and specification listeners are set once at inflate, so
     * they read this field to act on the row now shown.
     */
    private var item: WritingOptionItem? = null

    /**
     * The adapters are created on first access, when a section is inflated, and then reused across
     * binds.
     */
    private val lengthAdapter by lazy {
        WritingSubOptionAdapter()
    }
    private val toneAdapter by lazy {
        // Only tone chips get per-chip state from toneChipStateProvider; length chips are built
        // without it.
        WritingSubOptionAdapter(toneChipStateProvider)
    }
    private val advanceAdapter by lazy {
        ParaphraseSpecificationAdapter()
    }

    override fun bind(data: Any?) {
        // Any value other than a WritingOptionItem throws ClassCastException here.
        val optionItem = data as WritingOptionItem
        item = optionItem
        binding.run {
            root.run {
                setOnClickListener {
                    // The flag is true unless the latest bound item is a single option; a null
                    // item also gives true.
                    clickListener?.invoke(optionItem.writingOption, item?.isSingleOption != true)
                }
                val background = if (optionItem.isItemSelected) R.drawable.bg_writing_option_mode_select
                else R.drawable.bg_item_button_secondary_radius_16_divider
                // A cross-paraphrase item always uses the plain secondary background whatever its
                // selection; otherwise a selected item gets the select background and an
                // unselected one the divider variant.
                this.background = if (optionItem.isCrossParaphrase) {
                    ContextCompat.getDrawable(context, R.drawable.bg_item_button_secondary_radius_16)
                } else {
                    ContextCompat.getDrawable(context, background)
                }
            }
            val writingOption = optionItem.writingOption
            if (writingOption == WritingOption.PARAPHRASE) {
                // A ViewStub is replaced after its first inflate, so the binding is cached and
                // inflation runs only once; if it throws, runCatching gives null and this bind
                // shows no paraphrase section.
                if(paraphraseSectionBinding == null) {
                    runCatching { paraphraseStub.inflate() }.getOrNull()?.let {
                        paraphraseSectionBinding = LayoutWritingModificationParaphraseSectionBinding.bind(it)
                        paraphraseSectionBinding?.run {
                            // Both chip lists wrap into rows laid out left to right from the row
                            // start.
                            rcvLength.layoutManager = FlexboxLayoutManager(rcvLength.context).apply {
                                flexWrap = FlexWrap.WRAP
                                flexDirection = FlexDirection.ROW
                                justifyContent = JustifyContent.FLEX_START
                            }
                            rcvTone.layoutManager = FlexboxLayoutManager(rcvTone.context).apply {
                                flexWrap = FlexWrap.WRAP
                                flexDirection = FlexDirection.ROW
                                justifyContent = JustifyContent.FLEX_START
                            }
                            rcvLength.adapter = lengthAdapter
                            rcvTone.adapter = toneAdapter
                            // Set once here; each routes a chip click, tagged with its sub-option
                            // type, to onSubOptionClick.
                            lengthAdapter.toneClickListener = { chip -> onSubOptionClick(lengthAdapter, WritingSubOptionType.LENGTH, chip.option) }
                            toneAdapter.toneClickListener = { chip -> onSubOptionClick(toneAdapter, WritingSubOptionType.TONE, chip.option) }
                        }
                    }
                }
                paraphraseSectionBinding?.let { paraphraseBinding ->
                    paraphraseBinding.root.run { ViewUtils.visible(this) }
                    // Every chip copies the row's selection flag, so chips in an unselected row
                    // all show as unselected; a null list clears the adapter.
                    val isSelected = optionItem.isItemSelected
                    lengthAdapter.submitList(optionItem.lengths?.map {
                        it.copy(isOptionSelected = isSelected)
                    } ?: emptyList())

                    toneAdapter.submitList(optionItem.tones?.map {
                        it.copy(isOptionSelected = isSelected)
                    } ?: emptyList())

                    paraphraseBinding.tvToneTrialBanner.run {
                        // The provider is read on every bind, so the banner follows the current
                        // trial state rather than a stored one.
                        when (toneTrialBannerStateProvider.invoke()) {
                            ParaphraseToneLockGate.TrialBannerState.HIDDEN -> {
                                ViewUtils.gone(this)
                                // Clearing the listener keeps a recycled banner from carrying over
                                // the used-state tap action.
                                setOnClickListener(null)
                            }

                            ParaphraseToneLockGate.TrialBannerState.TRIAL_AVAILABLE -> {
                                ViewUtils.visible(this)
                                setBackgroundResource(R.drawable.bg_tone_trial_available)
                                text = context.getString(R.string.tone_trial_banner_available)
                                setOnClickListener(null)
                                // setOnClickListener makes a view clickable even with a null
                                // listener, so this must come after it to keep the banner from
                                // taking taps.
                                isClickable = false
                            }

                            ParaphraseToneLockGate.TrialBannerState.TRIAL_USED -> {
                                ViewUtils.visible(this)
                                setBackgroundResource(R.drawable.bg_tone_trial_used)
                                // getText keeps the resource's markup as spans, which getString
                                // would drop.
                                val usedText = context.getText(R.string.tone_trial_banner_used)
                                // Style the parts marked with <annotation type="highlight">
                                text = if (usedText is Spanned) {
                                    // Spans are read from the original text but applied to a copy
                                    // with the same characters, so the offsets match one to one.
                                    val builder = SpannableStringBuilder(usedText)
                                    val highlightColor = ContextCompat.getColor(context, R.color.zomp)
                                    usedText.getSpans(0, usedText.length, Annotation::class.java)
                                        .filter { it.key == "type" && it.value == "highlight" }
                                        .forEach { annotation ->
                                            val start = usedText.getSpanStart(annotation)
                                            val end = usedText.getSpanEnd(annotation)
                                            // Skips annotations with no position or zero width;
                                            // for example, start 4 and end 4 adds no style.
                                            if (start >= 0 && start < end) {
                                                // Each highlighted range becomes bold, underlined
                                                // and colored; the exclusive flags stop the styles
                                                // from spreading to text inserted at either edge.
                                                builder.setSpan(StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                                                builder.setSpan(UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                                                builder.setSpan(ForegroundColorSpan(highlightColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                                            }
                                        }
                                    builder
                                } else {
                                    // A resource without spans is shown unchanged.
                                    usedText
                                }
                                isClickable = true
                                // A tap calls stateProvider and ignores whatever it returns.
                                setOnClickListener {
                                    stateProvider?.invoke()
                                }
                            }
                        }
                    }
                }

                val specsList = optionItem.paraphraseSpecificationList
                // The specification section shows only for a non-empty list; a null or empty list
                // hides a section already inflated.
                if (!specsList.isNullOrEmpty()) {
                    if (advanceSectionBinding == null) {
                        runCatching { advanceParaphraseStub.inflate() }.getOrNull()?.let {
                            advanceSectionBinding = LayoutWritingModificationAdvanceSectionBinding.bind(it)
                            advanceSectionBinding?.run {
                                rcvSpecifyFor.layoutManager = LinearLayoutManager(root.context)
                                rcvSpecifyFor.adapter = advanceAdapter
                                // A specification value goes straight to stateOwner, and a
                                // selection inside the list asks for the row to be selected.
                                advanceAdapter.specificationListener = { value -> stateOwner?.invoke(WritingSubOptionType.SPECIFICATION, value) }
                                advanceAdapter.selectionListener = { selectBoundOption() }
                            }
                        }
                    }
                    advanceSectionBinding?.let { advanceBinding ->
                        advanceBinding.root.run { ViewUtils.visible(this) }
                        val isSelected = optionItem.isItemSelected
                        // Each entry takes the row's selection flag, the same way the chips do
                        // above.
                        val list = specsList.map { specItem ->
                            specItem.run {
                                ParaphraseSpecificationItem(
                                    title = title,
                                    specifySections = specifySections.map { item ->
                                        item.copy(isOptionSelected = isSelected)
                                    }
                                )
                            }
                        }
                        advanceAdapter.submitList(list)

                        val flatListSpec = list.flatMap {
                            it.specifySections
                        }
                        // The first entry that is both item-selected and option-selected sets the
                        // search text; in an unselected row every entry has isOptionSelected
                        // false, so searchText becomes null.
                        val selectedOption = flatListSpec.find {
                            it.isItemSelected && it.isOptionSelected
                        }

                        advanceAdapter.searchText = selectedOption?.option
                    }
                } else {
                    advanceSectionBinding?.let { advanceBinding ->
                        advanceBinding.root.run { ViewUtils.gone(this) }
                    }
                }
            } else {
                // A recycled holder may have inflated sections for a paraphrase row, so other
                // options hide both.
                paraphraseSectionBinding?.let { paraphraseBinding ->
                    paraphraseBinding.root.run { ViewUtils.gone(this) }
                }
                advanceSectionBinding?.let { advanceBinding ->
                    advanceBinding.root.run { ViewUtils.gone(this) }
                }
            }
            radioButton.run {
                // Hidden only when the item is both cross-paraphrase and a single option.
                visibility = if (optionItem.run {
                        isCrossParaphrase && isSingleOption
                    }) View.GONE else View.VISIBLE
                isChecked = optionItem.isItemSelected
            }
            titleText.text = optionItem.writingOptionTitle
        }
    }

    /** Selects the bound option when it is not selected yet. */
    private fun selectBoundOption() {
        // Uses the same second argument as the row click; a row that is already selected gets no
        // call, so repeated chip taps don't trigger selection again.
        item?.let { bound -> if (!bound.isItemSelected) clickListener?.invoke(bound.writingOption, !bound.isSingleOption) }
    }

    /** The chip is marked in its row and reported before the option itself is selected. */
    private fun onSubOptionClick(adapter: WritingSubOptionAdapter, type: WritingSubOptionType, option: String) {
        // Without a bound item the click is ignored before any chip is marked.
        if (item == null) return
        // Order is mark chip, report value, then select row; for example, tapping a tone chip on
        // an unselected paraphrase row calls stateOwner with TONE and the chip's option, then
        // clickListener with PARAPHRASE.
        adapter.selectTone(option)
        stateOwner?.invoke(type, option)
        selectBoundOption()
    }

}
