/*
 * Refreshes the upgrade view on a RephraseController. Visibility is computed on the IO dispatcher
 * from messageState and whether input exists, with isError fixed to false. The label is then taken
 * from handleActionButton, and the visibility is applied last.
 */
package ai.fenribex.grammargpt.feature.paraphrase.result

import ai.fenribex.grammargpt.core.ads.freeusage.ActionButtonFrom
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.RephraseController
import unnamed.toSpannableString

internal suspend fun RephraseFragment.updateUpgradeViewVisibility(
    controller: RephraseController,
) {
    val shouldShow = withContext(Dispatchers.IO) {
        val isError = false
        val hasInput = (delegate?.getInputText()?.length ?: 0) > 0
        shouldShowUpgradeView(
            messageState = messageState,
            isError = isError,
            hasInput = hasInput
        )
    }

    val upgradeText = handleActionButton(from = ActionButtonFrom.GENERATE)
    controller.setUpgradeLabel(upgradeText.toSpannableString())

    controller.setUpgradeVisibility(shouldShow)
}
