/*
 * Binds one writing-modification row in a RecyclerView: its background, radio button and title,
 * plus two sections inflated from view stubs for the paraphrase option. The paraphrase section
 * holds flex-wrapped length and tone lists. The advance section holds a vertical specifications
 * list and is shown only when the item has specifications. bind stores the item in currentItem,
 * which the click handlers set up at inflation read later, so a reused holder acts on its latest
 * item. Sub-option picks go out through onSubOptionSelected and, if the row is not yet selected,
 * also through onItemClick; tone focus changes pass to onFocus.
 */
package ai.fenribex.grammargpt.feature.writingmodification.adapter

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.common.ext.hide
import ai.fenribex.grammargpt.core.common.ext.show
import ai.fenribex.grammargpt.core.ui.base.BaseUIItemViewHolder
import ai.fenribex.grammargpt.core.ui.writing.model.WritingOption
import ai.fenribex.grammargpt.core.ui.writing.model.WritingSubOptionType
import ai.fenribex.grammargpt.databinding.ItemWritingModificationOptionBinding
import ai.fenribex.grammargpt.databinding.LayoutWritingModificationAdvanceSectionBinding
import ai.fenribex.grammargpt.databinding.LayoutWritingModificationParaphraseSectionBinding

import android.content.Context
import android.graphics.drawable.Drawable

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent

import unnamed.ViewStubInflater
import unnamed.WritingModificationItem

