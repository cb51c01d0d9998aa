/*
 * Base activity for style-6 premium store screens, where plans are bought by tapping them in a
 * list. onViewCreated reads the direct store config to set up the close icon and the continue
 * text. It either passes their timing to setupRandomButtonVisibility with four callbacks, or sets
 * them straight from showCloseButton and showTitleLimitVersion and then scrolls instantly. The
 * package list gets its spacing decoration once and uses a lazily built PremiumAdapter6. The
 * continue text switches between the continue and limited-version strings by premium state, both
 * at start and after each bought item. Subclasses supply only the header background.
 */
package ai.fenribex.grammargpt.feature.directstore.directstore6

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.ext.postDelayedSafely
import ai.fenribex.grammargpt.core.directstore.base.CommonBaseDirectStoreActivity
import ai.fenribex.grammargpt.core.ui.decoration.SpaceItemDecoration
import ai.fenribex.grammargpt.databinding.ActivityDirectStore61Binding
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import co.solvaza.library.objects.SkuInfo
import unnamed.applyConstraint

abstract class BaseDirectStorePremium6 :
    CommonBaseDirectStoreActivity<ActivityDirectStore61Binding>(
        ActivityDirectStore61Binding::class.java
    ) {


    /**
     * Does nothing while the close icon is visible. It scrolls only when the continue text is
     * visible, moving by the toolbar height dimension, or by 0 if resources are null. The smooth
     * path scrolls rootView, while the instant path scrolls binding.root.
     */
    private fun manualScroll(isSmoothScroll: Boolean) {
        if (binding.icClose.isVisible) return
        if (binding.tvContinue.isVisible) {
            // The scroll is posted to tvContinue with a 100 ms delay rather than run at once.
            binding.tvContinue.postDelayedSafely(100) {
                val offSet =
                    resources?.getDimension(R.dimen.height_toolbar_activity_main)?.toInt() ?: 0
                if (isSmoothScroll) {
                    binding.rootView.smoothScrollTo(0, offSet)
                } else {
                    binding.root.scrollTo(0, offSet)
                }
            }
        }
    }

    /**
     * Both controls are hidden first, so that only what the chosen callback enables is shown. A
     * null time is passed on as 0.
     */
    private fun showCloseButtonRandomly(time: Long?) {
        binding.icClose.isVisible = false
        binding.tvContinue.isVisible = false
        setupRandomButtonVisibility(time ?: 0L, {
            // Show normally
            binding.icClose.isVisible = true
        }, {
            // Show at first item
            val container = binding.container
            // END is cleared before START is connected. If both edges stayed connected,
            // ConstraintLayout would center icClose between them instead of pinning it to the
            // parent's start.
            container.applyConstraint {
                clear(R.id.icClose, ConstraintSet.END)
                connect(R.id.icClose, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            }
            binding.icClose.isVisible = true
        }, {
            // Show replace Close button
            binding.tvContinue.isVisible = true
        }, {
            // scroll
            manualScroll(true)
        })
    }

    /**
     * Tapping a plan starts a purchase only while the user is not premium.
     */
    override fun acceptClickItemToBuy(): Boolean {
        return !isPremium()
    }

    override fun onViewCreated() {
        // With a null config neither branch runs, and both controls keep the visibility set in the
        // layout.
        getDirectStoreConfig()?.apply {
            if (isCloseDsRandomly == true) {
                showCloseButtonRandomly(timeShowButton)
            } else {
                // Null flags count as hidden. Visibility must be set before manualScroll, because
                // manualScroll decides by checking it.
                binding.icClose.isVisible = showCloseButton ?: false
                binding.tvContinue.isVisible = showTitleLimitVersion ?: false

                manualScroll(false)
            }
        }
        binding.tvContinue.setText(if (isPremium()) R.string.continue_str else R.string.continue_limited_version)
        binding.icClose.setOnClickListener {
            finish()
        }
        binding.tvContinue.setOnClickListener {
            finish()
        }
        binding.tvPolicies.setOnClickListener {
            openPrivacyPolicy()
        }
        binding.tvTerms.setOnClickListener {

            openTermsOfUse()
        }
        loadBackground(binding.ivHeaderBackground)
    }

    /**
     * Every exit goes through here, whether by the close icon, the continue text or back, so they
     * all share the same slide-out animation.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.slide_up, R.anim.slide_down)
    }

    override fun getRecyclerView(): RecyclerView =
        binding.rcvPackagePrice.apply {
            // The count check stops repeat calls from stacking another spacing decoration. Each
            // row gets space_8 above it and ds6_offset_horizontal on both sides, whatever its
            // index.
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
     * Built lazily, so the config and style are read on first use rather than when the activity
     * object is constructed.
     */
    private val storeAdapter: PremiumAdapter6 by lazy {
        PremiumAdapter6(getDirectStoreConfig(), getDirectStoreStyle())
    }

    override fun getStoreData(): PremiumAdapter6 = storeAdapter

    override fun setSelected(position: Int) {

    }

    // Plans are bought by tapping them: no row is selected and there is no purchase button.
    override fun selectSkuIndex(index: Int) {
    }

    override fun setPurchaseEnabled(enabled: Boolean) {
    }

    override fun shouldShowStore(): Boolean = false

    /**
     * After the base class handles the purchase, the continue text is refreshed so a newly premium
     * user sees the plain continue string.
     */
    override fun notifyBoughtPackageItem(skuInfo: SkuInfo) {
        super.notifyBoughtPackageItem(skuInfo)
        binding.tvContinue.setText(if (isPremium()) R.string.continue_str else R.string.continue_limited_version)
    }

    override fun onPurchased(isPurchased: Boolean) {

    }

    abstract fun loadBackground(view: AppCompatImageView)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        overridePendingTransition(R.anim.slide_up, R.anim.slide_down)
        // Portrait is locked on every SDK level except Android 8.0 (API 26), where the requested
        // orientation is left unchanged.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }
}
