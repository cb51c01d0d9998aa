package unnamed

import ai.fenribex.grammargpt.feature.grammar.GrammarCheckFragment

/** The grammar screen's action bar: its one button checks the input, as the result view's check does. */
class GrammarFeatureListener(val fragment: GrammarCheckFragment) : FeatureActionListener {
    override fun onGrammarClick() {
        fragment.stopVoiceInput("ON_INTERRUPT_BY_ACTION")
        val input = fragment.getOrCreateResultView()?.getUserInput().orEmpty()
        fragment.runWithUsageLimit { fragment.submitInput(input) }
    }
}
