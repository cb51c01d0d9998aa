/*
 * A full-plans store screen that lists plans from PremiumAdapter9FullPlans in a vertical list,
 * with an edge-to-edge layout and bottom-inset handling for the close icon and bottom container.
 * shouldShowStore is always false here. The plan card is refreshed from the premium state each
 * time the adapter reports a full change. Most overrides are final, so a subclass can change only
 * setupViews, the style, the store key and the showOtherPlans flag.
 */
package ai.fenribex.grammargpt.feature.directstore.directstore91

import ai.fenribex.grammargpt.core.directstore.base.CommonBaseDirectStoreActivity
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreStyle
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreType
import ai.fenribex.grammargpt.databinding.ActivityDirectStore9FullPlansBinding

import android.view.View

import androidx.activity.enableEdgeToEdge
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import co.solvaza.library.objects.SkuInfo

import unnamed.BaseSkuAdapter
import unnamed.setOnBottomAppliedWindowInsetsListener
import unnamed.visible
import unnamed.visibleOnBottomInsetAnimated

open class DirectStore9FullPlansActivity :
    CommonBaseDirectStoreActivity<ActivityDirectStore9FullPlansBinding>(
        ActivityDirectStore9FullPlansBinding::class.java
    ) {

    var selectedPosition: Int? = null

    private val adapter: PremiumAdapter9FullPlans by lazy {
        PremiumAdapter9FullPlans(getDirectStoreConfig())
    }

    override fun getDirectStoreStyle() = DirectStoreStyle.DS_PREMIUM_9

    override fun getStoreKey(): String = DirectStoreType.ONBOARDING.source

    /**
     * Read once, in setupViews, so a subclass must set it before that runs, as
     * DirectStore91Activity does in its init block.
     */
    var showOtherPlans = true

    final override fun getRecyclerView(): RecyclerView {
        return viewBinding.plansRecycler.also {
            it.layoutManager = LinearLayoutManager(it.context, RecyclerView.VERTICAL, false)
        }
    }

    final override fun getStoreData(): BaseSkuAdapter {
        return adapter
    }

    override fun setupViews() {
        // Enabled first, so the inset listeners below receive edge-to-edge insets.
        enableEdgeToEdge()
        viewBinding.closeIcon.visibleOnBottomInsetAnimated()
        viewBinding.bottomContainer.setOnBottomAppliedWindowInsetsListener()
        viewBinding.otherPlansText.visibility = if (showOtherPlans) View.VISIBLE else View.GONE
        adapter.also {
            it.registerAdapterDataObserver(
                object : RecyclerView.AdapterDataObserver() {
                    override fun onChanged() {
                        it.getSelectedSku()?.let { skuInfo ->
                            onSkuSelected(skuInfo)
                        }
                    }
                }
            )
        }

        viewBinding.closeIcon.setOnClickListener {
            onBackPressed()
        }
        viewBinding.backIcon.setOnClickListener {
            finish()
        }
        // Tapping the plan card leaves the screen the same way the close icon does.
        viewBinding.planCard.setOnClickListener {
            onBackPressed()
        }
        viewBinding.policiesText.setOnClickListener {
            navigateToPrivacyPolicy()
        }
        viewBinding.termsText.setOnClickListener {
            navigateToServiceTerms()
        }
    }

    final override fun setPurchaseEnabled(enabled: Boolean) {

    }

    final override fun onSkuSelected(skuInfo: SkuInfo) {
        // The card depends only on the premium state, not on which SKU is selected.
        viewBinding.planCard.visible(!isPremium())
    }

    /**
     * The index is stored on the adapter before setSelected is called with it.
     */
    final override fun selectSkuIndex(index: Int) {
        adapter.let {
            it.selectedIndex = index
            it.setSelected(index)
        }
    }

    final override fun shouldShowStore(): Boolean = false

    final override fun shouldShowLoadingDS(): Boolean = getDirectStoreConfig()?.isLoading == true
}
