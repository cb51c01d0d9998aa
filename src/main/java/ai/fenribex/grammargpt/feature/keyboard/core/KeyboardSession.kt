package ai.fenribex.grammargpt.feature.keyboard.core

import ai.fenribex.grammargpt.feature.keyboard.view.KeyboardTabFeature

/** What the keyboard keeps while it is open: the tab the user picked. */
class KeyboardSession {
    var tabFeature: KeyboardTabFeature? = null

    /** The keyboard's state before the current one (a failed request shows it again). */
    var previousState: Any? = null
}
