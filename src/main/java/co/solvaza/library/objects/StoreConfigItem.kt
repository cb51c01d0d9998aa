package co.solvaza.library.objects

import androidx.annotation.Keep

@Keep
data class StoreConfigItem(
    val name: String,
    val items: List<String>,
    val type: String,
    var promoted: String? = null
) {
    /**
     * Known values for type; promoted is mutable and defaults to null.
     */
    companion object {
        const val TYPE_STORE = "store"
        const val TYPE_DIRECT_STORE = "direct"
    }
}
