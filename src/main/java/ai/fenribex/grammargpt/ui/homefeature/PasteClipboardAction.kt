/*
 * Wraps the view's clipboard-paste handler as a zero-argument function so it can be passed
 * wherever such a callback is expected.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.ui.homefeature.widgets.FeatureInputViewV2
import unnamed.UnitResult
import unnamed.ZeroArgFunction

class PasteClipboardAction(private val view: FeatureInputViewV2) : ZeroArgFunction<UnitResult> {
    override fun invoke(): UnitResult {
        view.onClipboardPasted()
        return UnitResult
    }
}
