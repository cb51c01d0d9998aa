package ai.fenribex.grammargpt.ui.direct_store.directstore10

import ai.fenribex.grammargpt.MainApplication
import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.ui.direct_store.DirectStoreArgsBuilder
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreFrom
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreStyle
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreType
import ai.fenribex.grammargpt.utils.UsageContext
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import co.solvaza.library.objects.SkuInfo
import com.android.billingclient.api.Purchase
import unnamed.SkuPeriodHelper

class DirectStore102TrialActivity : DirectStorePremium101Activity() {

    private var isNavigateFullPlans: Boolean = false

    /**
     * Registered in a property initializer because registerForActivityResult must run before the
     * activity is started.
     */
    private val fullPlansLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            // handle full plans result
            if (result.resultCode == RESULT_OK) {
                // Close current screen as well
                finish()
                // Suppresses the transition animation as this screen closes along with the full
                // plans screen.
                overridePendingTransition(0, 0)
            } else {
                // Cleared so purchase updates are handled here again after coming back.
                isNavigateFullPlans = false
            }
        }

    override fun onStart() {
        super.onStart()
        // check for already premium from app
        if (MainApplication.instance().isPremiumAccount()) {
            // close this screen
            finish()
        }
    }

    private fun openFullPlans() {
        // A missing extra counts as onboarding. Onboarding maps to ONBOARDING_FULL_PLANS and
        // anything else maps to FULL_PLANS.
        val dsCondition = intent.getStringExtra("KEY_DS_CONDITION") ?: DirectStoreFrom.ONBOARDING.source
        val dsFrom =
            if (dsCondition == DirectStoreFrom.ONBOARDING.source) {
                DirectStoreFrom.ONBOARDING_FULL_PLANS.source
            } else {
                DirectStoreFrom.FULL_PLANS.source
            }
        val args = DirectStoreArgsBuilder().setSource(dsFrom).build()
        val trackingData: HashMap<String, String> = HashMap<String, String>().apply {
            this["page_name"] = dsFrom
            this["usage_context"] = UsageContext.IN_APP.value
        }

        val intent = Intent(this, DirectStore102FullPlansActivity::class.java).apply {
            putExtra("KEY_DS_CONDITION", dsCondition)
            putExtras(args)
            putExtra("KEY_EXTRA_INFO", trackingData)
        }
        // Set before launch so purchase updates that arrive while full plans is open are ignored
        // here.
        isNavigateFullPlans = true
        fullPlansLauncher.launch(intent)
    }

    override fun onViewCreated() {
        super.onViewCreated()

        viewbinding.apply {
            // Handle onClose
            icClose.setOnClickListener { openFullPlans() }
            tvCancelAnytime.apply {
                text = getString(R.string.explore_other_plans)
                setOnClickListener { openFullPlans() }
            }
        }
    }

    override val directStoreStyle: DirectStoreStyle
        get() = DirectStoreStyle.DS_PREMIUM_10_2

    override val DSType: String
        get() = DirectStoreType.ONBOARDING.source

    override fun useLoading(): Boolean {
        return directStoreScreenConfig?.isLoading == true
    }

    override fun handleOnPurchaseUpdated(purchaseList: MutableList<out Purchase>) {
        if (isNavigateFullPlans) {
            // skip while the full plans screen is open
            return
        }
        super.handleOnPurchaseUpdated(purchaseList)
    }

    private var isSetFirstTimeOverride = false

    override fun handleOnSkuListUpdate(
        fullSkuDetail: List<SkuInfo>, showingSkuDetail: List<SkuInfo>
    ) {
        super.handleOnSkuListUpdate(fullSkuDetail, showingSkuDetail)
        // Preselect the trial item once, on the first non-empty list
        if (!isSetFirstTimeOverride && showingSkuDetail.isNotEmpty()) {
            // Set before the premium check, so preselection is tried at most once, even for
            // premium accounts.
            isSetFirstTimeOverride = true
            if (!isPremiumAccount()) {
                val yearlyTrialSkuIndex = showingSkuDetail.indexOfFirst {
                    SkuPeriodHelper.hasFreeTrial(it)
                }
                // -1 means no SKU has a free trial, and then nothing is preselected.
                if (yearlyTrialSkuIndex != -1 && yearlyTrialSkuIndex < showingSkuDetail.size)
                    directStoreAdapter.onItemClick?.invoke(yearlyTrialSkuIndex, showingSkuDetail[yearlyTrialSkuIndex])
            }
        }
    }
}
