/*
 * A premium store screen shows four feature pages in a ViewPager2 above a lazily built
 * PremiumAdapter3 SKU list. It also shows a subscription-terms view that is refilled whenever the
 * adapter's item count changes. Close and continue visibility follow the same config logic as the
 * other store screens: either random reveal through setupRandomButtonVisibility or fixed flags.
 * Three paths can ask for a scroll: the delayed non-random path, the random reveal and a
 * one-second coroutine. animateContinueButton's scrollScheduled flag lets only the first of these
 * scroll. The page callback updates the title and four dots.
 */
package ai.fenribex.grammargpt.feature.directstore

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.directstore.base.CommonBaseDirectStoreActivity
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreStyle
import ai.fenribex.grammargpt.databinding.ActivityDirectStorePremium3Binding
import android.graphics.Rect
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import co.solvaza.library.objects.SkuInfo
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import androidx.constraintlayout.widget.ConstraintSet
import androidx.viewpager2.widget.ViewPager2
import unnamed.applyConstraint
import unnamed.BaseSkuAdapter
import unnamed.DecorationWrapper
import unnamed.FragmentItemAdapter
import unnamed.OnboardingPage
import unnamed.PageIndicatorCallback
import unnamed.ViewUtils
import unnamed.findStoreConfig

class DirectStorePremium3Activity : CommonBaseDirectStoreActivity<ActivityDirectStorePremium3Binding>(
    ActivityDirectStorePremium3Binding::class.java
) {

    val pages = arrayOf(
        OnboardingPage(
            R.string.comprehensive_check_explanation,
            R.string.app_name,
            R.drawable.bg_ds_premium_page_3,
            R.string.app_name
        ),
        OnboardingPage(
            R.string.unlock_all_features,
            R.string.app_name,
            R.drawable.bg_ds_premium_page_0,
            R.string.app_name
        ),
        OnboardingPage(
            R.string.re_generate_your_results_until_you_re_satisfied,
            R.string.app_name,
            R.drawable.bg_ds_premium_page_1,
            R.string.app_name
        ),
        OnboardingPage(
            R.string.ads_free_experience,
            R.string.app_name,
            R.drawable.bg_ds_premium_page_2,
            R.string.app_name
        )
    )

    /**
     * For example, position 2 shows the third page's title with up to two lines and selects
     * viewDot3. Positions outside the array are ignored.
     */
    val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            val page = pages.getOrNull(position) ?: return
            binding.txtTitle.setText(page.title)
            // Only the page at position 2 lets its title take two lines.
            binding.txtTitle.maxLines = if (position == 2) 2 else 1
            // withIndex pairs the dots with positions 0 to 3, so the dot order here must match the
            // page order.
            for ((index, dot) in listOf(binding.viewDot1, binding.viewDot2, binding.viewDot3, binding.viewDot4).withIndex()) {
                dot.setBackgroundResource(if (position == index) R.drawable.ic_dot_selected else R.drawable.ic_dot_normal)
            }
        }
    }

    /**
     * The adapter is created on the first read of value; onViewCreated and getStoreData share the
     * one instance.
     */
    val adapter = lazy { PremiumAdapter3(getDirectStoreConfig()) }

    override fun shouldShowStore(): Boolean {
        return isPremium().not()
    }

    override fun getDirectStoreStyle(): DirectStoreStyle {
        return DirectStoreStyle.DS_PREMIUM_2_1
    }

    override fun getStoreData(): BaseSkuAdapter? {
        return adapter.value
    }

    override fun onSkuSelected(skuInfo: SkuInfo) {
        binding.txtContinue.setText(
            if (isPremium()) R.string.continue_str else R.string.continue_limited_version
        )
    }

    override fun selectSkuIndex(index: Int) {

    }

    override fun setPurchaseEnabled(isEnabled: Boolean) {

    }

    override fun onViewCreated() {
        with(binding) {
            val config = getDirectStoreConfig()
            config?.let { model ->
                val isRandom = model.isCloseDsRandomly ?: false
                val rate = model.timeShowButton
                if (isRandom) {
                    imgClose.visibility = View.GONE
                    txtContinue.visibility = View.GONE
                    // The last callback waits a further 100 ms on root before scrolling with
                    // animation.
                    setupRandomButtonVisibility(
                        rate ?: 0L,
                        { imgClose.visibility = View.VISIBLE },
                        {
                            // The close button moves to the start of the container and shows.
                            container.applyConstraint {
                                clear(R.id.imgClose, ConstraintSet.END)
                                connect(R.id.imgClose, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                            }
                            imgClose.visibility = View.VISIBLE
                        },
                        { txtContinue.visibility = View.VISIBLE },
                        { root.postDelayed({ animateContinueButton(true) }, 100L) }
                    )
                } else {
                    imgClose.visibility = if (model.showCloseButton == true) View.VISIBLE else View.GONE
                    txtContinue.visibility =
                        if (model.showTitleLimitVersion == true) View.VISIBLE else View.GONE

                    // The scroll is requested after 100 ms, and animateContinueButton delays
                    // another 100 ms, so the jump lands about 200 ms after setup.
                    ViewUtils.runDelayed(root, 100L) { animateContinueButton(false) }
                }
            }

            txtContinue.setText(
                if (isPremium()) R.string.continue_str else R.string.continue_limited_version
            )

            imgClose.setOnClickListener { finish() }
            txtContinue.setOnClickListener {
                logContinueClickedEvent()
                finish()
            }
            txtPolicies.setOnClickListener { openPrivacyWebPage() }
            txtTerms.setOnClickListener { openTermsWebPage() }

            // Reading value here builds the adapter if it does not exist yet, so the observer
            // watches the same instance that getStoreData returns.
            val skuAdapter = adapter.value
            skuAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                // Starting at -1, which no item count can equal, makes the first onChanged always
                // fill the terms view.
                var itemsSize = -1
                override fun onChanged() {
                    // Only whole-data onChanged notifications are handled, and they are skipped
                    // when the count is unchanged. For example, three items replaced by three
                    // others leave the terms as they were.
                    if (itemsSize == skuAdapter.itemCount) return
                    subscriptionTermsView.setSubscriptionTermInformation(
                        skuAdapter.listItem, getDirectStoreConfig(), findStoreConfig(),
                        onCancelSubscriptionCallback = { openCancelGuide() }
                    )
                    // The count is recorded only after the terms view has been updated.
                    itemsSize = skuAdapter.itemCount
                }
            })

            // The coroutine runs in lifecycleScope, so it is cancelled if the activity is
            // destroyed within the one-second wait.
            lifecycleScope.launch {
                delay(1000L)
                // Runs the callback when the subscription terms are not visible inside the scroll view
                val rect = Rect()
                scrollView.getHitRect(rect)
                // getLocalVisibleRect overwrites rect and returns false when no part of the terms
                // view is visible on screen; only then is a smooth scroll requested.
                if (!subscriptionTermsView.getLocalVisibleRect(rect)) {
                    animateContinueButton(true)
                }
            }

            viewPager.adapter = FragmentItemAdapter(this@DirectStorePremium3Activity, pages) { _, page ->
                DirectStorePageFragment.newInstance(page.resId)
            }
            viewPager.registerOnPageChangeCallback(pageChangeCallback)
        }
    }

    override fun getRecyclerView(): RecyclerView? {
        return binding.recyclerView.also {
            if (it.itemDecorationCount == 0) {
                it.addItemDecoration(
                    DecorationWrapper(
                        PageIndicatorCallback(
                            topSpace = (it.context?.resources?.getDimension(R.dimen.space_32)?.toInt() ?: 0),
                            spaceLine = (it.context?.resources?.getDimension(R.dimen.space_8)?.toInt() ?: 0),
                            2
                        )
                    )
                )
            }
        }
    }

    /**
     * The loading state shows only when isLoading is exactly true; null counts as false.
     */
    override fun shouldShowLoadingDS(): Boolean {
        return getDirectStoreConfig()?.isLoading == true
    }

    /**
     * Once set, every later animateContinueButton call returns at once, so only the first caller's
     * scroll runs. The flag is set when the scroll is scheduled, not after it runs.
     */
    var scrollScheduled = false
    var cachedHeight: Int? = null
    fun animateContinueButton(show: Boolean) {
        if (scrollScheduled) return
        with(binding) {
            // The target is taken now, before the delay. A measured height of 1800 px gives 600.
            // If the container has not been measured, its measured height is 0 and the scroll goes
            // to the top.
            val thirdHeight = container.measuredHeight / 3
            ViewUtils.runDelayed(root, 100L) {
                if (show) scrollView.smoothScrollTo(0, thirdHeight) else scrollView.scrollTo(0, thirdHeight)
            }
        }
        scrollScheduled = true
    }
}
