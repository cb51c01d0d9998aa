/*
 * Shows a store screen that lists its plans in a vertical RecyclerView, fed by a lazily built
 * PremiumAdapter9FullPlans, with continue, close, back, privacy and terms controls. onViewCreated
 * first applies edge-to-edge insets, then registers an adapter observer that rebuilds the
 * subscription-terms view whenever the item count changes. Tapping a plan only forwards the
 * selection to the adapter. Buying starts from the continue button with the current selectedItem,
 * and after a purchase notification the button is shown only for non-premium accounts.
 */
package ai.fenribex.grammargpt.ui.direct_store.directstore91

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.ActivityDirectStore9FullPlansBinding
import ai.fenribex.grammargpt.ext.applyTopInset
import ai.fenribex.grammargpt.ext.doOnApplyInsets
import ai.fenribex.grammargpt.ext.show
import ai.fenribex.grammargpt.ui.direct_store.CommonBaseDirectStoreActivity
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreStyle
import android.app.Activity
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.solvaza.library.objects.SkuInfo

open class DirectStore9FullPlansActivity :
    CommonBaseDirectStoreActivity<ActivityDirectStore9FullPlansBinding>(
        ActivityDirectStore9FullPlansBinding::class.java
    ) {
    override fun getDirectStoreStyle(): DirectStoreStyle {
        return DirectStoreStyle.DS_PREMIUM_9
    }

    /**
     * Built on first use, not at construction, so it reads directStoreScreenConfig and the
     * overridden style at that point; a subclass gets its own style here, e.g. DS_PREMIUM_9_1.
     */
    private val storeAdapter: PremiumAdapter9FullPlans by lazy {
        PremiumAdapter9FullPlans(directStoreScreenConfig, getDirectStoreStyle())
    }

    /**
     * Item count recorded at the last terms rebind; it is null until the first onChanged, so the
     * first change always rebinds.
     */
    private var itemsSize: Int? = null
    /**
     * Read once in onViewCreated to show or hide tvOtherPlans, so a subclass must change it before
     * then.
     */
    var isShowTextPlan = true

    override fun getDirectStoreAdapter(): PremiumAdapter9FullPlans {
        return storeAdapter
    }

    override fun getListView(): RecyclerView {
        return viewbinding.rcvDirectStore9FullPlans.apply {
            layoutManager = LinearLayoutManager(context)
        }
    }

    override fun notifyBoughtPackageItem(skuInfo: SkuInfo) {
        super.notifyBoughtPackageItem(skuInfo)
        // Hides the continue button once the account is premium and shows it otherwise.
        viewbinding.cvActionContinue.show(!isPremiumAccount())
    }

    override fun setSelected(position: Int) {
        storeAdapter.setSelected(position)
    }

    override fun useLoading(): Boolean {
        return directStoreScreenConfig?.isLoading == true
    }

    override fun onViewCreated() {
        applyEdgeToEdge()
        viewbinding.apply {
            tvOtherPlans.visibility = if (isShowTextPlan) View.VISIBLE else View.GONE
            storeAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                override fun onChanged() {
                    super.onChanged()
                    // Rebind the subscription terms only when the number of items changes
                    if (itemsSize != storeAdapter.itemCount) {
                        subscriptionTermView.setTextColor(R.color.black)
                        subscriptionTermView.attachItems(
                            storeAdapter.skuItems,
                            directStoreScreenConfig,
                            subscriptionTermConfig
                        ) {
                            openCancelLink()
                        }

                        // With the count recorded, a later onChanged that still has 3 items skips
                        // the rebind, while a change from 3 to 4 items rebinds.
                        itemsSize = storeAdapter.itemCount
                    }
                }
            })
            icClose.setOnClickListener {
                // Close reports RESULT_OK to the caller, while ivBack finishes without setting a
                // result.
                setResult(Activity.RESULT_OK)
                finish()
            }

            ivBack.setOnClickListener {
                finish()
            }

            cvActionContinue.setOnClickListener {
                // The click does nothing while no plan is selected.
                val selected = selectedItem ?: return@setOnClickListener
                onSkuInfoItemClick(this@DirectStore9FullPlansActivity, billingManager, selected)
            }

            tvPolices.setOnClickListener {
                openPrivacyPolicy()
            }

            tvTerms.setOnClickListener {
                openTerms()
            }
        }
    }

    private fun applyEdgeToEdge() {
        enableEdgeToEdge()
        viewbinding.apply {
            icClose.applyTopInset()
            // Pads the bottom container by the system-bar bottom inset, so the continue button and
            // links sit above the navigation bar.
            llBottomContainer.doOnApplyInsets { v, insets ->
                val navBars =
                    insets.getInsets(WindowInsetsCompat.Type.systemBars())
                v.updatePadding(bottom = navBars.bottom)
            }
        }
    }

    /**
     * Tapping a list item does not start a purchase; buying goes only through cvActionContinue.
     */
    override fun acceptClickItemToBuy(): Boolean {
        return false
    }

    override fun onPurchased(isPurchased: Boolean) {
    }

}
