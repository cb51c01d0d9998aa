/*
 * Shows a fixed list of nine selectable feature items in a vertical RecyclerView and reports which
 * ones are selected when the screen pauses. onViewCreated creates the adapter and submits items.
 * onPause then reads the adapter's current list, so the callback gets the event names of whatever
 * items are flagged selected at that moment, joined with slashes. Nothing is reported unless a
 * host has assigned selectionCallback beforehand.
 */
package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.ui.base.BaseFragment
import ai.fenribex.grammargpt.databinding.FragmentOb7ThirdBinding
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager

class FeatureSelectionFragment: BaseFragment<FragmentOb7ThirdBinding>(FragmentOb7ThirdBinding::class.java) {

    /**
     * Assigned by the host; if it is still null at pause, the selection is computed but discarded.
     */
    var selectionCallback: OnSelectionCallback? = null

    /**
     * Every item starts unselected, and the eventName values here are the strings that onPause
     * joins into its report, in this list order.
     */
    val items = listOf(
        HelpingItem(
            string = R.string.adjust_tone_length,
            drawableRes = R.drawable.ic_ob7_adjust_tone,
            eventName = "adjust_tone",
            isSelected = false
        ),
        HelpingItem(
            string = R.string.error_free_writing,
            drawableRes = R.drawable.ic_ob7_error_free,
            eventName = "error_free",
            isSelected = false
        ),
        HelpingItem(
            string = R.string.brainstorm_outline,
            drawableRes = R.drawable.ic_ob7_brainstorm,
            eventName = "brainstorm",
            isSelected = false
        ),
        HelpingItem(
            string = R.string.rewrite_quickly,
            drawableRes = R.drawable.ic_ob7_rewrite,
            eventName = "rewrite",
            isSelected = false
        ),
        HelpingItem(
            string = R.string.ai_detection,
            drawableRes = R.drawable.ic_ob7_ai_detection,
            eventName = "ai_detection",
            isSelected = false
        ),
        HelpingItem(
            string = R.string.essay_feedback,
            drawableRes = R.drawable.ic_ob7_essay_feedback,
            eventName = "essay_feedback",
            isSelected = false
        ),
        HelpingItem(
            string = R.string.write_emails,
            drawableRes = R.drawable.ic_ob7_write_emails,
            eventName = "email",
            isSelected = false
        ),
        HelpingItem(
            string = R.string.draft_essays,
            drawableRes = R.drawable.ic_ob7_draft_essay,
            eventName = "draft_essay",
            isSelected = false
        ),
        HelpingItem(
            string = R.string.cross_app_use,
            drawableRes = R.drawable.ic_ob7_cross_app,
            eventName = "cross_app_use",
            isSelected = false
        ),
    )

    /**
     * Stays null until onViewCreated runs, so a pause before then passes null to the callback.
     */
    var adapter: SpecificationAdapter? = null

    override fun onViewCreated(savedInstanceState: Bundle?) {
        binding?.apply {
            // The click lambda ignores both of its arguments, so this fragment does nothing of its
            // own on a click.
            adapter = SpecificationAdapter({ _, _ -> }, 1)
            adapter?.submitList(items)
            rcvOb7Helping.adapter = adapter
            rcvOb7Helping.layoutManager =
                LinearLayoutManager(rcvOb7Helping.context, LinearLayoutManager.VERTICAL, false)
            // Prevents stacking a second spacing decoration if the view setup runs again on the
            // same RecyclerView.
            if (rcvOb7Helping.itemDecorationCount == 0) {
                // Converts the space_12 dimension to whole pixels by truncation, and falls back to
                // 0 if no context is available.
                val spacing = rcvOb7Helping.context?.resources?.getDimension(R.dimen.space_12)?.toInt() ?: 0
                rcvOb7Helping.addItemDecoration(
                    DecorationWrapper(
                        RectAdjuster(spacing, 3)
                    )
                )
            }
        }

    }

    override fun onPause() {
        // For example, selecting adjust_tone and email gives "adjust_tone/email", and selecting
        // nothing gives an empty string.
        val selectedString = adapter?.currentList?.filter { it.isSelected }?.map { it -> it.eventName }?.joinToString("/")
        // The callback runs before the superclass pause handling.
        selectionCallback?.invoke(selectedString)
        super.onPause()
    }

}
