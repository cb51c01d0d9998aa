package ai.fenribex.grammargpt.feature.directstore.directstore6

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.common.ext.postDelayedSafely
import ai.fenribex.grammargpt.core.directstore.base.CommonBaseDirectStoreActivity
import ai.fenribex.grammargpt.core.ui.decoration.SpaceItemDecoration
import ai.fenribex.grammargpt.databinding.ActivityDirectStore61Binding
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import co.solvaza.library.objects.SkuInfo

abstract class BaseDirectStorePremium6 :
    CommonBaseDirectStoreActivity<ActivityDirectStore61Binding>(
        ActivityDirectStore61Binding::class.java
    ) {


    private fun manualScroll(isSmoothScroll: Boolean) {
        // Once the close icon is visible, no scroll is done.
        if (viewbinding.icClose.isVisible) return
        if (viewbinding.tvContinue.isVisible) {
            // The scroll runs 100 ms later. The offset is the toolbar height, or 0 when resources
            // are unavailable.
            viewbinding.tvContinue.postDelayedSafely(100) {
                val offSet =
                    resources?.getDimension(R.dimen.height_toolbar_activity_main)?.toInt() ?: 0
                if (isSmoothScroll) {
                    viewbinding.root.smoothScrollTo(0, offSet)
                } else {
                    viewbinding.root.scrollTo(0, offSet)
                }
            }
        }
    }

    private fun showCloseButtonRandomly(time: Long?) {
        // Both exits start hidden. The randomizer callbacks decide which one appears and when.
        viewbinding.icClose.isVisible = false
        viewbinding.tvContinue.isVisible = false
        randomButtonCloseAndTextContinueVisibility(time, {
            // Show normally
            viewbinding.icClose.isVisible = true
        }, {
            // Show at first item
            val container = viewbinding.container
            container.setConstraintSetButtonCloseDisplayFromStart(R.id.imgClose)
            viewbinding.icClose.isVisible = true
        }, {
            // Show replace Close button
            viewbinding.tvContinue.isVisible = true
        }, {
            // scroll
            manualScroll(true)
        })
    }

    override fun acceptClickItemToBuy(): Boolean {
        return !isPremiumAccount
    }

    override fun onViewCreated() {
        directStoreScreenConfig?.apply {
            // Only an explicit true takes the random path. With a null config neither branch runs
            // and the layout's own visibility stays.
            if (isCloseButtonRandom == true) {
                showCloseButtonRandomly(closeButtonDelay)
            } else {
                viewbinding.icClose.isVisible = showCloseButton ?: false
                viewbinding.tvContinue.isVisible = showContinueButton ?: false

                manualScroll(false)
            }
        }
        // The label depends on premium status and is set again in notifyBoughtPackageItem after a
        // purchase.
        viewbinding.tvContinue.setText(if (isPremiumAccount) R.string.continue_str else R.string.continue_limited_version)
        viewbinding.icClose.setOnClickListener {
            finish()
        }
        viewbinding.tvContinue.setOnClickListener {
            finish()
        }
        viewbinding.tvPolicies.setOnClickListener {
            openPrivacyPolicy()
        }
        viewbinding.tvTerms.setOnClickListener {

            openTerms()
        }
        loadBackground(viewbinding.ivHeaderBackground)
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.slide_up, R.anim.slide_down)
    }

    override val listView: RecyclerView
        get() = viewbinding.rcvPackagePrice.apply {
            // This getter can run on every access. The count check adds the spacing decoration
            // once instead of stacking it each time.
            if (itemDecorationCount == 0) {
                val padding = context?.resources?.getDimension(R.dimen.space_8)?.toInt() ?: 0
                val offSetHorizontal =
                    context?.resources?.getDimension(R.dimen.ds6_offset_horizontal)?.toInt() ?: 0
                addItemDecoration(SpaceItemDecoration { index, rect ->
                    rect.top = padding
                    rect.left = offSetHorizontal
                    rect.right = offSetHorizontal
                })
            }
        }

    /**
     * Lazy, so a single adapter is built on first use and reused for every directStoreAdapter
     * read.
     */
    private val storeAdapter: PremiumAdapter6 by lazy {
        PremiumAdapter6(directStoreScreenConfig, directStoreStyle)
    }

    override val directStoreAdapter: PremiumAdapter6
        get() = storeAdapter

    override fun setSelected(position: Int) {

    }

    override fun notifyBoughtPackageItem(skuInfo: SkuInfo) {
        super.notifyBoughtPackageItem(skuInfo)
        viewbinding.tvContinue.setText(if (isPremiumAccount) R.string.continue_str else R.string.continue_limited_version)
    }

    override fun onPurchased(isPurchased: Boolean) {

    }

    abstract fun loadBackground(view: AppCompatImageView)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        overridePendingTransition(R.anim.slide_up, R.anim.slide_down)
        // Portrait is locked on every version except API 26, where a fixed orientation throws if
        // the activity is translucent.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }
}
