package unnamed

import ai.fenribex.grammargpt.databinding.LayoutKeyboardBinding

/** Clears the keyboard window before a state shows its own views: every tool panel and the loading, voice and error views are hidden. */
object KeyboardLayoutHelper {
    fun prepare(binding: LayoutKeyboardBinding) = with(binding) {
        hideViews(
            listOf(
                keyboardGrammar, keyboardParaphrase, keyboardDictionary, keyboardErrorView, keyboardErrorV2,
                keyboardFixResultV2, keyboardParaphraseResultV2, keyboardParaphraseOptionsV2, keyboardTranslateV2,
                keyboardTranslateLanguageV2, keyboardComposeV2, keyboardComposeOptionsV2, keyboardMainMenuV2,
                keyboardShimmerV2, layoutLoading.root, viewKeyboardVoiceInput.root,
            )
        )
    }
}