class WritingModificationViewHolder(
    private val binding: ItemWritingModificationOptionBinding,
    var onItemClick: ((WritingModificationItem) -> Unit)? = null,
    var onFocus: ((Boolean) -> Unit)? = null,
    var onSubOptionSelected: ((WritingSubOptionType, String) -> Unit)? = null
) : BaseUIItemViewHolder<WritingModificationItem>(binding.root) {

    /**
     * Set on every bind and read by the section listeners when clicked, because those listeners
     * are attached only once per holder and cannot capture each bound item.
     */
    private var currentItem: WritingModificationItem? = null

    private val lengthAdapter: WritingSelectToneAdapter by lazy { WritingSelectToneAdapter() }
    private val toneAdapter: WritingSelectToneAdapter by lazy { WritingSelectToneAdapter() }
    private val paraphraseSpecificationAdapter: ParaphraseSpecificationAdapter by lazy { ParaphraseSpecificationAdapter() }
    /**
     * Null until the stub is first inflated; after that it is cached for the life of the holder,
     * so setup and listener wiring happen exactly once.
     */
    private var paraphraseBinding: LayoutWritingModificationParaphraseSectionBinding? = null
    private var advanceBinding: LayoutWritingModificationAdvanceSectionBinding? = null

    private fun getParaphraseBinding(): LayoutWritingModificationParaphraseSectionBinding? {
        if (paraphraseBinding == null) {
            // If inflateOrNull yields no view, the field stays null and the caller skips the
            // section, so a later call may try again.
            ViewStubInflater.inflateOrNull(binding.viewStubParaphrase)?.let { view ->
                paraphraseBinding = LayoutWritingModificationParaphraseSectionBinding.bind(view)
                setupParaphraseViews(paraphraseBinding!!)
            }
        }
        return paraphraseBinding
    }

    private fun getAdvanceBinding(): LayoutWritingModificationAdvanceSectionBinding? {
        if (advanceBinding == null) {
            ViewStubInflater.inflateOrNull(binding.viewStubAdvanceParaphrase)?.let { view ->
                advanceBinding = LayoutWritingModificationAdvanceSectionBinding.bind(view)
                setupAdvanceViews(advanceBinding!!)
            }
        }
        return advanceBinding
    }

    private fun initFlexBoxLayoutManager(rcvSubOption: RecyclerView) {
        val layoutManager = FlexboxLayoutManager(rcvSubOption.context)
        layoutManager.flexWrap = FlexWrap.WRAP
        layoutManager.flexDirection = FlexDirection.ROW
        layoutManager.justifyContent = JustifyContent.FLEX_START
        rcvSubOption.layoutManager = layoutManager
    }

    private fun setupAdvanceViews(binding: LayoutWritingModificationAdvanceSectionBinding) {
        binding.rcvSpecifyFor.layoutManager = LinearLayoutManager(binding.root.context, LinearLayoutManager.VERTICAL, false)
        binding.rcvSpecifyFor.adapter = paraphraseSpecificationAdapter
        paraphraseSpecificationAdapter.setOnSpecificationSelected { spec ->
            onSubOptionSelected?.invoke(WritingSubOptionType.SPECIFICATION, spec)
        }

        // A tap anywhere on the specifications section selects the parent row, but only when the
        // row is unselected, so an already selected row does not get a second click.
        paraphraseSpecificationAdapter.setOnSectionClick {
            currentItem?.let { item ->
                if (!item.isSelected) {
                    onItemClick?.invoke(item)
                }
            }
        }
    }

    private fun setupParaphraseViews(binding: LayoutWritingModificationParaphraseSectionBinding) {
        initFlexBoxLayoutManager(binding.rcvLength)
        initFlexBoxLayoutManager(binding.rcvTone)
        binding.rcvLength.adapter = lengthAdapter
        binding.rcvTone.adapter = toneAdapter

        // Choosing a length or tone marks it chosen in its own list, reports it, then selects the
        // parent row if needed, so picking a sub-option also picks the paraphrase mode.
        lengthAdapter.onItemClick = { option ->
            currentItem?.let { item ->
                lengthAdapter.selectTone(option.value)
                onSubOptionSelected?.invoke(WritingSubOptionType.LENGTH, option.value)
                if (!item.isSelected) {
                    onItemClick?.invoke(item)
                }
            }
        }

        toneAdapter.onItemClick = { option ->
            currentItem?.let { item ->
                toneAdapter.selectTone(option.value)
                onSubOptionSelected?.invoke(WritingSubOptionType.TONE, option.value)
                if (!item.isSelected) {
                    onItemClick?.invoke(item)
                }
            }
        }

        toneAdapter.onFocus = { isFocus ->
            onFocus?.invoke(isFocus)
        }
    }

    override fun bind(item: WritingModificationItem) {
        currentItem = item

        // This listener captures the bound item directly and is replaced on each bind, unlike the
        // section listeners that go through currentItem.
        binding.root.setOnClickListener { onItemClick?.invoke(item) }
        binding.root.background = getItemBackgroundDrawable(
            binding.root.context,
            item.isSelected,
            item.isCrossParaphrase
        )

        if (item.option == WritingOption.PARAPHRASE) {
            getParaphraseBinding()?.let { binding ->
                binding.root.show()
                // A null option list becomes an empty list, and each option is marked with the
                // row's selection state.
                lengthAdapter.submitItems(item.lengthOptions?.map { option ->
                    option.withSelected(item.isSelected)
                } ?: listOf())

                toneAdapter.submitItems(item.toneOptions?.map { option ->
                    option.withSelected(item.isSelected)
                } ?: listOf())
            }

            if (item.specifications.isNullOrEmpty()) {
                // Reads the field rather than the getter, so a section never inflated is not
                // inflated just to be hidden.
                advanceBinding?.root?.hide()
            } else {
                getAdvanceBinding()?.let { binding ->
                    binding.root.show()
                    paraphraseSpecificationAdapter.submitItems(item.specifications.map { spec ->
                        spec.withSelected(item.isSelected)
                    })
                }
            }
        } else {
            // Rows for other options hide only sections a previous paraphrase bind left inflated,
            // since views are reused across positions.
            paraphraseBinding?.root?.hide()
            advanceBinding?.root?.hide()
        }

        with(binding.radioButton) {
            // Hidden only when the row is cross-paraphrase and the radio is enabled. For example,
            // isCrossParaphrase true with isRadioEnabled false still shows it.
            isVisible = !item.isCrossParaphrase || !item.isRadioEnabled
            isChecked = item.isSelected
        }

        binding.tvWritingOptionTitle.setText(item.title)
    }

    private fun getItemBackgroundDrawable(context: Context, isItemSelected: Boolean, isCrossParaphrase: Boolean): Drawable? {
        // Selected rows use the mode-select background and unselected rows the divider background.
        var drawableResID = if (isItemSelected) R.drawable.bg_writing_option_mode_select else R.drawable.bg_item_button_secondary_radius_16_divider
        // Cross-paraphrase rows always get the plain secondary background, whatever their
        // selection, so the value chosen above applies only to other rows.
        val drawable = if (isCrossParaphrase)
            ContextCompat.getDrawable(context, R.drawable.bg_item_button_secondary_radius_16)
        else
            ContextCompat.getDrawable(context, drawableResID)

        return drawable
    }

}
