/*
 * Stores the current time in milliseconds under the key that lastTimeShowDiscountBanner reads
 * back.
 */
package ai.fenribex.grammargpt.feature.home.newhome

import ai.fenribex.grammargpt.core.preference.SharedPreferenceKey
import unnamed.PreferenceWriter

fun FeatureHomeV2Fragment.saveDiscountBannerTime() {
    PreferenceWriter.saveValue(
        preferenceManager,
        SharedPreferenceKey.LONG_LAST_TIME_DISPLAY_DISCOUNT_BANNER,
        System.currentTimeMillis()
    )
}
