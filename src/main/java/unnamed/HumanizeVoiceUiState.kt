/*
 * Holds the SKU list, the selected index and an optional screen config. Two states are equal when
 * their lists, index and config are all equal.
 */
package unnamed

import co.solvaza.library.objects.SkuInfo

class HumanizeVoiceUiState(
    val skus: List<SkuInfo>,
    val selectedIndex: Int,
    val screenConfig: DirectStoreScreenConfig?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HumanizeVoiceUiState) return false

        if (skus != other.skus) return false
        if (selectedIndex != other.selectedIndex) return false
        if (screenConfig != other.screenConfig) return false

        return true
    }

    override fun hashCode(): Int {
        var result = skus.hashCode()
        // The index is added directly: with list hash h, index 2 and a null config, the result is
        // (31·h + 2)·31.
        result = 31 * result + selectedIndex
        result = 31 * result + (screenConfig?.hashCode() ?: 0)
        return result
    }
    
    override fun toString(): String {
        return "HumanizeVoiceExit10UiState(skus=$skus, selectedIndex=$selectedIndex, screenConfig=$screenConfig)"
    }
}
