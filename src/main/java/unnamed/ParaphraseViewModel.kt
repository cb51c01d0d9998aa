/*
 * Holds the paraphrase mode items and marks which one is selected; resolveMode then reads back the
 * selected mode or a default.
 */
package unnamed

import ai.fenribex.grammargpt.feature.paraphrase.helper.ParaphraseResourceLoader

class ParaphraseViewModel(
    val paraphraseItemBuilder: ParaphraseResourceLoader
) : CloseableHolder() {
    var items: List<ParaphraseModeItem> = emptyList()
    var itemMap: Map<*, *> = emptyMap<Any, Any>()
    lateinit var defaultMode: String

    // Marks the item whose mode matches the given one, falling back to the stored mode.
    fun filterItems(mode: String?): ArrayList<ParaphraseModeItem> {
        return items.map {
            // An empty or null mode falls back to the stored preference, which is queried with the
            // first item's mode, or an empty string if there are no items.
            val selectedMode = mode?.takeIf { it.isNotEmpty() }
                ?: PreferenceStore.getParaphraseMode(items.getOrNull(0)?.mode ?: "")
            it.selected = selectedMode.equals(it.mode, true)
            it
        } as ArrayList<ParaphraseModeItem>
    }

    fun resolveMode(): String {
        // If no item is selected, defaultMode must already be set, or reading the lateinit
        // property throws.
        return items.find { it.selected }?.mode ?: defaultMode
    }
}
