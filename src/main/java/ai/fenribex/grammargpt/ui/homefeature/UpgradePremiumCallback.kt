/*
 * Hides the fragment's upgrade-to-premium view when the callback fires.
 */
package ai.fenribex.grammargpt.ui.homefeature

import unnamed.UnitCallback

class UpgradePremiumCallback(private val test: FeatureHomeFragmentTest02) : UnitCallback {
    override fun onCallback() {
        test.hideUpgradePremiumView()
    }
}
