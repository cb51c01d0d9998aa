/*
 * Holds discount offer settings read by Gson, plus two derived values: a banner type resolved from
 * its string and a countdown length that falls back to one day.
 */
package ai.fenribex.grammargpt.models

import ai.fenribex.grammargpt.core.ads.model.HomeDiscountBannerType
import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import java.util.Locale
import java.util.concurrent.TimeUnit

data class DiscountDirectStoreConfig(
    @SerializedName("isEnable")
    val isEnable: Boolean?,
    @SerializedName("bannerType")
    val bannerType: String?,
    @SerializedName("title")
    val title: String?,
    @SerializedName("countdownMillis")
    val countdownMillis: Long?,
) {
    /**
     * Matches names in lowercase under Locale.ROOT, so "Default" or "DEFAULT" find the same entry;
     * a null or unknown bannerType gives DEFAULT.
     */
    val homeDiscountBannerType: HomeDiscountBannerType?
        get() = try {
            HomeDiscountBannerType.entries.find { type ->
                TextUtils.equals(
                    type.name.lowercase(Locale.ROOT),
                    bannerType?.lowercase(Locale.ROOT)
                )
            } ?: HomeDiscountBannerType.DEFAULT
        } catch (e: Exception) {
            null
        }

    /**
     * Missing, zero or negative countdownMillis gives 86,400,000 ms; a value such as 5000 is kept.
     */
    val effectiveCountdownMillis: Long
        get() = countdownMillis?.takeIf { it > 0L } ?: DEFAULT_COUNTDOWN_MILLIS

    companion object {
        private val DEFAULT_COUNTDOWN_MILLIS: Long = TimeUnit.DAYS.toMillis(1L)
    }
}
