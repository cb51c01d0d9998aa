/*
 * Shows a vertical list of fixed helping options during onboarding and reports the user's picks
 * when the page is left. setupView builds the adapter from helpingItems and attaches it to the
 * RecyclerView with top spacing per item. onPause reads the selection back from the adapter and
 * hands it to onPageFinish as one joined string.
 */
package ai.fenribex.grammargpt.feature.onboarding.onboarding7

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.ui.base.BaseFragment
import ai.fenribex.grammargpt.core.ui.decoration.SpaceItemDecoration
import ai.fenribex.grammargpt.databinding.FragmentOb7ThirdBinding
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import unnamed.HelpingItem

class Ob7ThirdFragment :
    BaseFragment<FragmentOb7ThirdBinding>(FragmentOb7ThirdBinding::class.java) {
    /**
     * Stays null until setupView runs, so a pause before that reports null.
     */
    private var adapter: Ob7HelpingAdapter? = null
    /**
     * Set by the pager adapter, both on creation and again after restore; receives the joined keys
     * or null.
     */
    var onPageFinish: ((String?) -> Unit)? = null
    override fun onPause() {
        // Keys are joined with "/", e.g. selecting error_free and email gives "error_free/email".
        // A null adapter or null selection gives null.
        val listKey = adapter?.getSelectedHelpingItem()?.joinToString("/") { it.key }
        onPageFinish?.invoke(listKey)
        super.onPause()
    }

    /**
     * Fixed option list in display order, submitted once to the adapter in setupView.
     */
    private val helpingItems = listOf(
        HelpingItem(
            R.string.adjust_tone_length,
            R.drawable.ic_ob7_adjust_tone, "adjust_tone"
        ),
        HelpingItem(R.string.error_free_writing, R.drawable.ic_ob7_error_free, "error_free"),
        HelpingItem(R.string.brainstorm_outline, R.drawable.ic_ob7_brainstorm, "brainstorm"),
        HelpingItem(R.string.rewrite_quickly, R.drawable.ic_ob7_rewrite, "rewrite"),
        HelpingItem(R.string.ai_detection, R.drawable.ic_ob7_ai_detection, "ai_detection"),
        HelpingItem(R.string.essay_feedback, R.drawable.ic_ob7_essay_feedback, "essay_feedback"),
        HelpingItem(R.string.write_emails, R.drawable.ic_ob7_write_emails, "email"),
        HelpingItem(R.string.draft_essays, R.drawable.ic_ob7_draft_essay, "draft_essay"),
        HelpingItem(R.string.cross_app_use, R.drawable.ic_ob7_cross_app, "cross_app_use")
    )

    override fun setupView(savedInstanceState: Bundle?) {
        viewbinding?.apply {
            rcvOb7Helping.let {
                // Initialize adapter and set data
                adapter = Ob7HelpingAdapter().apply {
                    submitList(helpingItems)
                }
                it.adapter = adapter
                it.layoutManager = LinearLayoutManager(it.context, RecyclerView.VERTICAL, false)

                // Add spacing between items using SpaceItemDecoration
                if (it.itemDecorationCount == 0) {
                    // space_12 is converted to pixels and truncated to Int, with 0 if there is no
                    // context. It becomes the top offset of every item.
                    val horizontalSpacing =
                        it.context?.resources?.getDimension(R.dimen.space_12)?.toInt() ?: 0
                    it.addItemDecoration(SpaceItemDecoration { _, outRect ->
                        outRect.top = horizontalSpacing
                    })
                }
            }
        }
    }
}
