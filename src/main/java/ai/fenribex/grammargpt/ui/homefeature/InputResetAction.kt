/*
 * Callback that gives the input view focus and then shows the keyboard.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.core.ui.view.FeatureInputViewV2

internal class InputResetAction(
    private val view: FeatureInputViewV2,
) : () -> Unit {
    override fun invoke() {
        view.requestInputFocus()
        view.showKeyboard()
    }
}
