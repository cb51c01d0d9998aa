/*
 * Feeds a ViewPager2 with one fragment per PagerItem and leaves creation to the supplied factory,
 * which receives both the position and its item.
 */
package ai.fenribex.grammargpt.core.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import unnamed.PagerItem

/**
 * Pager adapter that creates one fragment per item through [fragmentFactory].
 */
class ScreenSlidePagerAdapter(
    fa: FragmentActivity,
    private val items: Array<PagerItem>,
    private val fragmentFactory: (Int, PagerItem) -> Fragment
) : FragmentStateAdapter(fa) {

    override fun getItemCount(): Int = items.size

    /**
     * Called for each page that needs a fragment, with position ranging from 0 until items.size.
     */
    override fun createFragment(position: Int): Fragment =
        fragmentFactory(position, items[position])
}
