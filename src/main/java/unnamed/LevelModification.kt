/*
 * Gson model read from the keys title, expandNumberWord and shortenNumberWord; any missing key
 * leaves its property null.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class LevelModification(
    @SerializedName("title")
    val title: String? = null,

    @SerializedName("expandNumberWord")
    val expandNumberWord: Int? = null,

    @SerializedName("shortenNumberWord")
    val shortenNumberWord: Int? = null
)
