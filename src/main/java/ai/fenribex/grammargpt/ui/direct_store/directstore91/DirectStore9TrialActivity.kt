package ai.fenribex.grammargpt.ui.direct_store.directstore91

import ai.fenribex.grammargpt.MainApplication
import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.ActivityDirectStore9TrialBinding
import ai.fenribex.grammargpt.ext.applyWindowInsets
import ai.fenribex.grammargpt.ext.doOnApplyWindowInsets
import ai.fenribex.grammargpt.models.findItemConfigs
import ai.fenribex.grammargpt.models.getFormattedPricePerWeek
import ai.fenribex.grammargpt.ui.direct_store.CommonBaseDirectStoreActivity
import ai.fenribex.grammargpt.ui.direct_store.DirectStoreArgsBuilder
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreFrom
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreStyle
import ai.fenribex.grammargpt.utils.UsageContext
import ai.fenribex.grammargpt.utils.isWeekly

import android.app.Activity
import android.content.Intent

import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import co.solvaza.library.objects.SkuInfo

import com.android.billingclient.api.Purchase

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DirectStore9TrialActivity :
    CommonBaseDirectStoreActivity<ActivityDirectStore9TrialBinding>(ActivityDirectStore9TrialBinding::class.java) {
    private val storeAdapter: PremiumAdapter9Trial by lazy { PremiumAdapter9Trial() }
    private var itemsSize: Int? = null

    private var isPremiumAccount = false

    private fun applyEdgeToEdge() {
        this.enableEdgeToEdge()
        viewbinding.run {
            icClose.applyWindowInsets()
            // Keep the bottom container above the system navigation bar
            llBottomContainer.doOnApplyWindowInsets { view, insets ->
                val bottomInset = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
                view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, bottomInset)
            }
        }
    }

    override fun onViewCreated() {
        applyEdgeToEdge()
        viewbinding.apply {
            storeAdapter.apply {
                registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                    override fun onChanged() {
                        super.onChanged()
                        // Terms and price label are rebuilt only when the item count differs from
                        // the last build, so repeated change notifications with the same count
                        // skip this. A null itemsSize means nothing has been built yet.
                        if (itemsSize != null && itemsSize == itemCount) return
                        subscriptionTermView.setTextColor(R.color.black)
                        subscriptionTermView.setupTerms(
                            skuItems.filter { it.isWeekly() },
                            directStoreScreenConfig,
                            subscriptionTermConfig
                        ) {
                            openCancelLink()
                        }

                        updateLabelPrice()
                        itemsSize = storeAdapter.itemCount
                    }
                })
            }
            tvPolices.setOnClickListener {
                openPrivacyPolicy()
            }
            tvTerms.setOnClickListener {
                openTerms()
            }

            tvExploreOtherPlans.setOnClickListener {
                openExploreOtherPlans()
            }
            icClose.setOnClickListener {
                // Close does not finish directly. It opens the full-plans screen, and this screen
                // ends only if that one returns RESULT_OK.
                openExploreOtherPlans()
            }
        }
    }

    private fun openExploreOtherPlans() {

        // Arguments are built off the main thread, but the launch itself switches back to Main.
        lifecycleScope.launch(Dispatchers.IO) {
            val args = DirectStoreArgsBuilder()
                .setFromSettings(false)
                .setSource(DirectStoreFrom.ONBOARDING_FULL_PLANS.source)
                .build()
            val trackingInformation = hashMapOf<String, String?>()
            trackingInformation["page_name"] = DirectStoreFrom.ONBOARDING_FULL_PLANS.source
            trackingInformation["usage_context"] = UsageContext.IN_APP.value
            withContext(Dispatchers.Main) {
                val screenIntent =
                    Intent(
                        this@DirectStore9TrialActivity,
                        DirectStore9FullPlansActivity::class.java
                    )
                // The condition is ONBOARDING, while the source and page_name are
                // ONBOARDING_FULL_PLANS.
                screenIntent.putExtra("KEY_DS_CONDITION", DirectStoreFrom.ONBOARDING.source)
                screenIntent.putExtras(args)
                screenIntent.putExtra("KEY_EXTRA_INFO", trackingInformation)
                launcher.launch(screenIntent)
            }
        }
    }

    private fun updateLabelPrice() {
        viewbinding.tvTrialLabel.run {
            val firstWeeklyItem = storeAdapter.skuItems.firstOrNull { it.isWeekly() }
            // With no weekly item, the label keeps its layout text.
            if (firstWeeklyItem != null) {
                val priceWeekly = directStoreScreenConfig?.findItemConfigs(firstWeeklyItem)?.getFormattedPricePerWeek(firstWeeklyItem)
                text = context.getString(R.string.get_a_3_day_free_trial_then) + priceWeekly + context.getString(R.string.per_slash_week)
            }
        }
    }

    override fun acceptClickItemToBuy(): Boolean {
        return !isPremiumAccount
    }

    /**
     * Registered as a property initializer because registerForActivityResult must run before the
     * activity is started. RESULT_OK from the full-plans screen finishes this screen too.
     */
    val launcher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                finish()
            }
        }

    override fun notifyBoughtPackageItem(skuInfo: SkuInfo) {}

    override fun onPurchased(isPurchased: Boolean) {}

    override fun setSelected(position: Int) {}

    override fun getDirectStoreStyle(): DirectStoreStyle {
        return DirectStoreStyle.DS_PREMIUM_9
    }

    override fun useLoading(): Boolean {
        // With no screen config, no loading is shown.
        return directStoreScreenConfig?.isLoading ?: false
    }

    override fun getListView(): RecyclerView {
        viewbinding.apply {
            rcvItemAction.apply {
                // A new vertical layout manager is set on each call.
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            }
            return rcvItemAction
        }
    }

    override fun getDirectStoreAdapter(): PremiumAdapter9Trial {
        return storeAdapter
    }

    override fun handleOnPurchaseUpdated(purchaseList: List<Purchase>) {
        // A premium account skips the base purchase handling.
        if (isPremiumAccount) return
        super.handleOnPurchaseUpdated(purchaseList)
    }

    override fun onStart() {
        super.onStart()
        // Checked on every start, so returning from a purchase elsewhere closes this screen. The
        // flag is set before finish() so purchase updates and item clicks are ignored while it
        // closes.
        if (MainApplication.getInstance().isPremiumAccount) {
            isPremiumAccount = true
            finish()
        }
    }
}
