/*
 * Shows the onboarding plan list in the DS_PREMIUM_5_1_2 style, with the store key, adapter, style
 * and RecyclerView all supplied to CommonBaseDirectStoreActivity. The direct store config decides
 * whether the close and continue controls appear at once or through setupRandomButtonVisibility.
 * The continue label is chosen from isPremium() both in setupViews and after each purchase
 * notification. A purchase starts only by tapping a plan, so the selection and purchase-button
 * hooks do nothing.
 */
package ai.fenribex.grammargpt.ui.direct_store

import ai.fenribex.grammargpt.core.directstore.model.DirectStoreType
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreStyle
import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.ActivityDirectStorePremium512Binding
import ai.fenribex.grammargpt.core.ui.decoration.SpaceItemDecoration
import ai.fenribex.grammargpt.core.directstore.base.CommonBaseDirectStoreActivity
import ai.fenribex.grammargpt.feature.directstore.Premium512Adapter
import android.view.Gravity
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import co.solvaza.library.objects.SkuInfo
import unnamed.applyWindowInsets
import unnamed.delay
import unnamed.gone
import unnamed.visible

class DirectStorePremium512Activity :
    CommonBaseDirectStoreActivity<ActivityDirectStorePremium512Binding>(ActivityDirectStorePremium512Binding::class.java) {

    /**
     * The adapter is built lazily, so getDirectStoreConfig() is read only when the adapter is
     * first needed, not when the activity is constructed.
     */
    private val storeAdapter: Premium512Adapter by lazy {
        Premium512Adapter(getDirectStoreConfig())
    }

    override fun getStoreKey(): String = DirectStoreType.ONBOARDING.source

    override fun getStoreData(): Premium512Adapter = storeAdapter

    override fun getDirectStoreStyle(): DirectStoreStyle = DirectStoreStyle.DS_PREMIUM_5_1_2

    override fun getRecyclerView(): RecyclerView {
        return binding.recyclerView.apply {
            // getRecyclerView may be called more than once, and without this guard each call would
            // stack another decoration, adding the spacing again each time.
            if (itemDecorationCount == 0) {
                // If there is no context or resources, the inset falls back to 0.
                val space = context?.resources?.getDimension(R.dimen.space_8)?.toInt() ?: 0
                val space1 = context?.resources?.getDimension(R.dimen.space_32)?.toInt() ?: 0
                // Every item gets the same insets whatever its position: space_32 on both sides
                // and space_8 on top.
                addItemDecoration(SpaceItemDecoration { position, outRect ->
                    outRect.left = space1
                    outRect.right = space1
                    outRect.top = space
                })

            }
        }
    }

    override fun notifyBoughtPackageItem(skuInfo: SkuInfo) {
        // The label is refreshed after the base handling because the purchase may have changed
        // isPremium().
        super.notifyBoughtPackageItem(skuInfo)
        binding.txtContinue.setText(
            if (isPremium()) {
                R.string.continue_str
            } else {
                R.string.continue_limited_version
            }
        )
    }

    override fun setupViews() {
        applyWindowInsets(binding.root)
        // With a null config this block is skipped, so the close and continue views keep their
        // layout visibility.
        getDirectStoreConfig()?.let {
            if (it.isCloseDsRandomly == true) showCloseButtonRandomly(it.timeShowButton)
            else {
                // A null showCloseButton hides the button, and isInvisible still keeps its space
                // in the layout.
                binding.imgClose.isInvisible = it.showCloseButton != true
                binding.txtContinue.isVisible = it.showTitleLimitVersion == true
                // This is an instant scroll; the random path scrolls smoothly through its last
                // callback instead.
                manualScroll(false)
            }
        }
        binding.txtContinue.setText(
            if (isPremium()) {
                R.string.continue_str
            } else {
                R.string.continue_limited_version
            }
        )

        binding.imgClose.setOnClickListener { finish() }
        binding.txtContinue.setOnClickListener { finish() }

        binding.txtPolicies.setOnClickListener { openPrivacyPolicy() }
        binding.txtTerms.setOnClickListener { openTermsOfUse() }
    }

    override fun setSelected(position: Int) {
    }

    // Plans are bought by tapping them: no row is selected and there is no purchase button.
    override fun selectSkuIndex(index: Int) {
    }

    override fun setPurchaseEnabled(enabled: Boolean) {
    }

    override fun shouldShowStore(): Boolean = false

    override fun onPurchased(purchased: Boolean) {
    }

    /**
     * Tapping a plan starts a purchase only for users who are not premium.
     */
    override fun acceptClickItemToBuy(): Boolean {
        return !isPremium()
    }

    private fun showCloseButtonRandomly(time: Long?) {
        binding.imgClose.gone()
        binding.txtContinue.gone()
        // A null time becomes 0L; the second callback shows the close button aligned to the start.
        setupRandomButtonVisibility(
            time ?: 0L,
            {
                binding.imgClose.visible()
            },
            {
                try {
                    val layoutParam = binding.imgClose.layoutParams
                    // Gravity can only be changed when the parameters are of the
                    // LinearLayoutCompat type.
                    if (layoutParam is LinearLayoutCompat.LayoutParams) {
                        layoutParam.gravity = Gravity.START
                    }
                    binding.imgClose.visible()
                } catch (_: Exception) {

                }
            },
            {
                binding.txtContinue.visible()
            },
            {
                manualScroll(true)
            },
        )
    }

    private fun manualScroll(isSmoothScrolling: Boolean) {
        // On large screens no scroll is done at all.
        if (isLargeScreen) return

        // Without resources, keepHeight is 0, so the view scrolls to the top.
        val keepHeight = resources?.getDimension(R.dimen.height_toolbar_activity_main)?.toInt() ?: 0
        // The view scrolls by the toolbar height only when continue is shown and close is not; the
        // scroll is deferred through delay(100) on txtContinue.
        if (binding.txtContinue.isVisible && !binding.imgClose.isVisible) {
            binding.txtContinue.delay(100) {
                if (isSmoothScrolling) {
                    binding.nestedScrollView.smoothScrollTo(0, keepHeight)
                } else {
                    binding.nestedScrollView.scrollTo(0, keepHeight)
                }
            }
        }
    }


    enum class ItemDs512DirectStoreType(val value: String) {
        ITEM_DIRECT_STORE_LIFE_TIME_TYPE("lifetime");
    }
}
