/*
 * Gets the generate action text, turns it into a spannable string and sets it on the bottom action
 * bar, if the bar exists.
 */
package ai.fenribex.grammargpt.feature.paraphrase.result

import ai.fenribex.grammargpt.core.ads.freeusage.ActionButtonFrom
import unnamed.toSpannableString

private suspend fun RephraseFragment.loadUpgradeText() {
    toSpannableString(
        handleActionButton(ActionButtonFrom.GENERATE)
    ).also {
        bottomActionBar?.setUpgradeText(it)
    }
}
