package co.solvaza.library.objects

import androidx.annotation.Keep
import com.google.gson.Gson
import unnamed.IapItemListType

/**
 * One in-app product of the remote item store config: its id, display title and price format, in
 * which "%@" stands for the store price.
 */
@Keep
data class IAPItem(
    val item: String,
    val title: String? = null,
    val format: String? = null,
    val type: String? = null,
    val isPromoted: Boolean = false,
) {
    companion object {
        /** Unparsable JSON gives an empty list. */
        fun parseList(json: String): List<IAPItem> =
            runCatching { Gson().fromJson<List<IAPItem>>(json, IapItemListType().type) }.getOrNull() ?: emptyList()
    }
}
