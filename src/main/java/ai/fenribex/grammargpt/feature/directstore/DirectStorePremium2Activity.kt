/*
 * A store screen for users without premium shows three feature pages in a ViewPager2 above an SKU
 * list from a lazily built PremiumAdapter2. onViewCreated reads the direct-store config. When
 * closing is random, it hides the close and continue views and hands four callbacks to
 * setupRandomButtonVisibility. Otherwise it sets their visibility from config flags and jumps the
 * scroll view to the continue button. Both close and continue finish the activity, and continue
 * logs an event first. The page callback keeps the title and the three indicator dots in step with
 * the pager.
 */
package ai.fenribex.grammargpt.feature.directstore

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.directstore.base.CommonBaseDirectStoreActivity
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreStyle
import ai.fenribex.grammargpt.databinding.ActivityDirectStorePremium2Binding
import android.view.View
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import co.solvaza.library.objects.SkuInfo
import unnamed.BaseSkuAdapter
import unnamed.DecorationWrapper
import unnamed.FragmentItemAdapter
import unnamed.OnboardingPage
import unnamed.PageIndicatorCallback
import unnamed.ViewUtils
import unnamed.ViewVisibilitySetter
import unnamed.applyConstraint

class DirectStorePremium2Activity : CommonBaseDirectStoreActivity<ActivityDirectStorePremium2Binding>(
    ActivityDirectStorePremium2Binding::class.java
) {

    /**
     * Array order sets page positions: the pager adapter and pageChangeCallback both index this
     * array, and the callback has exactly three dots to match its three entries.
     */
    val pages = arrayOf(
        OnboardingPage(
            R.string.unlimited_correction_and_requests,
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
     * For example, position 1 shows the second page's title with up to two lines and marks
     * viewDot2 selected. getOrNull drops any position past the array's end.
     */
    val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            val page = pages.getOrNull(position) ?: return
            binding.txtTitle.setText(page.title)
            binding.txtTitle.maxLines = if (position == 1) 2 else 1
            // Each entry pairs a pager position with its dot, so only the dot whose key equals
            // position gets the selected drawable.
            for ((index, dot) in mapOf(0 to binding.viewDot1, 1 to binding.viewDot2, 2 to binding.viewDot3)) {
                dot.setBackgroundResource(if (position == index) R.drawable.ic_dot_selected else R.drawable.ic_dot_normal)
            }
        }
    }

    /**
     * The adapter is built on the first read of value, not at construction. getStoreData returns
     * this same instance every time.
     */
    val adapter = lazy { PremiumAdapter2(getDirectStoreConfig()) }

    override fun shouldShowStore(): Boolean {
        return isPremium().not()
    }

    override fun getDirectStoreStyle(): DirectStoreStyle {
        return DirectStoreStyle.DS_PREMIUM_2
    }

    override fun getStoreData(): BaseSkuAdapter? {
        return adapter.value
    }

    /**
     * skuInfo is not used; the continue label is only refreshed from the current premium state.
     */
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
            // With no config the whole block is skipped, so the close and continue views keep the
            // visibility set by the layout.
            config?.let { model ->
                val isRandom = model.isCloseDsRandomly ?: false
                val rate = model.timeShowButton
                if (isRandom) {
                    // Both views start hidden here, so they stay off screen until the callbacks
                    // passed below change them.
                    imgClose.visibility = View.GONE
                    txtContinue.visibility = View.GONE
                    setupRandomButtonVisibility(
                        rate ?: 0L,
                        ViewVisibilitySetter(this, 1),
                        {
                            // The close button moves to the start of the container and shows.
                            container.applyConstraint {
                                // END is cleared first so that only the START anchor to the parent
                                // decides where the close button sits.
                                clear(R.id.imgClose, ConstraintSet.END)
                                connect(R.id.imgClose, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                            }
                            imgClose.visibility = View.VISIBLE
                        },
                        ViewVisibilitySetter(this, 0),
                        { animateContinueButton(true) }
                    )
                } else {
                    // A null flag counts as false and hides the view.
                    imgClose.visibility = if (model.showCloseButton == true) View.VISIBLE else View.GONE
                    txtContinue.visibility =
                        if (model.showTitleLimitVersion == true) View.VISIBLE else View.GONE

                    // Jumps without animation, and returns early if the close button is visible or
                    // continue is hidden.
                    animateContinueButton(false)
                }
            }

            // The label is set here as well as in onSkuSelected, so it is right before any SKU is
            // selected.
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

            // Each fragment is built only from its page's resId; the position argument is ignored.
            viewPager.adapter = FragmentItemAdapter(this@DirectStorePremium2Activity, pages) { _, page ->
                DirectStorePageFragment.newInstance(page.resId)
            }
            viewPager.registerOnPageChangeCallback(pageChangeCallback)
        }
    }

    override fun getRecyclerView(): RecyclerView? {
        // The decoration is added only while the list has none, so repeated calls never stack
        // decorations. Missing context makes both spacings 0.
        return binding.recyclerView.also {
            if (it.itemDecorationCount == 0) {
                it.addItemDecoration(
                    DecorationWrapper(
                        PageIndicatorCallback(
                            topSpace = (it.context?.resources?.getDimension(R.dimen.space_32)?.toInt() ?: 0),
                            spaceLine = (it.context?.resources?.getDimension(R.dimen.space_8)?.toInt() ?: 0),
                            1
                        )
                    )
                )
            }
        }
    }

    /**
     * Does nothing on large screens, when the close button is visible or when continue is hidden.
     * The 100 ms delay lets layout run first so txtContinue.top has a value. show chooses a smooth
     * scroll over an instant jump.
     */
    fun animateContinueButton(show: Boolean) {
        if (isLargeScreen) return
        with(binding) {
            if (imgClose.isVisible || !txtContinue.isVisible) return
            // Brings the continue button into view, smoothly when it was just revealed.
            ViewUtils.runDelayed(txtContinue, 100L) {
                if (show) scrollView.smoothScrollTo(0, txtContinue.top) else scrollView.scrollTo(0, txtContinue.top)
            }
        }
    }
}
