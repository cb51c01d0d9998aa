/*
 * Works out the grammar action button's label, visibility and processing flag from the message
 * state. It then applies them to the binding's action view for the grammar endpoint.
 */
package ai.fenribex.grammargpt.feature.grammar

import ai.fenribex.grammargpt.core.ads.freeusage.ActionButtonFrom
import ai.fenribex.grammargpt.core.common.model.MessageState
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import android.text.SpannableString
import android.view.View
import unnamed.GrammarResultV2

internal suspend fun GrammarCheckFragment.updateActionButton(state: MessageState) {
    // Returns without any change when the fragment has no context.
    val context = context ?: return
    var isProcessing = false
    var isEnable = true

    // Regenerate takes priority over the message state. Otherwise INIT hides the button for
    // premium users, PROCESSING shows the wait text, and SUCCESS and TYPING show the check label.
    val buttonText: SpannableString = when {
        grammarViewModel.showRegenerate -> {
            isEnable = true
            SpannableString(context.getString(ai.fenribex.grammargpt.R.string.regenerate))
        }
        else -> when (state) {
            MessageState.INIT -> {
                isEnable = !isPremium
                SpannableString.valueOf(handleActionButton(ActionButtonFrom.GENERATE))
            }
            MessageState.PROCESSING -> {
                isProcessing = true
                SpannableString(context.getString(ai.fenribex.grammargpt.R.string.please_wait))
            }
            MessageState.SUCCESS -> {
                isEnable = true
                SpannableString(context.getString(ai.fenribex.grammargpt.R.string.check))
            }
            MessageState.TYPING -> {
                SpannableString(context.getString(ai.fenribex.grammargpt.R.string.check))
            }
        }
    }
    // if there is result
    if (grammarViewModel.grammarStateFlow.value.result is GrammarResultV2) {
        // A stored result, or a result view that is still processing, hides the button whatever
        // the state chose.
        isEnable = false
    }
    val resultView = getOrCreateResultView()
    if (resultView?.isProcessing() == true) {
        isEnable = false
    }

    binding?.actionView?.apply {
        visibility = if (isEnable) View.VISIBLE else View.GONE
        // isProofread is true for every state except INIT.
        configureForEndpoint(
            endpoint = Endpoint.GRAMMAR,
            isProcessing = isProcessing,
            overrideString = buttonText,
            isProofread = state != MessageState.INIT
        )
    }
}
