package unnamed

import ai.fenribex.grammargpt.databinding.KeyboardParaphraseBinding
import android.view.View

/** One "specify for" section of the V1 paraphrase panel: its title and its options. */
data class SpecificationSection(val title: String, val items: List<ToneItem>)

/** What the V1 paraphrase panel shows: the options to choose, or the paraphrased result. */
sealed interface ParaphraseViewState {
    fun render(binding: KeyboardParaphraseBinding)
}

/** The options (length, tone, specify for) with the Paraphrase button. */
class ParaphraseDefaultState : ParaphraseViewState {
    override fun render(binding: KeyboardParaphraseBinding) = show(binding, result = false)
}

/** The result with Apply and Regenerate. */
class ParaphraseResultState : ParaphraseViewState {
    override fun render(binding: KeyboardParaphraseBinding) = show(binding, result = true)
}

private fun show(binding: KeyboardParaphraseBinding, result: Boolean) {
    val options = if (result) View.GONE else View.VISIBLE
    val resultViews = if (result) View.VISIBLE else View.GONE
    binding.scrollView.visibility = options
    binding.actionParaphraseText.visibility = options
    binding.paraphraseResultContainer.visibility = resultViews
    binding.applyText.visibility = resultViews
    binding.regenerationFrame.visibility = resultViews
}
