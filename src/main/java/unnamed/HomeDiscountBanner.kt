/*
 * Holds discount banner settings that Gson fills through the serialized names, and every field
 * stays null when it is absent from the JSON. The getters turn the raw values into usable ones:
 * the banner type string becomes an enum constant, and the countdown gets a one-day fallback.
 */
package unnamed

import ai.fenribex.grammargpt.core.ads.model.HomeDiscountBannerType
import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import java.util.concurrent.TimeUnit

class HomeDiscountBanner {
    @SerializedName("isEnable")
    private var isEnabled: Boolean? = null

    @SerializedName("bannerType")
    private var bannerType: String? = null

    @SerializedName("title")
    private var title: String? = null

    @SerializedName("countdownMillis")
    private var countdownMillis: Long? = null

    fun getBannerType(): HomeDiscountBannerType? {
        return try {
            // Compares enum constant names without regard to case, so a stored "default" or
            // "DEFAULT" both match DEFAULT. An unknown or null bannerType also yields DEFAULT.
            HomeDiscountBannerType.entries.firstOrNull { type ->
                TextUtils.equals(
                    type.name.lowercase(),
                    bannerType?.lowercase()
                )
            }.let { type ->
                type ?: HomeDiscountBannerType.DEFAULT
            }
        } catch (e: Exception) {
            // Null is returned only when the lookup throws.
            null
        }
    }

    fun getTitle(): String? {
        return title
    }

    fun getEnabled(): Boolean? {
        return isEnabled
    }

    fun getCountdownMillis(): Long {
        // Null, zero or negative values fall back to one day (86,400,000 ms), so 0 gives a full
        // day while 5000 is kept.
        return countdownMillis?.takeIf { it > 0L } ?: DEFAULT_COUNTDOWN_MILLIS
    }

    companion object {
        val DEFAULT_COUNTDOWN_MILLIS = TimeUnit.DAYS.toMillis(1)
    }
}
