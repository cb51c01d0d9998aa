package ai.fenribex.grammargpt.ui.onboarding.onboarding7

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class Onboarding7PagerAdapter(fa: FragmentActivity) : FragmentStateAdapter(fa) {

    var purpose: String? = null
    var persona: String? = null
    var onAnimationOnPage4End: ((Boolean) -> Unit)? = null
    /**
     * This must match the nextPage == 4 finish check in Onboarding7Activity.
     */
    override fun getItemCount(): Int = 4

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> Ob7FirstFragment()
            // persona and purpose stay null until their page pauses and reports a value.
            1 -> Ob7SecondFragment().apply { onPageFinish = { persona = it }}
            2 -> Ob7ThirdFragment().apply { onPageFinish = { purpose = it }}
            3 -> Ob7ForthFragment().apply { onAnimationEnd = onAnimationOnPage4End }
            else -> Ob7FirstFragment()

        }
    }
}
