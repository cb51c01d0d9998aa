/*
 * Describes one store config entry that Gson builds from a JSON array; type is compared against
 * the two constants, and promoted can be set after parsing.
 */
package co.solvaza.library.objects

import androidx.annotation.Keep
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

@Keep
data class StoreConfigItem(
    val name: String,
    val items: List<String>,
    val type: String,
    var promoted: String? = null
) {
    companion object {
        const val TYPE_STORE = "store"
        const val TYPE_DIRECT_STORE = "direct"

        /** The entries of a store config JSON array; unparsable JSON gives none. */
        fun parseList(json: String): List<StoreConfigItem> =
            runCatching { Gson().fromJson<List<StoreConfigItem>>(json, object : TypeToken<List<StoreConfigItem>>() {}.type) }
                .getOrNull() ?: emptyList()
    }
}
