/*
 * Holds screen settings read from JSON through Gson: a UI version, hint placement, counters for
 * when to show limited-use messages and banner ads, voice and scan limit flags, and nested
 * paraphrase settings.
 */
package ai.fenribex.grammargpt.models

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable and defaults to null, so a key missing from the JSON stays null and each
 * reader must supply its own fallback.
 */
data class UIScreenConfig(
    @SerializedName("uiVersion")
    val uiVersion: Int? = null,
    @SerializedName("isHintPlaceCenter")
    val isHintPlaceCenter: Boolean? = null,
    @SerializedName("countToShowLimitedMessage")
    val countToShowLimitedMessage: Int? = null,
    @SerializedName("countToShowDiscountBannerAds")
    val countToShowDiscountBannerAds: Int? = null,
    @SerializedName("countToShowBottomBannerAds")
    val countToShowBottomBannerAds: Int? = null,
    @SerializedName("isLimitedVoice")
    val isLimitedVoice: Boolean? = null,
    @SerializedName("isLimitedScan")
    val isLimitedScan: Boolean? = null,
    @SerializedName("paraphraseConfig")
    val paraphraseConfig: ParaphraseConfig? = null,
)
