package ai.fenribex.grammargpt.feature.keyboard.core

import ai.fenribex.grammargpt.feature.keyboard.view.KeyboardTopBarView
import unnamed.KeyboardTopBarBinder
import unnamed.KeyboardTopBarProBinder

internal class UserInputLookupAction(private val view: KeyboardTopBarView, private val ime: KeyboardIME) {
    suspend fun run(): String? {
        // In the menu state (no input in the bar), a non-empty selection wins; otherwise the whole
        // field's text is used.
        return when (view.getKeyboardTopBarState()) {
            is KeyboardTopBarProBinder -> ime.currentInputConnection
                ?.getSelectedText(0)
                ?.toString()
                ?.takeIf { it.isNotEmpty() }
                ?: ime.getFullText()
            is KeyboardTopBarBinder -> view.getUserInput()
            else -> ime.getFullText()
        }
    }
}
