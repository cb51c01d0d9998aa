/*
 * Supplies a ViewPager2 with one fragment per entry in items, each built on demand by passing its
 * position and page to fragmentFactory.
 */
package unnamed

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class FragmentItemAdapter(
    fa: FragmentActivity, val items: Array<OnboardingPage>,
    val fragmentFactory: (Int, OnboardingPage) -> Fragment
) : FragmentStateAdapter(fa) {
    override fun getItemCount(): Int = items.size

    override fun createFragment(position: Int): Fragment {
        val item = items[position]
        return fragmentFactory(position, item)
    }
}
