package ai.fenribex.grammargpt.feature.keyboard.core

import ai.fenribex.grammargpt.feature.keyboard.view.KeyboardTopBarView
import unnamed.KeyboardTopBarBinder
import unnamed.UserInputState

internal class UserInputLookupAction(private val view: KeyboardTopBarView, private val ime: KeyboardIME) {
    suspend fun run(): String? {
        // In KeyboardTopBarBinder state, a non-empty selection wins; otherwise the whole field's
        // text is used.
        return when (view.keyboardTopBarState) {
            is KeyboardTopBarBinder -> ime.currentInputConnection
                ?.getSelectedText(0)
                ?.toString()
                ?.takeIf { it.isNotEmpty() }
                ?: ime.getFullText()
            is UserInputState -> view.userInput
            else -> ime.getFullText()
        }
    }
}
