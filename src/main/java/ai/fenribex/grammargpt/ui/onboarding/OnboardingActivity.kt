/*
 * Runs a paged onboarding flow in which a ViewPager2 shows one fragment per item from the pack
 * chosen by AdapterItemConfigProvider. A page-change callback updates the title, the description
 * and four indicator dots for the selected item. The continue button moves forward one page, and
 * on the last page it sets RESULT_OK and finishes once. Back moves one page back and never leaves
 * the activity.
 */
package ai.fenribex.grammargpt.ui.onboarding

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.bases.BaseActivity
import ai.fenribex.grammargpt.databinding.ActivityOnboardingBinding
import ai.fenribex.grammargpt.models.OnboardingItem
import ai.fenribex.grammargpt.models.OnboardingPack
import android.os.Bundle
import androidx.viewpager2.widget.ViewPager2
import unnamed.AdapterItemConfigProvider
import unnamed.OnboardingItemsProvider

class OnboardingActivity : BaseActivity<ActivityOnboardingBinding>(ActivityOnboardingBinding::class.java) {

    /**
     * Blocks a second tap on the last page from setting the result and finishing a second time.
     */
    private var isFinishingOnboarding = false

    private val onPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            onPage(listOnboardingItem.getOrNull(position) ?: return)
        }
    }

    /**
     * The pack is looked up again on every read. Any pack other than PACK1 or PACK2 falls back to
     * the first pack.
     */
    private val listOnboardingItem: Array<OnboardingItem>
        get() {
            return when (AdapterItemConfigProvider.getOnboardingPack()) {
                OnboardingPack.PACK1 -> OnboardingItemsProvider.getPack1Items()
                OnboardingPack.PACK2 -> OnboardingItemsProvider.getPack2Items()
                else -> OnboardingItemsProvider.getPack1Items()
            }
        }

    private fun onPage(onboardingItem: OnboardingItem) {
        viewbinding.let {
            it.txtTitle.setText(onboardingItem.textDescriptionId)
            it.txtDescription.setText(onboardingItem.textSubTitle)

            // indexOf matches by equality. An index outside 0..3 leaves every dot normal, and that
            // includes -1 when the item is not found.
            val currentItem = listOnboardingItem.indexOf(onboardingItem)
            val mapDot = mapOf(
                0 to it.viewDot1,
                1 to it.viewDot2,
                2 to it.viewDot3,
                3 to it.viewDot4,
            )

            for (item in mapDot) {
                item.value.setBackgroundResource(if (currentItem == item.key) R.drawable.ic_dot_selected else R.drawable.ic_dot_normal)
            }
        }
    }

    /**
     * Does not call super, so back never closes the activity, and on page 0 it does nothing.
     */
    override fun onBackPressed() {
        viewbinding.viewPager.apply {
            if (currentItem != 0) {
                setCurrentItem(currentItem - 1, true)
            }
        }
    }

    override fun setupView(savedInstanceState: Bundle?) {
        super.setupView(savedInstanceState)

        viewbinding.let {
            val pagerAdapter = ScreenSlidePagerAdapter(this, listOnboardingItem)
            it.viewPager.adapter = pagerAdapter
            it.viewPager.registerOnPageChangeCallback(onPageChangeCallback)

            it.viewAction.txtTitle.setText(R.string.continue_str)
            it.viewAction.viewBackground.setBackgroundResource(R.drawable.bg_black_corners_8)
            it.viewAction.root.setOnClickListener { _ ->
                val newPos = it.viewPager.currentItem + 1
                // Example: with 4 items, pressing on page 3 gives newPos 4, which equals the size,
                // so onboarding completes instead of paging.
                val checkCompleteOnboarding = newPos == listOnboardingItem.size
                if (checkCompleteOnboarding) {
                    if (isFinishingOnboarding) return@setOnClickListener
                    isFinishingOnboarding = true
                    it.viewAction.root.isEnabled = false

                    setResult(RESULT_OK)

                    finish()
                    return@setOnClickListener
                }
                it.viewPager.setCurrentItem(newPos, true)
            }
        }
    }

    override fun hasPurchases(isPremium: Boolean) {
    }
}
