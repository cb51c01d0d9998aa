package ai.fenribex.grammargpt.feature.keyboard.core

import ai.fenribex.grammargpt.feature.keyboard.view.KeyboardTabFeature
import unnamed.KeyboardBinder2

/** The keyboard window's state: the one shown, the tab its tools work for, and whether a back is still to open that tab. */
class KeyboardStateMachine {
    var current: KeyboardBinder2? = null
    var selectedTab: KeyboardTabFeature? = null
    var isPending: Boolean = false
}
