/*
 * Sets the upgrade view's text from handleActionButton for the INPUT source, and does nothing when
 * the fragment has no binding.
 */
package ai.fenribex.grammargpt.feature.home.newhome

import ai.fenribex.grammargpt.core.ads.freeusage.ActionButtonFrom
import unnamed.toSpannableString

internal suspend fun FeatureHomeV2Fragment.updateFreeUsageMessage() {
    binding?.let {
        it.upgradeView.setText(handleActionButton(ActionButtonFrom.INPUT).toSpannableString())
    }
}
