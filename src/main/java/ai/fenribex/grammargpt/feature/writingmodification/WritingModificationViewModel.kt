/*
 * Holds the writing-option screen's flags, the chosen option and a list of option items that
 * initResources builds. Each update replaces that list with mapped copies. The getters read the
 * paraphrase item's tone, length and specification choices from this list, so initResources must
 * run first.
 */
package ai.fenribex.grammargpt.feature.writingmodification

import ai.fenribex.grammargpt.core.ui.writing.WritingLength
import ai.fenribex.grammargpt.core.ui.writing.WritingTone
import ai.fenribex.grammargpt.core.ui.writing.model.WritingOption
import ai.fenribex.grammargpt.core.ui.writing.model.WritingSubOptionType
import android.content.Context
import androidx.lifecycle.ViewModel
import unnamed.DirectStoreConfigFactory
import unnamed.WritingModificationItem
import unnamed.WritingOptionItemBuilder

class WritingModificationViewModel(
    private val itemBuilder: WritingOptionItemBuilder
) : ViewModel() {

    // Flags
    var userInput: String? = null
    var isCrossParaphrase: Boolean = false
    var isFromRephrase: Boolean = false
    /**
     * Read once, when the view model is created.
     */
    var newHomepage: Boolean = DirectStoreConfigFactory.isNewHomepageEnabled()
    var isUsingTryExample: Boolean = false

    // Selections
    var prevSelectedWritingOption: WritingOption = WritingOption.GRAMMAR_CHECK
    /**
     * Copies the starting value once; later changes to prevSelectedWritingOption do not change it.
     */
    var selectedWritingOption: WritingOption = prevSelectedWritingOption

    // Items
    private var writingOptionItems: List<WritingModificationItem> = emptyList()
    fun getWritingOptionItems(optionSelect: WritingOption = selectedWritingOption): List<WritingModificationItem> {
        // The remapped list is stored, so later getters see this selection; when isCrossParaphrase
        // is true every item is marked selected.
        writingOptionItems = writingOptionItems.map { item ->
            item.withSelected(optionSelect == item.option || isCrossParaphrase)
        }
        return writingOptionItems
    }

    // Getters
    fun getSelectedLength(context: Context): String {
        // first throws NoSuchElementException if the list has no PARAPHRASE item, for example
        // before initResources has run.
        val item = writingOptionItems.first { it.option == WritingOption.PARAPHRASE }

        // If no length is selected, or its value is empty, the localized NORMAL label is used
        // instead; if resolveValue returns null, NORMAL.value is returned.
        val labelKey = item.lengthItems?.firstOrNull { it.selected }?.value
            ?.takeIf(String::isNotEmpty)
            ?: context.getString(WritingLength.NORMAL.stringRes)

        return WritingLength.resolveValue(context, labelKey)
            ?: WritingLength.NORMAL.value
    }

    fun getSelectedParaphraseSpecification(): String? {
        val item = writingOptionItems.first { it.option == WritingOption.PARAPHRASE }
        // Takes the first group that holds a selected entry and returns that entry's value, or
        // null when nothing is selected or there are no groups.
        return item.specificationItems
            ?.firstOrNull { spec -> spec.items.any { it.selected } }
            ?.items
            ?.firstOrNull { it.selected }
            ?.value
    }

    fun getSelectedTone(context: Context): String {
        val item = writingOptionItems.first { it.option == WritingOption.PARAPHRASE }

        // Uses the same fallback chain as length, with STANDARD as the default tone.
        val labelKey = item.toneItems?.firstOrNull { it.selected }?.value
            ?.takeIf(String::isNotEmpty)
            ?: context.getString(WritingTone.STANDARD.stringRes)

        return WritingTone.resolveValue(context, labelKey)
            ?: WritingTone.STANDARD.value
    }

    fun initResources(context: Context, notShowGrammar: Boolean, isAdvanceParaphrase: Boolean) {
        // Passes the current isCrossParaphrase, so set that flag before calling this.
        writingOptionItems = itemBuilder.build(
            context = context,
            notShowGrammar = notShowGrammar,
            isAdvanceParaphrase = isAdvanceParaphrase,
            isCrossParaphrase = isCrossParaphrase
        )
    }

    fun updateSubOptionSelection(type: WritingSubOptionType, value: String?) {
        // Only the paraphrase item is rebuilt; other items are returned as they are.
        writingOptionItems = writingOptionItems.map { item ->
            if (item.option != WritingOption.PARAPHRASE) return@map item

            when (type) {
                // Selection is a case-insensitive match on value: a null value, or one with no
                // match, leaves every entry unselected, and several equal values would all be
                // selected.
                WritingSubOptionType.TONE -> item.copy(
                    toneItems = item.toneItems?.map { tone ->
                        tone.withSelected(tone.value.equals(value, ignoreCase = true))
                    }
                )

                WritingSubOptionType.LENGTH -> item.copy(
                    lengthItems = item.lengthItems?.map { length ->
                        length.withSelected(length.value.equals(value, ignoreCase = true))
                    }
                )

                // An entry ends up both selected and enabled only when it matches; every other
                // entry in every group is disabled, and a null value clears them all.
                WritingSubOptionType.SPECIFICATION -> item.copy(
                    specificationItems = item.specificationItems?.map { group ->
                        group.copy(
                            items = group.items.map { paraphrase ->
                                val isSelected = value != null && value.equals(paraphrase.value, ignoreCase = true)
                                paraphrase.withSelected(isSelected).withEnabled(isSelected)
                            }
                        )
                    }
                )
            }
        }
    }
}
