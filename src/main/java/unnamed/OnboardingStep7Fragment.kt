/*
 * Shows four fixed job options in a two-column grid and, when the fragment pauses, passes the
 * value string of the selected option to an optional callback. setupViews builds the adapter and
 * keeps it in a field so onPause can read its current list. If no view was set up or no item is
 * selected, the callback receives null. If no callback is set, nothing is reported.
 */
package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.ui.base.BaseFragment
import ai.fenribex.grammargpt.databinding.FragmentOb7SecondBinding
import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager

class OnboardingStep7Fragment : BaseFragment<FragmentOb7SecondBinding>(FragmentOb7SecondBinding::class.java) {
    var onSelected: OnSelectionCallback? = null

    private var adapter: SpecificationAdapter? = null

    private val jobOptions = listOf(
        DescribingItem(R.string.student, R.drawable.ic_ob7_student, "student", false),
        DescribingItem(R.string.office_worker, R.drawable.ic_ob7_office_worker, "officeworker", false),
        DescribingItem(R.string.freelance, R.drawable.ic_ob7_freelance, "freelancer", false),
        DescribingItem(R.string.others, R.drawable.ic_ob7_others, "others", false)
    )

    override fun setupViews(savedInstanceState: Bundle?) {
        binding?.apply {
            val adapter = SpecificationAdapter(ItemDiffCallback(14), 0).apply {
                this@OnboardingStep7Fragment.adapter = this
            }
            adapter.submitList(jobOptions)
            rcvOb7Describing.adapter = adapter
            rcvOb7Describing.layoutManager = GridLayoutManager(rcvOb7Describing.context, 2)
            val spacing = rcvOb7Describing.resources.getDimensionPixelSize(R.dimen.modifier_16)
            // The count check prevents a second decoration, which would double the spacing, when
            // setupViews runs again on the same RecyclerView.
            if (rcvOb7Describing.itemDecorationCount == 0) {
                rcvOb7Describing.addItemDecoration(GridSpacingDecoration(2, spacing, spacing, false))
            }
        }
    }

    override fun onPause() {
        onSelected?.invoke(adapter?.currentList?.firstOrNull {
            it.isSelected
        }?.value)
        super.onPause()
    }

}
