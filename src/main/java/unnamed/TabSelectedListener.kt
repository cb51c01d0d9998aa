package unnamed

import ai.fenribex.grammargpt.feature.keyboard.view.KeyboardTabFeature

/** Hears the keyboard tab bar's selection; forEvent is false when the tab is only restyled. */
interface TabSelectedListener {
    fun onTabChanged(feature: KeyboardTabFeature, forEvent: Boolean)
}
