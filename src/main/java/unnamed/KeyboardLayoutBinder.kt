/*
 * Switches the keyboard UI to its dictionary panel. The loading and voice panels are hidden and
 * the main keyboard is made invisible. The tab bar shows its dictionary tab and makes all three
 * tool tabs interactive and fully opaque.
 */
package unnamed

class KeyboardLayoutBinder : KeyboardStateRenderer() {

    override fun bindViews(params: KeyboardUiUpdateParams) {
        // Runs first, so the visibility changes below are applied after it.
        super.bindViews(params)
        // With a null binding, no view is changed.
        params.binding?.run {
            with(layoutLoading.root) { hide() }
            with(viewKeyboardVoiceInput.root) { hide() }
            with(keyboardMain) { invisible() }
            with(keyboardDictionary) { show() }
            with(keyboardTabBar) {
                initialized = false
                with(binding) {
                    with(tvDictionarySearch) { hide() }
                    with(itemDictionary) { show() }
                    listOf(
                        itemGrammar,
                        itemParaphrase,
                        itemDictionary
                    ).forEach { view ->
                        view.setInteractive(true)
                        view.alpha = 1f
                    }
                }
            }
        }
    }
}
