/*
 * Loads the screen and store configs off the main thread and merges both into the activity's UI
 * state. Then, when SKUs exist and useSelectedSku is not set, it resets the selected index to the
 * default found by findSkuIndex.
 */
package ai.fenribex.grammargpt.feature.directstore.directstorehumanizer

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.findStoreConfig

internal suspend fun BaseHumanizeDirectStoreActivity.loadConfigs() {
    val (screen, config) = withContext(Dispatchers.IO) {
        getDirectStoreConfig() to findStoreConfig()
    }
    setUiState(getUiState().copy(screenConfig = screen, termConfig = config))

    val skus = getUiState().skus
    if (skus.isNotEmpty() && !useSelectedSku) {
        setUiState(
            getUiState().copy(
                selectedIndex = findSkuIndex(null, skus)
            )
        )
    }
}
