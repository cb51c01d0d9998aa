/*
 * Sets up the upgrade button on the paraphrase result screen, but only while the view exists and
 * the message state is still INIT. The button gets an italic title built from the generate action
 * text. It is shown only to non-premium users and tracks loading on the view's lifecycle. The
 * action view and the second binding's root are then revealed.
 */
package ai.fenribex.grammargpt.feature.paraphrase.result

import ai.fenribex.grammargpt.core.ads.freeusage.ActionButtonFrom
import ai.fenribex.grammargpt.core.common.model.MessageState
import android.text.SpannableString
import android.view.View
import unnamed.TextSpanStyle
import unnamed.ViewUtils

private suspend fun RephraseFragment.bindUpgradeProButton() {
    val lifecycle = viewLifecycleOwnerLiveData.value ?: return
    // handleActionButton runs before the state check, so it is called even when the function
    // returns without binding anything.
    val spannable = handleActionButton(ActionButtonFrom.GENERATE)
    if (messageState != MessageState.INIT) return
    val binding = binding ?: return
    binding.btnUpgrade.apply {
        visibility = if (!isPremium()) View.VISIBLE else View.GONE

        val titleSpan = TextSpanStyle().apply {
            italic = true
            title = SpannableString.valueOf(spannable)
        }
        bindParams(TextSpanStyle(titleSpan))
        observeLoading(lifecycle)
        setOnClickListener {
            onUpgradeButtonClicked()
        }
    }
    ViewUtils.show(binding.actionView)
    binding2?.also {
        ViewUtils.show(it.root)
    }
}
