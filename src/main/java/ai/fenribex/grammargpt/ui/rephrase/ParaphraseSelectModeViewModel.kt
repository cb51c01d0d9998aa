/*
 * Loads mode items and default mode and tone data in the background, then reports which mode and
 * tone are selected. Call initResources and let its Job finish first: defaultMode is lateinit, so
 * getSelectMode throws if no item is selected before it is assigned.
 */
package ai.fenribex.grammargpt.ui.rephrase

import ai.fenribex.grammargpt.domain.ParaphraseItemBuilder
import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import unnamed.ParaphraseModeItem
import unnamed.ParaphraseModeResolver

class ParaphraseSelectModeViewModel(
    private val paraphraseItemBuilder: ParaphraseItemBuilder
) : ViewModel() {

    private var paraphraseModeItems = emptyList<ParaphraseModeItem>()
    private lateinit var defaultMode: String

    private var defaultToneMap = emptyMap<ParaphraseMode, String>()

    fun getParaphraseSelectModeItems(mode: String? = null): List<ParaphraseModeItem> {
        return paraphraseModeItems.map {
            // Fall back to the mode resolved from the first item when none is given
            val type = mode?.takeIf { m -> m.isNotEmpty() } ?: ParaphraseModeResolver.resolve(
                paraphraseModeItems.getOrNull(0)?.name ?: ""
            )
            // Names match case-insensitively, so mode "formal" selects an item named "Formal".
            it.withSelected(type.equals(it.name, true))
        }
    }

    fun getSelectMode(): String {
        // The first selected item wins, and defaultMode is used only when none is selected.
        return paraphraseModeItems.find { it.selected }?.name ?: defaultMode
    }

    fun getSelectTone(context: Context): String {
        val mode = getSelectMode()
        // The default map is used when no item matches, tones is null, or no tone is selected.
        return paraphraseModeItems.find { it.name.equals(mode, true) }
            ?.tones
            ?.firstOrNull { it.selected }
            ?.value
            ?: defaultToneMap[ParaphraseMode.fromLabel(context, mode)].orEmpty()
    }

    fun initResources(context: Context): Job {
        return viewModelScope.launch(Dispatchers.Default) {
            defaultMode = paraphraseItemBuilder.defaultMode(context)
            defaultToneMap = paraphraseItemBuilder.defaultToneMap(context)
            // Runs after defaultToneMap is assigned because the builder takes that map as input.
            paraphraseModeItems = paraphraseItemBuilder.buildModeItems(context, defaultToneMap)
        }
    }
}
