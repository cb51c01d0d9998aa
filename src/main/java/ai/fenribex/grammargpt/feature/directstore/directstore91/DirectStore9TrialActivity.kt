/*
 * An onboarding trial store screen that shows PremiumAdapter9Trial items in a vertical list, with
 * an edge-to-edge layout, policy and terms links, and a close icon that finishes the screen. If
 * the user is already premium when the screen starts, onStart finishes it and sets
 * purchaseHandled, so later onStoreItemsLoaded calls skip the base handling. "Explore other plans"
 * opens DirectStore9FullPlansActivity through resultLauncher, and this screen finishes only when
 * that returns RESULT_OK. The selection and purchase hooks have empty bodies here.
 */
package ai.fenribex.grammargpt.feature.directstore.directstore91

import ai.fenribex.grammargpt.core.common.model.UsageContext
import ai.fenribex.grammargpt.core.directstore.base.CommonBaseDirectStoreActivity
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreFrom
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreStyle
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreType
import ai.fenribex.grammargpt.databinding.ActivityDirectStore9TrialBinding

import android.content.Intent
import android.os.Bundle

import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import co.solvaza.library.objects.SkuInfo

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import com.android.billingclient.api.Purchase

import unnamed.AppContextProvider
import unnamed.BaseSkuAdapter
import unnamed.setOnBottomAppliedWindowInsetsListener
import unnamed.visibleOnBottomInsetAnimated

class DirectStore9TrialActivity : CommonBaseDirectStoreActivity<ActivityDirectStore9TrialBinding>(
    ActivityDirectStore9TrialBinding::class.java
) {
    /**
     * Set only by onStart, and once true it is never reset.
     */
    var purchaseHandled = false

    var selectedPosition: Int? = null

    /**
     * Registered as a property initializer, so registration happens before the activity is
     * started, as AndroidX requires. Any result other than RESULT_OK, such as going back, leaves
     * this screen open.
     */
    val resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                finish()
            }
        }

    private val adapter: PremiumAdapter9Trial by lazy {
        // Unlike the other store adapters, this one takes no config.
        PremiumAdapter9Trial()
    }

    override fun getDirectStoreStyle() = DirectStoreStyle.DS_PREMIUM_9

    override fun getStoreKey() = DirectStoreType.ONBOARDING.source

    override fun shouldShowStore() = !isPremium()

    override fun getRecyclerView(): RecyclerView {
        return viewBinding.itemActionRecycler.also {
            it.layoutManager = LinearLayoutManager(it.context, RecyclerView.VERTICAL, false)
        }
    }

    override fun getStoreData(): BaseSkuAdapter {
        return adapter
    }

    override fun setupViews() {
        enableEdgeToEdge()
        viewBinding.closeIcon.visibleOnBottomInsetAnimated()
        viewBinding.bottomContainer.setOnBottomAppliedWindowInsetsListener()
        adapter.also {
            it.registerAdapterDataObserver(
                object : RecyclerView.AdapterDataObserver() {
                    override fun onChanged() {
                        it.getSelectedSku()?.let { skuInfo -> onSkuSelected(skuInfo) }
                    }
                }
            )
        }

        viewBinding.policiesText.setOnClickListener {
            navigateToPrivacyPolicy()
        }
        viewBinding.termsText.setOnClickListener {
            navigateToServiceTerms()
        }

        viewBinding.exploreOtherPlansText.setOnClickListener {
            openExploreOtherPlans()
        }
        viewBinding.closeIcon.setOnClickListener {
            finish()
        }
    }

    override fun onStart() {
        super.onStart()
        // Premium is checked through the AppContextProvider singleton on every start, including a
        // return from the full-plans screen.
        if (AppContextProvider.getInstance().isPremium()) {
            purchaseHandled = true
            finish()
        }
    }

    override fun setPurchaseEnabled(enabled: Boolean) {

    }

    override fun onSkuSelected(skuInfo: SkuInfo) {
    }

    override fun selectSkuIndex(index: Int) {

    }

    override fun shouldShowLoadingDS(): Boolean = getDirectStoreConfig()?.isLoading == true

    override fun onStoreItemsLoaded(purchaseList: MutableList<Purchase>) {
        // Once the screen is finishing for a premium user, the base handler is not run for newly
        // loaded store items.
        if (purchaseHandled) {
            return
        }
        super.onStoreItemsLoaded(purchaseList)
    }

    fun openExploreOtherPlans() {
        // lifecycleScope runs on the main thread, so the withContext(Dispatchers.Main) block below
        // does not change threads. The coroutine is cancelled if the activity is destroyed.
        lifecycleScope.launch {
            val directStoreFrom = DirectStoreFrom.ONBOARDING_FULL_PLANS

            val directStoreFromValue = directStoreFrom.source
            val bundle = Bundle()
            bundle.putBoolean("IS_BOTTOM_UP_ACTIVITY", false)
            // The page name is added to the bundle only when the source is non-null.
            if (directStoreFromValue != null) {
                bundle.putString("KEY_PAGE_NAME", directStoreFromValue)
            }

            val extraInfo = HashMap<String, String>()
            extraInfo["page_name"] = directStoreFrom.source
            extraInfo["usage_context"] = UsageContext.IN_APP.value

            withContext(Dispatchers.Main) {
                // The condition extra carries the ONBOARDING source, while the page name says
                // ONBOARDING_FULL_PLANS. The HashMap travels as a Serializable extra.
                val intent = Intent(this@DirectStore9TrialActivity, DirectStore9FullPlansActivity::class.java).apply {
                    putExtra("KEY_DS_CONDITION", DirectStoreFrom.ONBOARDING.source)
                    putExtras(bundle)
                    putExtra("KEY_EXTRA_INFO", extraInfo)
                }

                resultLauncher.launch(intent)
            }
        }
    }
}
