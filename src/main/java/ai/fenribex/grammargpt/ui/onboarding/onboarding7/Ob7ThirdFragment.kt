/*
 * Shows a fixed list of nine helping options in a vertical RecyclerView and reports the user's
 * choice as one string when the page pauses. setupView builds a fresh Ob7HelpingAdapter, gives it
 * the list and adds top spacing between rows. onPause reads the adapter's selection, joins the
 * keys and passes the result through onPageFinish, which the pager adapter assigns.
 */
package ai.fenribex.grammargpt.ui.onboarding.onboarding7

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.bases.BaseFragment
import ai.fenribex.grammargpt.databinding.FragmentOb7ThirdBinding
import ai.fenribex.grammargpt.views.SpaceItemDecoration
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import unnamed.HelpingItem

class Ob7ThirdFragment : BaseFragment<FragmentOb7ThirdBinding>(FragmentOb7ThirdBinding::class.java) {
    private var adapter : Ob7HelpingAdapter ? = null
    /**
     * Receives the selected keys joined by "/", or null when there is no adapter or no selection;
     * a null callback means the result is dropped.
     */
    var onPageFinish: ((String?) -> Unit)? = null

    private val helpingItems = listOf(
        HelpingItem(R.string.adjust_tone_length, R.drawable.ic_ob7_adjust_tone, "adjust_tone"),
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
        viewbinding?.let {
            with(it.rcvOb7Helping) {
                this@Ob7ThirdFragment.adapter = Ob7HelpingAdapter()
                this@Ob7ThirdFragment.adapter?.submitList(helpingItems)
                this.adapter = this@Ob7ThirdFragment.adapter
                val lm = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                layoutManager = lm
                // Falls back to 0 px spacing if the context is not available.
                val space = this.context?.resources?.getDimension(R.dimen.space_12)?.toInt() ?: 0
                // Guards against stacking a second spacing decoration if setupView runs again on
                // the same RecyclerView.
                if (itemDecorationCount == 0){
                    addItemDecoration(SpaceItemDecoration { _, rect ->
                        rect.top = space
                    })
                }
            }
        }
    }

    override fun onPause() {
        val selected = adapter?.selectedHelpingItem
        // Example: selected items keyed "rewrite" and "email" give "rewrite/email", in the order
        // of the adapter's collection; this runs before super.onPause so the result is delivered
        // while the page is leaving.
        onPageFinish?.invoke(selected?.joinToString("/", transform = { it.key }))
        super.onPause()
    }
}
