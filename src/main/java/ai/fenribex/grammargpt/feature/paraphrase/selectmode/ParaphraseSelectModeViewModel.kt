/*
 * Holds the paraphrase mode groups offered for selection, a default mode and a default tone per
 * mode, and turns taps into saved settings. initResources fills all three from
 * ParaphraseItemBuilder on a background dispatcher, and it must finish before getSelectMode runs
 * with no selected group, since defaultMode is lateinit. getParaphraseSelectModeItems marks the
 * selected group in the list, and updateTones keeps a group's picked tone. saveMode and
 * getSelectTone resolve a tone by falling back from the group's selected tone to the mode's
 * default tone.
 */
package ai.fenribex.grammargpt.feature.paraphrase.selectmode

import ai.fenribex.grammargpt.feature.paraphrase.helper.ParaphraseItemBuilder
import ai.fenribex.grammargpt.feature.paraphrase.helper.ParaphraseMode
import ai.fenribex.grammargpt.ui.rephrase.ParaphraseModeHelper
import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.ParaphraseToneGroup

class ParaphraseSelectModeViewModel(
    private val paraphraseItemBuilder: ParaphraseItemBuilder
) : ViewModel() {

    private var paraphraseModeItems: List<ParaphraseToneGroup> = listOf()
    private var defaultToneMap: Map<ParaphraseMode, String> = emptyMap()
    private lateinit var defaultMode: String

    /**
     * Returns copies in which only the groups whose title matches the mode, ignoring case, are
     * flagged selected. A null or empty mode counts as absent.
     */
    fun getParaphraseSelectModeItems(mode: String? = null): List<ParaphraseToneGroup> {
        return paraphraseModeItems.map {
            // Without an explicit mode, the selection is derived from the first item's title
            val selectMode = mode.takeIf { item -> item.isNullOrEmpty().not() }
                ?: ParaphraseModeHelper.getParaphraseMode(
                    paraphraseModeItems.getOrNull(0)?.title ?: ""
                )
            it.copy(selected = selectMode.equals(it.title, true))
        }
    }

    /** The mode tapped last, saved by [saveMode]. */
    var selectedParaphraseMode: String? = null

    /** Keeps the tones of the tapped [group], with its chosen tone, so the list and [saveMode] read it. */
    fun updateTones(group: ParaphraseToneGroup) {
        // Titles are matched ignoring case, and only tones is replaced, so the group's selected
        // flag stays as it was.
        paraphraseModeItems = paraphraseModeItems.map { if (it.title.equals(group.title, true)) it.copy(tones = group.tones) else it }
    }

    /** Stores the chosen mode and its tone as the paraphrase settings. */
    fun saveMode(context: Context) {
        // A tapped mode takes precedence over the group flagged selected in the list.
        val mode = selectedParaphraseMode ?: getSelectMode()
        // With no selected tone in the mode's group, the localized mode name is mapped to a
        // ParaphraseMode to look up its default tone. If that also fails, an empty tone is saved.
        val tone = paraphraseModeItems.firstOrNull { it.title.equals(mode, true) }?.tones?.firstOrNull { it.selected }?.tone
            ?: defaultToneMap[ParaphraseMode.fromLocalizedName(context, mode)].orEmpty()
        ParaphraseModeHelper.setParaphraseMode(mode)
        ParaphraseModeHelper.saveToneMap(mode, tone)
    }

    fun getSelectMode(): String {
        return paraphraseModeItems.firstOrNull { it.selected }?.title ?: defaultMode
    }

    fun getSelectTone(context: Context): String {
        val selectMode = getSelectMode()
        return paraphraseModeItems.firstOrNull {
            it.title.equals(
                selectMode,
                true
            )
        }?.tones?.firstOrNull { it.selected }?.tone
            ?: defaultToneMap[ParaphraseMode.fromLocalizedName(context, selectMode)] ?: ""
    }

    fun initResources(context: Context) = viewModelScope.launch(Dispatchers.Default) {
        defaultMode = paraphraseItemBuilder.getDefaultSelectMode(context)
        defaultToneMap = paraphraseItemBuilder.buildDefaultTones(context)
        paraphraseModeItems = paraphraseItemBuilder.initResources(
            context,
            defaultToneMap,
        )
    }
}
