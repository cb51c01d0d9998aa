/*
 * Shows a paywall screen with a fixed feature carousel from DirectStore7SliderAdapter and a
 * divided list of subscription options held in a lazily built PremiumAdapter7. setupViews wires
 * the close, purchase, policy and terms actions and rebuilds the subscription terms whenever the
 * option list changes. selectSkuIndex marks the chosen option and rewrites the continue button and
 * billing line. The carousel has no auto-scroll. Disabling purchase hides the button and the
 * billing line.
 */
package ai.fenribex.grammargpt.feature.directstore.directstore7

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.directstore.base.CommonBaseDirectStoreActivity
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreStyle
import ai.fenribex.grammargpt.databinding.ActivityDirectStore7Binding

import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.tabs.TabLayoutMediator

import androidx.recyclerview.widget.DividerItemDecoration

import unnamed.BaseSkuAdapter
import androidx.core.content.ContextCompat
import unnamed.findStoreConfig
import unnamed.findMatchingProduct
import unnamed.hide
import unnamed.setSafeClickListener
import unnamed.show

class DirectStorePremium7Activity : CommonBaseDirectStoreActivity<ActivityDirectStore7Binding>(ActivityDirectStore7Binding::class.java) {

    internal var selectedIndex: Int? = null

    /**
     * The Lazy is kept so selectSkuIndex can reach the same instance through value. The config and
     * style are read on first use.
     */
    private val pagerAdapterLazy: Lazy<PremiumAdapter7> = lazy { PremiumAdapter7(getDirectStoreConfig(), getDirectStoreStyle()) }
    private val pagerAdapter: PremiumAdapter7 by pagerAdapterLazy

    override fun isEnabledByDefault(): Boolean = false

    /** As the store 7.2: a premium user never sees it. */
    override fun shouldShowStore(): Boolean = false

    override fun getStoreData(): BaseSkuAdapter = pagerAdapter

    /**
     * The count check means repeated calls add the divider only once. If the drawable cannot be
     * loaded, the list gets no divider.
     */
    override fun getRecyclerView(): RecyclerView = binding.rcvPackagePrice.apply {
        if (itemDecorationCount == 0) {
            val divider = ContextCompat.getDrawable(context, R.drawable.divider_ds7_item_decoration)
            if (divider != null) {
                addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL).apply { setDrawable(divider) })
            }
        }
    }

    override fun getDirectStoreStyle(): DirectStoreStyle = DirectStoreStyle.DS_PREMIUM_7

    override fun setupViews() {
        with(binding) {
            viewPager.adapter = DirectStore7SliderAdapter()
            // The empty lambda leaves the tabs as plain position dots for the pager.
            TabLayoutMediator(tlDotIndicator, viewPager) { _, _ -> }.attach()
            icClose.setOnClickListener {
                onBackPressedDispatcher.onBackPressed()
            }
            tvContinue.setSafeClickListener { purchaseSelectedSku() }

            // The terms are rebuilt on each full data change of the option list, so they follow
            // the SKUs the adapter currently holds.
            pagerAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                override fun onChanged() {
                    subscriptionTermsView.setSubscriptionTermInformation(
                        pagerAdapter.getSkuItems(), getDirectStoreConfig(), findStoreConfig()
                    )
                }
            })

            tvPolicies.setOnClickListener { navigateToPrivacyPolicy() }
            tvTerms.setOnClickListener { navigateToServiceTerms() }
        }
        // Sets the button and billing line once before any selection is made.
        updatePriceTexts()
    }

    override fun selectSkuIndex(index: Int) {
        pagerAdapterLazy.value.setSelected(index)

        updatePriceTexts()
    }

    /**
     * With no selected SKU, the button shows the plain label and the billing line is hidden.
     * Otherwise the label comes from the matching product's action text, or from the SKU's display
     * name when there is no config or match. The billing line repeats it in upper case.
     */
    private fun updatePriceTexts() {
        with(binding) {
            val sku = selectedSku
            if (sku == null) {
                tvContinue.text = getString(R.string.continue_str)
                tvBilledYearly.hide()
                return
            }

            val config = getDirectStoreConfig()
            val product = config?.findMatchingProduct(sku)

            val price = product?.action ?: sku.displayName

            tvContinue.text = String.format(getString(R.string.continue_with_plan), price)

            tvBilledYearly.show()
            tvBilledYearly.text =
                String.format(
                    getString(R.string.plan_cancel_any_times),
                    price.uppercase()
                )
        }
    }

    /**
     * Both views hide while purchasing is disabled and come back when it is enabled, so the
     * continue button cannot be tapped in between.
     */
    override fun setPurchaseEnabled(isEnabled: Boolean) {
        with(binding) {
            listOf<View>(
                tvContinue,
                tvBilledYearly
            ).forEach {
                if (!isEnabled) it.hide()
                else it.show()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.slide_up, R.anim.slide_down)

        // Portrait is locked on every API level except 26 (O).
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }
}
