/*
 * Holds writing option state and collects sub-option keys into groups: addSubOption normalizes and
 * buffers keys, and flushSubOptions joins the buffer into one groups entry and clears it.
 * updateSelection rebuilds options with a new selection, and getParaphraseText reads the first
 * selected paraphrase sub-section from that list.
 */
package unnamed

import ai.fenribex.grammargpt.core.ui.writing.WritingLength
import ai.fenribex.grammargpt.core.ui.writing.model.WritingOption
import ai.fenribex.grammargpt.core.ui.writing.model.WritingSubOptionType

import androidx.lifecycle.ViewModel

import java.util.Locale

class WritingModificationState(private val itemBuilder: WritingSectionsBuilder) : ViewModel() {

    var text : String? = null
    var options : List<WritingOptionItem> = emptyList()
    var primaryOption: WritingOption = WritingOption.GRAMMAR_CHECK
    var secondaryOption: WritingOption = WritingOption.GRAMMAR_CHECK
    var enabled : Boolean = false
    val isEnabled: Boolean = RemoteConfigs.isNewHomepageEnabled
    var selectAll = false
    var isBusy: Boolean = false
    var isLoading: Boolean = false
    var status: ParaphraseToneLockState = ParaphraseToneLockState.DEFAULT

    val groups = mutableListOf<String>()
    private val currentSubOptions: MutableList<String> = mutableListOf()

    fun addSubOption(type: WritingSubOptionType, option: String?) {
        val key = normalizeInput(option) ?: return
        // A LENGTH key equal to the lowercased NORMAL length value is dropped, so only non-default
        // lengths enter a group.
        if (type == WritingSubOptionType.LENGTH && key == WritingLength.NORMAL.value.lowercase()) return
        currentSubOptions.add(key)
    }

    fun flushSubOptions() {
        if (currentSubOptions.isEmpty()) return
        // Example: buffered "formal" then "short" become the single group "formal-short"; nothing
        // is added when the buffer is empty.
        groups.add(currentSubOptions.joinToString(separator = "-"))
        currentSubOptions.clear()
    }

    fun getParaphraseText(): String? {
        // first throws NoSuchElementException when no item has PARAPHRASE, so options must contain
        // one before this is called.
        val paraphraseOption = options.first {  it.writingOption == WritingOption.PARAPHRASE }
        val firstSpecification = paraphraseOption.paraphraseSpecificationList?.firstOrNull { it.specifySections?.any { its -> its.isItemSelected } == true }
        val subSection = firstSpecification?.specifySections?.firstOrNull { it.isItemSelected == true }
        return subSection?.option
    }

    fun updateSelection(optionSelect: WritingOption): ArrayList<WritingOptionItem> {
        val updated = arrayListOf<WritingOptionItem>()
        this.options.forEach { item ->
            val state = optionSelect == item.writingOption
            // When selectAll is set, every item is marked selected; otherwise only items whose
            // option equals optionSelect are.
            updated.add(item.copy(isItemSelected = selectAll || state))
        }
        return updated.also {  options = it}
    }

    companion object {
        // Trims, lowercases and strips spaces; returns null when nothing is left
        @JvmStatic
        fun normalizeInput(value: String?): String? {
            val normalized = value?.trim()?.lowercase(Locale.ROOT)?.replace(" ", "") ?: ""
            return if (normalized.isNotEmpty()) normalized else null
        }
    }

}
