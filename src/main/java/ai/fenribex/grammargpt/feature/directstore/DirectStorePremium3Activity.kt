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
import unnamed.BaseSkuAdapter
import unnamed.ButtonClickListener22
import unnamed.DecorationWrapper
import unnamed.DirectStorePremium3Action
import unnamed.DispatchFunction02
import unnamed.DispatchingFunction0
import unnamed.FragmentItemAdapter
import unnamed.InsetsHandler
import unnamed.OnboardingPage
import unnamed.PageChangeDispatcher
import unnamed.PageIndicatorCallback
import unnamed.PremiumSkuAdapter3
import unnamed.ScrollToPositionAction
import unnamed.SkuDataObserver
import unnamed.ViewUtils
import unnamed.VisibilitySetter

/**
 * Store screen for the DS_PREMIUM_2_1 style: a four-page pager, a SKU list, and a
 * subscription-terms block inside a scroll view.
 */
class DirectStorePremium3Activity : CommonBaseDirectStoreActivity<ActivityDirectStorePremium3Binding>(
    ActivityDirectStorePremium3Binding::class.java
) {

    val pages = arrayOf<OnboardingPage?>(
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

    val pageChangeCallback = PageChangeDispatcher(this, 3)

    /**
     * Lazy. The first access in onViewCreated forces creation before getStoreData is called.
     */
    val adapter = lazy(DirectStorePremium3Action(this, 0))

    override fun shouldShowStore(): Boolean {
        return isPremium().not()
    }

    override fun getDirectStoreStyle(): DirectStoreStyle {
        return DirectStoreStyle.DS_PREMIUM_2_1
    }

    override fun getStoreData(): BaseSkuAdapter? {
        // The cast throws if the initializer yields anything other than a PremiumSkuAdapter3.
        return adapter.value as PremiumSkuAdapter3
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
            val config = directStoreConfig
            // With no config, neither branch runs and both buttons keep their layout visibility.
            config?.let { model ->
                val isRandom = model.isCloseDsRandomly ?: false
                val rate = model.timeShowButton
                if (isRandom) {
                    imgClose.visibility = View.GONE
                    txtContinue.visibility = View.GONE
                    // Both buttons start hidden. setupRandomButtonVisibility reveals them later
                    // according to rate.
                    setupRandomButtonVisibility(
                        rate,
                        VisibilitySetter(this, 1),
                        DispatchingFunction0(22, this@DirectStorePremium3Activity, this),
                        VisibilitySetter(this, 0),
                        DirectStorePremium3Action(this@DirectStorePremium3Activity, 1)
                    )
                } else {
                    // Only an explicit true shows a button; null hides it.
                    imgClose.visibility = if (model.showCloseButton == true) View.VISIBLE else View.GONE
                    txtContinue.visibility =
                        if (model.showTitleLimitVersion == true) View.VISIBLE else View.GONE

                    // Posted 100 ms later on root with show = false, after the visibilities above
                    // are applied.
                    ViewUtils.runDelayed(
                        root,
                        100L,
                        DispatchFunction02(this, false, this@DirectStorePremium3Activity, 1)
                    )
                }
            }

            txtContinue.setText(
                if (isPremium()) R.string.continue_str else R.string.continue_limited_version
            )

            imgClose.setOnClickListener(ButtonClickListener22(this@DirectStorePremium3Activity, 0))
            txtContinue.setOnClickListener(ButtonClickListener22(this@DirectStorePremium3Activity, 1))
            txtPolicies.setOnClickListener(ButtonClickListener22(this@DirectStorePremium3Activity, 2))
            txtTerms.setOnClickListener(ButtonClickListener22(this@DirectStorePremium3Activity, 3))

            // Accessing the value here creates the adapter if it does not exist yet. The observer
            // reacts to later SKU data changes.
            val skuAdapter = adapter.value as PremiumSkuAdapter3
            skuAdapter.registerAdapterDataObserver(
                SkuDataObserver(this@DirectStorePremium3Activity, skuAdapter, this, 3)
            )

            // lifecycleScope cancels this coroutine when the activity is destroyed, so the check
            // never runs on a dead view.
            lifecycleScope.launch {
                // Waits one second so layout and scroll positions settle before visibility is
                // measured.
                delay(1000L)
                // Runs the callback when the subscription terms are not visible inside the scroll view
                val rect = Rect()
                nestedScrollView.getHitRect(rect)
                // getLocalVisibleRect returns false when no part of the view is on screen.
                if (!subscriptionTermsView.getLocalVisibleRect(rect)) {
                    DirectStorePremium3Action(this@DirectStorePremium3Activity, 3).invoke()
                }
            }

            val transformer = InsetsHandler(19)
            viewPager.adapter = FragmentItemAdapter(this@DirectStorePremium3Activity, pages, transformer)
            viewPager.registerOnPageChangeCallback(pageChangeCallback)
        }
    }

    override fun getRecyclerView(): RecyclerView? {
        return binding.recyclerView.also {
            // Guard keeps the decoration from being added again on repeated calls.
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

    override fun shouldShowLoadingDS(): Boolean {
        // A missing config or a null flag both mean no loading screen.
        return directStoreConfig?.showLoadingDs == true
    }

    /**
     * One-shot guard. It is never reset here, so only the first call schedules a scroll.
     */
    var scrollScheduled = false
    var cachedHeight: Int? = null
    fun animateContinueButton(show: Boolean) {
        if (scrollScheduled) return
        with(binding) {
            // For example, a container measured at 1200 px gives 400. Before layout,
            // measuredHeight is 0, so the offset is 0.
            val thirdHeight = container.measuredHeight / 3
            ViewUtils.runDelayed(
                root,
                100L,
                ScrollToPositionAction(this, show, thirdHeight, 0)
            )
        }
        // Set right after scheduling, so calls made before the delayed action runs are also
        // ignored.
        scrollScheduled = true
    }
}
