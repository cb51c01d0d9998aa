/*
 * An onboarding page that asks the user to pick one describing option from a fixed list of four,
 * shown in a two-column grid. Selection is kept inside Ob7DescribingAdapter. When the page pauses,
 * the tedId of the chosen item, or null, is passed to the host through onPageFinish.
 */
package ai.fenribex.grammargpt.feature.onboarding.onboarding7

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.ui.base.BaseFragment
import unnamed.GridSpacingDecoration
import ai.fenribex.grammargpt.databinding.FragmentOb7SecondBinding
import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import unnamed.DescribingItem

class Ob7SecondFragment :
    BaseFragment<FragmentOb7SecondBinding>(FragmentOb7SecondBinding::class.java) {
    /**
     * tedId is the string reported to the host for each choice, while titleRes also serves as the
     * adapter's identity key.
     */
    private val describingItems =
        listOf(
            DescribingItem(
                titleRes = R.string.student,
                imgRes = R.drawable.ic_ob7_student,
                tedId = "student",
            ),
            DescribingItem(
                titleRes = R.string.office_worker,
                imgRes = R.drawable.ic_ob7_office_worker,
                tedId = "officeworker",
            ),
            DescribingItem(
                titleRes = R.string.freelance,
                imgRes = R.drawable.ic_ob7_freelance,
                tedId = "freelancer",
            ),
            DescribingItem(
                titleRes = R.string.others,
                imgRes = R.drawable.ic_ob7_others,
                tedId = "others",
            ),
        )

    private var adapter: Ob7DescribingAdapter? = null
    /**
     * Set by the host. It receives null when no item was chosen.
     */
    var onPageFinish: ((String?) -> Unit)? = null

    /**
     * This runs on every pause, so the host may receive the selection more than once. It runs
     * before super.onPause so the adapter is read while the page is still active.
     */
    override fun onPause() {
        val tedId = adapter?.getSelectedDescribingItem()?.tedId
        onPageFinish?.invoke(tedId)
        super.onPause()
    }

    override fun setupView(savedInstanceState: Bundle?) {
        viewbinding?.let {
            // Each setupView call creates a fresh adapter from describingItems, so any earlier tap
            // selection is lost.
            adapter = Ob7DescribingAdapter()
            adapter?.submitList(describingItems)
            it.rcvOb7Describing.adapter = adapter
            it.rcvOb7Describing.layoutManager = GridLayoutManager(it.rcvOb7Describing.context, 2)
            val spacing =
                it.rcvOb7Describing.resources
                    .getDimensionPixelSize(R.dimen.modifier_16)
            // Skipped when a decoration already exists, so repeated setup does not stack spacing.
            if (it.rcvOb7Describing.itemDecorationCount == 0) {
                it.rcvOb7Describing.addItemDecoration(
                    GridSpacingDecoration(
                        spanCount = 2,
                        spacing = spacing,
                        verticalSpacing = spacing,
                        includeEdge = false,
                    ),
                )
            }
        }
    }
}
