/*
 * Stores a true purchased-from-discount flag through the fragment's preference manager.
 */
package ai.fenribex.grammargpt.feature.home

import ai.fenribex.grammargpt.core.preference.SharedPreferenceKey
import unnamed.PreferenceWriter

fun FeatureHomeFragment.markOnPurchaseFromDiscount() {
    PreferenceWriter.put(manager, SharedPreferenceKey.BOOL_IS_PURCHASED_FROM_DISCOUNT, true)
}
