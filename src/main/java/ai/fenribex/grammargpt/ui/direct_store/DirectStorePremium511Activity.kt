/*
 * A store screen whose list comes from a Premium511Adapter built from the direct store config,
 * with close, Continue, privacy and terms controls wired in setupViews. It fills the hooks of
 * CommonBaseDirectStoreActivity: the onboarding store key, the DS_PREMIUM_5_1_1 style, the adapter
 * and a spaced recycler view. It also routes selection and purchase-enabled state back into the
 * adapter and the Continue button. Buying starts from Continue with the currently selected SKU,
 * and the close button appears at once or after a configured wait.
 */
package ai.fenribex.grammargpt.ui.direct_store

import ai.fenribex.grammargpt.core.directstore.model.DirectStoreType
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreStyle
import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.ActivityDirectStorePremium511Binding
import ai.fenribex.grammargpt.core.ui.decoration.SpaceItemDecoration
import ai.fenribex.grammargpt.core.directstore.base.CommonBaseDirectStoreActivity
import ai.fenribex.grammargpt.feature.directstore.Premium511Adapter

import android.view.Gravity

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView

import co.solvaza.library.objects.SkuInfo

import unnamed.gone
import unnamed.setStatusBarDirectStoreColor
import unnamed.show

class DirectStorePremium511Activity :
    CommonBaseDirectStoreActivity<ActivityDirectStorePremium511Binding>(
        ActivityDirectStorePremium511Binding::class.java
    ) {


    /**
     * Lazy, so getDirectStoreConfig() is read on first use rather than at construction;
     * getStoreData and both selection overrides share this single instance.
     */
    private val storeAdapter: Premium511Adapter by lazy {
        Premium511Adapter(getDirectStoreConfig())
    }

    override fun setupViews() {
        // The click listeners are attached even when config is null, but close-button visibility
        // only changes when a config exists, so a null config leaves imgClose as the layout
        // defines it.
        getDirectStoreConfig().let { config ->
            binding.apply {
                this@DirectStorePremium511Activity.setStatusBarDirectStoreColor(root)
                imgClose.setOnClickListener {
                    finish()
                }
                tvAction.apply {
                    setText(R.string.continue_str)
                    setOnClickListener {
                        // Continue does nothing until some SKU is selected; selectedSku is
                        // inherited from the base class.
                        selectedSku?.let {
                            onSkuInfoItemClick(this@DirectStorePremium511Activity, billingManager, it)
                        }
                    }
                }
                txtPolicies.setOnClickListener {
                    openPrivacyPolicy()
                }
                txtTerms.setOnClickListener {
                    openTermsOfUse()
                }
            }
            if (config != null) {
                // The flag is nullable: only true takes the delayed path, while false or null
                // shows the close button immediately.
                if (config.isCloseDsRandomly == true) {
                    showCloseButtonRandomly(config.timeShowButton)
                } else {
                    binding.imgClose.show()
                }
            }
        }
    }

    /**
     * Always the ONBOARDING type's source string, whichever screen opened this store.
     */
    override fun getStoreKey(): String {
        return DirectStoreType.ONBOARDING.source
    }

    /**
     * Returns false; the purchase path written in this class is the Continue button's listener.
     */
    override fun acceptClickItemToBuy(): Boolean {
        return false
    }

    override fun getDirectStoreStyle(): DirectStoreStyle {
        return DirectStoreStyle.DS_PREMIUM_5_1_1
    }

    override fun getStoreData(): Premium511Adapter {
        return storeAdapter
    }

    override fun getRecyclerView(): RecyclerView {
        val listView = binding.recyclerView
        listView.apply {
            // The guard keeps repeated calls from stacking decorations, which would add the
            // spacing again on every call and widen the gaps.
            if (itemDecorationCount == 0) {
                // A missing context yields 0 spacing instead of failing.
                val topSpace = context?.resources?.getDimension(R.dimen.space_8)?.toInt() ?: 0
                val horizontalSpace = context?.resources?.getDimension(R.dimen.space_32)?.toInt() ?: 0
                // Every item gets space_32 on the left and right and space_8 above it, with no
                // bottom inset.
                addItemDecoration(
                    SpaceItemDecoration { _, rect ->
                        rect.left = horizontalSpace
                        rect.right = horizontalSpace
                        rect.top = topSpace
                    }
                )
            }
        }
        return listView
    }

    /**
     * Both selection overrides route to the same adapter call.
     */
    override fun setSelected(position: Int) {
        storeAdapter.setSelected(position)
    }

    override fun selectSkuIndex(index: Int) {
        storeAdapter.setSelected(index)
    }

    /**
     * Only the Continue button is toggled; list items stay clickable.
     */
    override fun setPurchaseEnabled(enabled: Boolean) {
        binding.tvAction.isEnabled = enabled
    }

    override fun shouldShowStore(): Boolean = false

    /**
     * After the base class handles the bought SKU, Continue is disabled so it cannot be tapped
     * again on this screen.
     */
    override fun notifyBoughtPackageItem(skuInfo: SkuInfo) {
        super.notifyBoughtPackageItem(skuInfo)
        binding.tvAction.apply {
            isEnabled = false
        }
    }

    enum class ItemDs511DirectStoreType(val value: String) {
        ITEM_DIRECT_STORE_LIFE_TIME_TYPE("lifetime")
    }

    override fun onPurchased(isPremium: Boolean) {
    }


    /**
     * Hides close first, then passes the configured wait, with null meaning 0, and three callbacks
     * that each reveal the button. The waiting-done callback also moves the button to the start
     * edge.
     */
    private fun showCloseButtonRandomly(time: Long?) {
        binding.imgClose.gone()
        this.setupRandomButtonVisibility(
            timeWaiting = time ?: 0L,
            runnableShowButtons = {
                binding.imgClose.show()
            },
            runnableDishWaiting = {
                try {
                    // Gravity changes only when the params are LinearLayoutCompat.LayoutParams;
                    // any other type leaves the position unchanged.
                    binding.imgClose.layoutParams?.let {
                        (it as? LinearLayoutCompat.LayoutParams)?.apply {
                            gravity = Gravity.START
                        }
                    }
                    binding.imgClose.show()
                } catch (_: Exception) {
                }
            },
            runnableHideButtons = {
                binding.imgClose.show()
            }
        )
    }
}
