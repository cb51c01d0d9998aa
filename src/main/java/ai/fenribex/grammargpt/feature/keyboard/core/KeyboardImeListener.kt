/*
 * Receives tab, prediction and tools-menu callbacks from keyboard views and turns them into calls
 * on the shared KeyboardIME. Menu cards open a tool panel, the email tab or translate, and
 * predictions are shown on Main. A tab change is first saved to ime.session and, only when
 * forEvent is set, opens that feature. Dictionary is handled at once against the top bar, while
 * every other feature goes to handleNonDictionaryFeature on Main.
 */
package ai.fenribex.grammargpt.feature.keyboard.core

import ai.fenribex.grammargpt.feature.keyboard.KeyboardAction
import ai.fenribex.grammargpt.feature.keyboard.view.KeyboardTabFeature
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.KeyboardTopBarBinder
import unnamed.KeyboardTopBarProBinder
import unnamed.MenuListener
import unnamed.PredictionListener
import unnamed.TabSelectedListener
import unnamed.TransitionTarget

class KeyboardImeListener(private val ime: KeyboardIME) : TabSelectedListener, PredictionListener, MenuListener {

    /** The tools menu's cards: fix, paraphrase, email and translate open their tools. */
    override fun onMenuItemClick(index: Int) {
        // Indices outside 0..3 do nothing.
        when (index) {
            0 -> ime.openToolPanel(KeyboardTabFeature.GRAMMAR_CHECK)
            1 -> ime.openToolPanel(KeyboardTabFeature.PARAPHRASE)
            2 -> ime.openEmailTab()
            3 -> onTranslateClick()
        }
    }

    fun onTranslateClick() {
        // The tap is recorded immediately; navigation runs later on Main.
        KeyboardIME.trackMenuTap(ime, KeyboardAction.TRANSLATE)
        ime.scope.launch(Dispatchers.Main) { ime.navigateToTranslate() }
    }

    override fun onPredictResult(list: List<String>) {
        ime.scope.launch(Dispatchers.Main) {
            ime.showPredictions(list)
        }
    }

    /** Stores the selected tab and, when asked to, opens that feature. */
    override fun onTabChanged(feature: KeyboardTabFeature, forEvent: Boolean) {
        val session = ime.session
        // Reselecting the stored tab returns here, so nothing changes; otherwise the tab is saved
        // before forEvent is checked, so a false forEvent still records it.
        if (session.tabFeature as KeyboardTabFeature? == feature) return
        session.tabFeature = feature
        if (forEvent) {
            when (feature) {
                KeyboardTabFeature.DICTIONARY -> {
                    // Without a binding or top bar, a dictionary selection does nothing further.
                    val topBar = ime.binding?.keyboardTopBar ?: return
                    val state = topBar.getKeyboardTopBarState()
                    // This check comes first: with KeyboardTopBarProBinder showing, the keyboard
                    // transitions and no word is looked up.
                    if (state is KeyboardTopBarProBinder) {
                        ime.transitionTo(TransitionTarget())
                        return
                    }
                    if (state is KeyboardTopBarBinder) {
                        // The word typed in the bar, else the word selected in the field; nothing is looked up without one.
                        val selectedWord = topBar.getUserInput().ifBlank { ime.selectedTextOf()?.toString().orEmpty() }.trim()
                        // Example: an empty bar and a field selection of "  word " give "word"; a
                        // blank selection or none gives "" and nothing happens.
                        if (selectedWord.isNotEmpty()) ime.replaceSelectedText(KeyboardTabFeature.DICTIONARY, selectedWord)
                    }
                }


                else -> {
                    ime.scope.launch(Dispatchers.Main) {
                        ime.handleNonDictionaryFeature(feature)
                    }
                }
            }
        }
    }

}
