/*
 * Presents the four describing options in a two-column grid and reports the chosen one when the
 * page pauses. Each setupView builds a fresh adapter from the fixed list, so an earlier selection
 * is not restored. onPause passes the selected item's value string, or null if none, to
 * onPageFinish.
 */
package ai.fenribex.grammargpt.ui.onboarding.onboarding7

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.bases.BaseFragment
import ai.fenribex.grammargpt.databinding.FragmentOb7SecondBinding
import ai.fenribex.grammargpt.views.GridSpacingItemDecoration
import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import unnamed.DescribingItem

class Ob7SecondFragment :
    BaseFragment<FragmentOb7SecondBinding>(FragmentOb7SecondBinding::class.java) {
    /**
     * This may be called more than once, because it fires on every pause.
     */
    var onPageFinish: ((describing: String?) -> Unit)? = null
    private var adapter: Ob7DescribingAdapter? = null
    private val describingItems = listOf(
        DescribingItem(R.string.student, R.drawable.ic_ob7_student, "student"),
        DescribingItem(R.string.office_worker, R.drawable.ic_ob7_office_worker, "officeworker"),
        DescribingItem(R.string.freelance, R.drawable.ic_ob7_freelance, "freelancer"),
        DescribingItem(R.string.others, R.drawable.ic_ob7_others, "others")
    )

    override fun setupView(savedInstanceState: Bundle?) {
        viewbinding?.apply {
            adapter = Ob7DescribingAdapter().apply { submitList(describingItems) }
            rcvOb7Describing.apply {
                // The qualifier is needed because inside this apply, adapter refers to the
                // RecyclerView's own property.
                adapter = this@Ob7SecondFragment.adapter
                layoutManager = GridLayoutManager(context, 2)

                val spanSizeRes = resources.getDimensionPixelSize(R.dimen.modifier_16)
                // The check keeps the spacing decoration from being added twice if setupView runs
                // again on the same RecyclerView.
                if (itemDecorationCount == 0) addItemDecoration(
                    GridSpacingItemDecoration(
                        2,
                        spanSizeRes,
                        spanSizeRes,
                        false
                    )
                )
            }
        }
    }

    override fun onPause() {
        onPageFinish?.invoke(adapter?.getSelectedDescribingItem()?.value)
        super.onPause()
    }
}
