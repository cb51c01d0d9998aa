/*
 * Shows the premium store, with plans in a paged list and a purchase button whose title follows
 * the selected plan. onViewCreated wires close, purchase, continue, privacy and terms, then
 * applies the store config's flags to the close and continue controls. selectSkuIndex updates the
 * adapter. When the base class's selectedSku matches a configured product, it writes that
 * product's description into the button and a formatted price line beneath it.
 */
package ai.fenribex.grammargpt.feature.directstore

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.directstore.base.CommonBaseDirectStoreActivity
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreStyle
import ai.fenribex.grammargpt.databinding.ActivityDirectStorePremiumBinding
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import co.solvaza.library.objects.SkuInfo
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.BaseSkuAdapter
import unnamed.DecorationWrapper
import unnamed.PageIndicatorCallback
import unnamed.findMatchingProduct
import unnamed.formatPrice
import unnamed.onClickDebounce

class DirectStorePremiumActivity :
    CommonBaseDirectStoreActivity<ActivityDirectStorePremiumBinding>(
        ActivityDirectStorePremiumBinding::class.java
    ) {
    override fun shouldShowStore(): Boolean {
        return false
    }

    override fun getDirectStoreStyle(): DirectStoreStyle {
        return DirectStoreStyle.DS_PREMIUM
    }


    private val adapter by lazy { PremiumAdapter() }

    /**
     * The base handling runs first, then the purchase button's root is disabled so its click
     * listener stops firing. setPurchaseEnabled is empty and never re-enables it.
     */
    override fun onSkuSelected(skuInfo: SkuInfo) {
        super.onSkuSelected(skuInfo)
        binding.actionButton.rootLayout.isEnabled = false
    }

    override fun onViewCreated() {
        // The config is read once here. When it is null, the visibility of close and continue is
        // left as the layout defines it.
        val config = getDirectStoreConfig()
        binding.apply {
            toolbar.txtTitle.setText(R.string.enjoy_pro_version)

            toolbar.imgClose.setOnClickListener {
                finish()
            }

            actionButton.apply {
                txtTitle.setText(R.string.get_all_features)
                rootLayout.setOnClickListener {
                    purchaseSelectedSku()
                    logPurchasedEvent()
                }
            }

            txtContinue.setOnClickListener {
                logContinueClickedEvent()
                finish()
            }

            txtPolicies.setOnClickListener {
                openPrivacyWebPage()
            }
            txtTerms.setOnClickListener {
                openTermsWebPage()
            }
            if (config != null) {
                // The == true comparison turns a null flag into hidden, so a missing config field
                // hides the control.
                toolbar.imgClose.isVisible = config.showCloseButton == true
                txtContinue.isVisible = config.showTitleLimitVersion == true
                if (txtContinue.isVisible) {
                    // When continue is visible, a debounced tap handler is registered that hides
                    // it 3000 ms after the tap, using a coroutine in lifecycleScope.
                    txtContinue.onClickDebounce(100L) {
                        lifecycleScope.launch {
                            delay(3_000)
                            txtContinue.visibility = View.GONE
                        }
                    }
                }
            }
        }
    }

    override fun selectSkuIndex(index: Int) {
        adapter.setSelected(index)

        // If selectedSku is null, or the config is null, or no product matches, the title and
        // description keep their previous text.
        selectedSku?.let { sku ->
            // Dynamic title text
            getDirectStoreConfig()?.let { config ->
                config.findMatchingProduct(sku)?.let {
                    // A matching product with no description blanks the button title instead of
                    // leaving the old text.
                    val title = it.description.orEmpty()
                    val priceDescription = formatPrice(it, sku)

                    binding.actionButton.txtTitle.text = title
                    binding.txtItemDescription.text = priceDescription
                }
            }
        }
    }

    override fun getSkuAdapter(): BaseSkuAdapter {
        return adapter
    }

    /**
     * As on the other paged screens, the indicator decoration is added only while no decoration
     * exists. Its height and spacing fall back to 0 if the context or resources are null.
     */
    override fun getSkuRecyclerView(): RecyclerView {
        val rcvPlan = binding.recyclerView
        if (rcvPlan.itemDecorationCount == 0) {
            val spacing = rcvPlan.context?.resources?.getDimension(R.dimen.space_8)?.toInt() ?: 0
            val height = rcvPlan.context?.resources?.getDimension(R.dimen.space_32)?.toInt() ?: 0
            val indicatorDecoration = PageIndicatorCallback(height, spacing, 7, 0)
            val wrapper = DecorationWrapper(indicatorDecoration)
            rcvPlan.addItemDecoration(wrapper)
        }

        return rcvPlan
    }

    /**
     * Left empty, so enabled-state calls from the base class don't affect the button.
     */
    override fun setPurchaseEnabled(enabled: Boolean) {
    }
}
