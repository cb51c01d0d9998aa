/*
 * Shows the DS_PREMIUM_3_1 paywall on top of CommonBaseDirectStoreActivity, which calls back into
 * it for the plan adapter, the style, the recycler view and store updates. onViewCreated decides
 * whether the close and continue exits show, wires them and the policy links, and fills the
 * feature pager. The pager's page callback keeps the title and the four dots in step with the
 * visible page. When the store items change, the subscription terms are rebuilt from the plans on
 * show.
 */
package ai.fenribex.grammargpt.feature.directstore

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.directstore.base.CommonBaseDirectStoreActivity
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreStyle
import ai.fenribex.grammargpt.databinding.ActivityDirectStorePremium31Binding
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import co.solvaza.library.objects.SkuInfo
import unnamed.BaseSkuAdapter
import unnamed.DecorationWrapper
import unnamed.FragmentItemAdapter
import unnamed.OnboardingPage
import unnamed.PageIndicatorCallback
import unnamed.findStoreConfig

/**
 * Store screen for the DS_PREMIUM_3_1 style: a four-page pager above the plan list (tapping a plan
 * buys it) and the subscription terms. It is shown only to users without premium.
 */
class DirectStorePremium31Activity : CommonBaseDirectStoreActivity<ActivityDirectStorePremium31Binding>(
    ActivityDirectStorePremium31Binding::class.java
) {

    /** The config item types whose highlight badge PremiumAdapter31 restyles. */
    enum class ItemDs31DirectStoreType(val value: String) {
        ITEM_DIRECT_STORE_LIFE_TIME_TYPE("lifetime"),
        ITEM_DIRECT_STORE_WEEKLY_TYPE("weekly"),
    }

    /**
     * The order here is the pager order: position n shows pages[n] and the n-th dot, and for n = 2
     * the two-line title.
     */
    val pages = arrayOf(
        OnboardingPage(R.string.comprehensive_check_explanation, R.string.app_name, R.drawable.bg_ds_premium_page_3, R.string.app_name),
        OnboardingPage(R.string.unlock_all_features, R.string.app_name, R.drawable.bg_ds_premium_page_0, R.string.app_name),
        OnboardingPage(R.string.re_generate_your_results_until_you_re_satisfied, R.string.app_name, R.drawable.bg_ds_premium_page_1, R.string.app_name),
        OnboardingPage(R.string.ads_free_experience, R.string.app_name, R.drawable.bg_ds_premium_page_2, R.string.app_name),
    )

    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            // Positions past the four pages are ignored instead of throwing.
            val page = pages.getOrNull(position) ?: return
            binding.txtTitle.setText(page.title)
            // In this layout the page at position 2 gets the two-line title.
            binding.txtTitle.maxLines = if (position == 2) 2 else 1
            // Only the dot whose index equals the position gets the selected drawable; every other
            // dot is reset to normal.
            for ((index, dot) in listOf(binding.viewDot1, binding.viewDot2, binding.viewDot3, binding.viewDot4).withIndex()) {
                dot.setBackgroundResource(if (position == index) R.drawable.ic_dot_selected else R.drawable.ic_dot_normal)
            }
        }
    }

    /**
     * Built on first use, once, from the config available at that time.
     */
    private val adapter by lazy { PremiumAdapter31(getDirectStoreConfig()) }

    override fun shouldShowStore(): Boolean = isPremium().not()

    override fun getDirectStoreStyle(): DirectStoreStyle = DirectStoreStyle.DS_PREMIUM_3_1

    override fun getStoreData(): BaseSkuAdapter = adapter

    override fun selectSkuIndex(index: Int) {}

    override fun setPurchaseEnabled(isEnabled: Boolean) {}

    override fun onSkuSelected(skuInfo: SkuInfo) {
        // Premium is read again on each selection, so the label switches to plain continue once
        // the user holds premium.
        binding.txtContinue.setText(if (isPremium()) R.string.continue_str else R.string.continue_limited_version)
    }

    override fun onStoreItemsUpdated(fullSkuDetail: List<SkuInfo>, showingSkuDetail: List<SkuInfo>) {
        // Runs after the base class has handled the update, and passes only the plans on show to
        // the terms view.
        super.onStoreItemsUpdated(fullSkuDetail, showingSkuDetail)
        binding.subscriptionTermsView.setSubscriptionTermInformation(
            showingSkuDetail, getDirectStoreConfig(), findStoreConfig(), ::openCancelGuide
        )
    }

    override fun onViewCreated() {
        with(binding) {
            // With no config, both exits keep their layout visibility.
            getDirectStoreConfig()?.let { model ->
                if (model.isCloseDsRandomly == true) {
                    imgClose.visibility = View.GONE
                    txtContinue.visibility = View.GONE
                    setupRandomButtonVisibility(model.timeShowButton ?: 0L, {
                        imgClose.visibility = View.VISIBLE
                        txtContinue.visibility = View.VISIBLE
                    })
                } else {
                    // A null flag counts as false, so that exit stays hidden.
                    imgClose.visibility = if (model.showCloseButton == true) View.VISIBLE else View.GONE
                    txtContinue.visibility = if (model.showTitleLimitVersion == true) View.VISIBLE else View.GONE
                }
            }
            txtContinue.setText(if (isPremium()) R.string.continue_str else R.string.continue_limited_version)
            imgClose.setOnClickListener { finish() }
            // Continue logs its event before closing; the close icon finishes without logging.
            txtContinue.setOnClickListener {
                logContinueClickedEvent()
                finish()
            }
            txtPolicies.setOnClickListener { openPrivacyWebPage() }
            txtTerms.setOnClickListener { openTermsWebPage() }

            // Each page becomes a DirectStorePageFragment built from its resId.
            viewPager.adapter = FragmentItemAdapter(this@DirectStorePremium31Activity, pages) { _, page ->
                DirectStorePageFragment.newInstance(page.resId)
            }
            viewPager.registerOnPageChangeCallback(pageChangeCallback)
        }
    }

    override fun getRecyclerView(): RecyclerView = binding.recyclerView.also {
        // Added once: getRecyclerView can be called more than once.
        if (it.itemDecorationCount == 0) {
            // The top space and line spacing come from dimension resources, with their float pixel
            // values truncated to int.
            it.addItemDecoration(
                DecorationWrapper(
                    PageIndicatorCallback(
                        topSpace = it.resources.getDimension(R.dimen.space_32).toInt(),
                        spaceLine = it.resources.getDimension(R.dimen.space_8).toInt(),
                        1
                    )
                )
            )
        }
    }
}
