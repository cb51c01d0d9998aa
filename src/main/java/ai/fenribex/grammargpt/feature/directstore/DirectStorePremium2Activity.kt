package ai.fenribex.grammargpt.feature.directstore

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.directstore.base.CommonBaseDirectStoreActivity
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreStyle
import ai.fenribex.grammargpt.databinding.ActivityDirectStorePremium2Binding
import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import co.solvaza.library.objects.SkuInfo
import unnamed.ActivityLazyInitializer
import unnamed.AnimationCallback
import unnamed.BaseSkuAdapter
import unnamed.ButtonClickListener3
import unnamed.DecorationWrapper
import unnamed.DispatchingFunction0
import unnamed.FragmentItemAdapter
import unnamed.InsetsHandler
import unnamed.OnboardingPage
import unnamed.PageChangeDispatcher
import unnamed.PageIndicatorCallback
import unnamed.ScreenAdapter
import unnamed.ViewUtils
import unnamed.ViewVisibilitySetter

/**
 * Store screen for the DS_PREMIUM_2 style: a three-page pager above a SKU list. It is shown only
 * to users without premium.
 */
class DirectStorePremium2Activity : CommonBaseDirectStoreActivity<ActivityDirectStorePremium2Binding>(
    ActivityDirectStorePremium2Binding::class.java
) {

    /**
     * Pager pages in display order. The array goes straight to FragmentItemAdapter, so adding or
     * reordering entries changes the pager.
     */
    val pages = arrayOf<OnboardingPage?>(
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
     * Registered on viewPager at the end of onViewCreated.
     */
    val pageChangeCallback = PageChangeDispatcher(this, 1)

    /**
     * Lazy, so the adapter is built on first access from getStoreData.
     */
    val adapter = lazy(ActivityLazyInitializer(this, 1))

    override fun shouldShowStore(): Boolean {
        return isPremium().not()
    }

    override fun getDirectStoreStyle(): DirectStoreStyle {
        return DirectStoreStyle.DS_PREMIUM_2
    }

    override fun getStoreData(): BaseSkuAdapter? {
        // The cast throws if the initializer yields anything other than a ScreenAdapter.
        return adapter.value as ScreenAdapter
    }

    override fun onSkuSelected(skuInfo: SkuInfo) {
        // The label follows premium status only, not the chosen SKU.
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
            val config = directStoreConfig
            // With no config, neither branch runs and both buttons keep their layout visibility.
            // The label and listeners below still apply.
            config?.let { model ->
                val isRandom = model.isCloseDsRandomly ?: false
                val rate = model.timeShowButton
                // Both buttons start hidden. setupRandomButtonVisibility then decides from rate
                // when to reveal them through the callbacks.
                if (isRandom) {
                    imgClose.visibility = View.GONE
                    txtContinue.visibility = View.GONE
                    setupRandomButtonVisibility(
                        rate,
                        ViewVisibilitySetter(this, 1),
                        DispatchingFunction0(19, this@DirectStorePremium2Activity, this),
                        ViewVisibilitySetter(this, 0),
                        ActivityLazyInitializer(this@DirectStorePremium2Activity, 0)
                    )
                } else {
                    // Only an explicit true shows a button; null hides it like false.
                    imgClose.visibility = if (model.showCloseButton == true) View.VISIBLE else View.GONE
                    txtContinue.visibility =
                        if (model.showTitleLimitVersion == true) View.VISIBLE else View.GONE

                    // Runs after the visibilities are set, because animateContinueButton checks
                    // them and returns early.
                    animateContinueButton(false)
                }
            }

            // Set here as well so the label is right before any SKU is selected.
            txtContinue.setText(
                if (isPremium()) R.string.continue_str else R.string.continue_limited_version
            )

            imgClose.setOnClickListener(ButtonClickListener3(this@DirectStorePremium2Activity, 0))
            txtContinue.setOnClickListener(ButtonClickListener3(this@DirectStorePremium2Activity, 1))
            txtPolicies.setOnClickListener(ButtonClickListener3(this@DirectStorePremium2Activity, 2))
            txtTerms.setOnClickListener(ButtonClickListener3(this@DirectStorePremium2Activity, 3))

            val transformer = InsetsHandler(17)
            viewPager.adapter = FragmentItemAdapter(this@DirectStorePremium2Activity, pages, transformer)
            viewPager.registerOnPageChangeCallback(pageChangeCallback)
        }
    }

    override fun getRecyclerView(): RecyclerView? {
        return binding.recyclerView.also {
            // getRecyclerView can be called more than once. The count check keeps the decoration
            // from stacking.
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

    fun animateContinueButton(show: Boolean) {
        if (isLargeScreen()) return
        with(binding) {
            // Animates only while continue is visible and close is hidden.
            if (imgClose.isVisible || !txtContinue.isVisible) return
            ViewUtils.runDelayed(txtContinue, 100L, AnimationCallback(this, show, 5))
        }
    }
}
