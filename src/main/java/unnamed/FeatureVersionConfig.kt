package unnamed

import com.google.gson.annotations.SerializedName

/** Which version of each writing tool remote config turns on (key featureVersionConfig). */
data class FeatureVersionConfig(
    @SerializedName("grammarVersion")
    val grammarVersion: String? = null,
    @SerializedName("paraphraseVersion")
    val paraphraseVersion: String? = null,
    @SerializedName("emailVersion")
    val emailVersion: String? = null,
    @SerializedName("dictionaryVersion")
    val dictionaryVersion: String? = null,
    @SerializedName("synonymVersion")
    val synonymVersion: String? = null,
    @SerializedName("antonymVersion")
    val antonymVersion: String? = null,
)
