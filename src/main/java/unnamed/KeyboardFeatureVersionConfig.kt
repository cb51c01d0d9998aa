/*
 * Holds one version string per keyboard feature, as read by Gson from JSON keys of the same names;
 * a key missing from the JSON leaves its field null.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class KeyboardFeatureVersionConfig(
    @SerializedName("grammarVersion")
    val grammarVersion: String?,
    @SerializedName("paraphraseVersion")
    val paraphraseVersion: String?,
    @SerializedName("emailVersion")
    val emailVersion: String?,
    @SerializedName("dictionaryVersion")
    val dictionaryVersion: String?,
    @SerializedName("synonymVersion")
    val synonymVersion: String?,
    @SerializedName("antonymVersion")
    val antonymVersion: String?
)
