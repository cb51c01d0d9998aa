package unnamed

import ai.fenribex.grammargpt.feature.grammar.GrammarCheckEffectHandler
import ai.fenribex.grammargpt.feature.grammar.GrammarCheckFragment
import androidx.recyclerview.widget.RecyclerView

/** The grammar no-errors card's styles: a picked style rewrites the checked text in it; the plus opens the paraphrase styles. */
class ParaphraseStyleListener(private val fragment: GrammarCheckFragment) : ParaphraseViewListener {
    override fun onItemSelected(item: ParaphraseOptions, position: Int) {
        GrammarCheckEffectHandler(fragment)(Paraphrase(fragment.grammarViewModel.formattedResult.orEmpty(), item.tone, item.length, item.specify, null))
    }

    override fun onSuggestingMoreClicked() {
        GrammarCheckEffectHandler(fragment)(ParaphraseAction)
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) = Unit
}
