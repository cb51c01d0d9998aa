/*
 * Puts the free-usage text for the input button on the upgrade view and, if present, the email
 * delegate; does nothing without a binding.
 */
package ai.fenribex.grammargpt.feature.home

import ai.fenribex.grammargpt.core.ads.freeusage.ActionButtonFrom
import unnamed.toSpannableString

internal suspend fun FeatureHomeFragment.updateFreeUsageMessage() {
        val binding = this.binding ?: return
        val usageMessage = handleActionButton(ActionButtonFrom.INPUT).toSpannableString()
        binding.upgradeView.text = usageMessage

        emailDelegate?.showSpannable(usageMessage)
    }
