/*
 * After the base bind, switches the keyboard into dictionary search mode. The top bar gets a fresh
 * DictionarySearchTopBarState bound to its views, with an empty, focused input. The tab bar shows
 * the dictionary item, while the grammar and paraphrase items are hidden and dimmed to half alpha.
 * When params.binding is null, only the base bind runs.
 */
package unnamed

class KeyboardBarInitializer : KeyboardStateRenderer() {
    override fun bind(params: KeyboardUiUpdateParams) {
        super.bind(params)
        params.binding?.let { binding ->
            with(binding.keyboardTopBar) {
                val state = DictionarySearchTopBarState()
                stateHolder.state = state
                val topBarBinding = this.binding
                (stateHolder.state as TopBarState).bind(topBarBinding)
                topBarBinding.keyboardInputView.editText.setText("")
                // The field is made focusable and enabled before requestFocus, because a view that
                // can't take focus ignores that request.
                topBarBinding.keyboardInputView.binding.inputField.run {
                    isClickable = true
                    isFocusable = true
                    isFocusableInTouchMode = true
                    isEnabled = true
                    requestFocus()
                }

            }
            with(binding.keyboardTabBar) {
                isSearchMode = true
                val tabBinding = this.binding
                tabBinding.tvDictionarySearch.displayView()
                tabBinding.itemDictionary.showView()
                listOf(tabBinding.itemGrammar, tabBinding.itemParaphrase).forEach {
                    it.visible(false)
                    it.alpha = 0.5f
                }
            }
        }
    }
}
