package ai.fenribex.grammargpt.feature.keyboard.core

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.LayoutKeyboardBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.KeyboardBinder2
import unnamed.SpanUtils
import unnamed.TypefaceStrings
import unnamed.UsageCounter
import unnamed.ViewUtils

class KeyboardIME {
    var binding: LayoutKeyboardBinding? = null
    private fun updateUsage() {
        scope.launch {
            // With no binding set, nothing is updated.
            val localBinding = binding ?: return@launch
            val isPremium = preference.isPremium()
            val topBar = localBinding.keyboardTopBar
            if (isPremium) {
                ViewUtils.hide(topBar.binding.tvFreeTrials)
            } else {
                topBar.showFreeTrials()
            }
            // The span is built on IO and applied back in the launching context.
            val localSpan = withContext(Dispatchers.IO) {
                val freeUsage = preference
                val context = applicationContext
                // Three pieces are joined in order: the free-tries label, the remaining count, and
                // the get-premium label. Only the last uses the typeface with flag true.
                SpanUtils.concat(
                    TypefaceStrings.createTypefaceString(
                        SpanUtils.getTypeface(context, false),
                        context.getString(R.string.free_tries)
                    ),
                    TypefaceStrings.createTypefaceString(
                        SpanUtils.getTypeface(context, false),
                        UsageCounter.count(freeUsage.freeTrials).toString()
                    ),
                    TypefaceStrings.createTypefaceString(
                        SpanUtils.getTypeface(context, true),
                        context.getString(R.string.get_premium)
                    )
                )
            }
            localBinding.keyboardTopBar
                .setFreeTrialsValue(localSpan)
            // The count is read again for the second top bar. A count of 3 gives the free-tries
            // string followed by " 3".
            val freeRem = UsageCounter.count(preference.freeTrials)
            val topBarV2 = localBinding.keyboardTopBarV2
            val header = topBarV2.binding.layoutMenu
            val pill = header.ivMenuPremium
            val freeTrialLayout = header.layoutMenuFreeTrial
            val label = header.tvMenuFreeTrial
            // Exactly one of the premium pill and the free-trial layout is visible.
            if (isPremium) {
                ViewUtils.show(pill)
                ViewUtils.hide(freeTrialLayout)
            } else {
                ViewUtils.hide(pill)
                ViewUtils.show(freeTrialLayout)
                label.text =
                    topBarV2.context.getString(R.string.free_tries) + " $freeRem"
            }
            grammarKeyboard?.updatePremium(isPremium)
            paraphraseKeyboard?.updatePremium(isPremium)
            // updatePremiumState runs only when the current state is KeyboardBinder2. It runs in
            // its own coroutine.
            if (stateHolder.state is KeyboardBinder2) {
                scope.launch {
                    updatePremiumState(isPremium)
                }
            }
        }
    }
}
