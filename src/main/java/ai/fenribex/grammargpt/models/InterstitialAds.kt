/*
 * Gson model of per-screen Int values, one per screen-open key, plus an isCloseScreen flag. Every
 * property is nullable, so a key missing from the JSON comes out null.
 */
package ai.fenribex.grammargpt.models

import com.google.gson.annotations.SerializedName

data class InterstitialAds(
    @SerializedName("afterOpenLaunchScreen")
    val afterOpenLaunchScreen: Int?,
    @SerializedName("afterOpenGrammarScreen")
    val afterOpenGrammarScreen: Int?,
    @SerializedName("afterOpenRephraseScreen")
    val afterOpenRephraseScreen: Int?,
    @SerializedName("afterOpenEmailScreen")
    val afterOpenEmailScreen: Int?,
    @SerializedName("afterOpenSynonymScreen")
    val afterOpenSynonymScreen: Int?,
    @SerializedName("afterOpenDictionaryScreen")
    val afterOpenDictionaryScreen: Int?,
    @SerializedName("afterOpenExpandShortenScreen")
    val afterOpenExpandShortenScreen: Int?,
    @SerializedName("isCloseScreen")
    val isCloseScreen: Boolean?
)
