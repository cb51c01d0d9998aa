/*
 * Sets BOOL_IS_PURCHASED_FROM_DISCOUNT to true through PrefsWriter and the fragment's manager; the
 * operator invoke lets the instance be called like a function.
 */
package ai.fenribex.grammargpt.feature.home.newhome

import ai.fenribex.grammargpt.core.preference.SharedPreferenceKey
import unnamed.PrefsWriter

class FeatureHomeV2FragmentMarkOnPurchaseFromDiscount1(private val fragment: FeatureHomeV2Fragment) {
    operator fun invoke(){
        val manager = fragment.manager
        PrefsWriter.putValue(manager, SharedPreferenceKey.BOOL_IS_PURCHASED_FROM_DISCOUNT, true)
    }
}
