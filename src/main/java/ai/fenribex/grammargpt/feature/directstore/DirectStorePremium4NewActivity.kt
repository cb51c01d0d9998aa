/*
 * Shows the onboarding store screen by plugging its own adapter and list into
 * CommonBaseDirectStoreActivity. The overridden hooks give the base class its adapter, list, style
 * and store key. onViewCreated wires the close, continue, privacy and terms controls, and a tap on
 * continue purchases the selected SKU and then logs the event. Selecting a SKU passes the index to
 * the adapter. The base onSkuSelected runs before the continue button's root is disabled.
 */
package ai.fenribex.grammargpt.feature.directstore

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.directstore.base.CommonBaseDirectStoreActivity
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreStyle
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreType
import ai.fenribex.grammargpt.databinding.ActivityDirectStorePremium4NewBinding
import android.view.Gravity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import co.solvaza.library.objects.SkuInfo
import unnamed.BaseSkuAdapter
import unnamed.DecorationWrapper
import unnamed.PageIndicatorCallback
import unnamed.applyFullEdgeToEdge
import unnamed.setStatusBarColor

class DirectStorePremium4NewActivity :
    CommonBaseDirectStoreActivity<ActivityDirectStorePremium4NewBinding>(ActivityDirectStorePremium4NewBinding::class.java) {
    override fun shouldShowStore(): Boolean {
        return false
    }

    override fun getDirectStoreStyle(): DirectStoreStyle {
        return DirectStoreStyle.DS_ONBOARDING_4_1
    }

    /**
     * The base handling runs first, then the continue button's root layout is disabled so taps on
     * it no longer reach its click listener. setPurchaseEnabled here is empty, so base calls to it
     * do not change this.
     */
    override fun onSkuSelected(skuInfo: SkuInfo) {
        super.onSkuSelected(skuInfo)
        binding.actionButton.rootLayout.isEnabled = false
    }


    /**
     * The store config is read once, when the adapter is first used, and passed into it.
     */
    private val adapter by lazy {
        Premium4NewAdapter(getDirectStoreConfig())
    }

    /**
     * The whole body runs with binding as receiver, so this@DirectStorePremium4NewActivity is
     * needed wherever the activity itself is meant.
     */
    override fun onViewCreated() = with(binding) {
        root.applyFullEdgeToEdge(this@DirectStorePremium4NewActivity)
        setStatusBarColor(R.color.bg_onboarding2)

        imgClose.setOnClickListener {
            finish()
        }
        actionButton.apply {
            txtTitle.setText(R.string.continue_str)
            txtTitle.gravity = Gravity.CENTER
            imgClose.visibility = View.GONE
            viewBackground.setBackgroundResource(R.drawable.bg_ultramarine_blue_corners_8)
            rootLayout.setOnClickListener {
                // The purchase request is made first, and the purchase log call follows it in the
                // same tap.
                purchaseSelectedSku()
                logPurchasedEvent()
            }
        }

        txtPolicies.setOnClickListener {
            openPrivacyWebPage()
        }
        txtTerms.setOnClickListener {
            openTermsWebPage()
        }
    }

    override fun selectSkuIndex(index: Int) {
        adapter.setSelected(index)
    }

    override fun getStoreKey(): String {
        return DirectStoreType.ONBOARDING.source
    }

    override fun getStoreData(): BaseSkuAdapter {
        return adapter
    }

    /**
     * The indicator decoration is added only while the list has no decorations of any kind, so
     * repeated calls don't stack it. Height and spacing come from space_32 and space_8, and each
     * falls back to 0 if the context or resources are null.
     */
    override fun getRecyclerView(): RecyclerView {
        val rcvPlan = binding.recyclerView
        if (rcvPlan.itemDecorationCount == 0) {
            val spacing = rcvPlan.context?.resources?.getDimension(R.dimen.space_8)?.toInt() ?: 0
            val height = rcvPlan.context?.resources?.getDimension(R.dimen.space_32)?.toInt() ?: 0
            val indicatorDecoration = PageIndicatorCallback(height, spacing, 4, 0)
            val wrapper = DecorationWrapper(indicatorDecoration)
            rcvPlan.addItemDecoration(wrapper)
        }
        return rcvPlan
    }

    /**
     * Left empty, so enabled-state calls from the base class have no effect on this screen.
     */
    override fun setPurchaseEnabled(enabled: Boolean) {
    }
}
