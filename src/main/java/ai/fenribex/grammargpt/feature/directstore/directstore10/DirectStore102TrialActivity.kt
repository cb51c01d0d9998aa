/*
 * Restyles the 10.1 store screen as DS_PREMIUM_10_2, and its bottom link opens
 * DirectStore102FullPlansActivity for a result. A successful result is passed straight back to
 * this screen's caller, and this screen then closes. While the full plans screen is open,
 * isRedirecting blocks store loads here, and the launcher callback clears it again. The first
 * non-empty plan list preselects a weekly plan for non-premium users.
 */
package ai.fenribex.grammargpt.feature.directstore.directstore10

import ai.fenribex.grammargpt.MainApplication
import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.common.model.UsageContext
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreFrom
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreStyle
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreType
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResult
import co.solvaza.library.objects.SkuInfo
import com.android.billingclient.api.Purchase
import unnamed.AppContextProvider
import unnamed.ResultContract
import unnamed.isWeeklySku

class DirectStore102TrialActivity : DirectStorePremium101Activity() {

    private companion object {
        const val DEFAULT_FLAG2 = 0;
    }

    override fun getDirectStoreStyle(): DirectStoreStyle {
        return DirectStoreStyle.DS_PREMIUM_10_2
    }

    private var isRedirecting: Boolean = false

    private var hasAutoSelected = false

    override fun setupViews() {
        super.setupViews()
        binding.apply {
            icClose.setOnClickListener {
                finish()
            }

            val exploreText = getString(R.string.explore_other_plans)
            // The cancel-anytime view is reused as the link to explore other plans.
            tvCancelAnytime.setText(exploreText)
            tvCancelAnytime.setOnClickListener {
                openFullPlans()
            }
        }
    }

    /**
     * Registered as a property initializer, so it exists before the activity is started, as
     * registerForActivityResult requires.
     */
    private val fullPlansLauncher =
        registerForActivityResult(ResultContract(6)) { result ->
            isRedirecting = false
            if ((result as ActivityResult).resultCode == RESULT_OK) {
                setResult(RESULT_OK, result.data)
                finish()
            }
        }

    private fun openFullPlans() {
        // Maps the source page: onboarding becomes ONBOARDING_FULL_PLANS, and anything else
        // becomes FULL_PLANS. KEY_DS_CONDITION forwards the original value.
        val pageName = intent.getStringExtra("KEY_DS_CONDITION") ?: DirectStoreFrom.ONBOARDING.source
        val sourcePageName = if (pageName == DirectStoreFrom.ONBOARDING.source) {
            DirectStoreFrom.ONBOARDING_FULL_PLANS.source
        } else {
            DirectStoreFrom.FULL_PLANS.source
        }
        val bundle = Bundle().apply {
            putString("KEY_PAGE_NAME", sourcePageName)
        }
        val extraInfo = hashMapOf("page_name" to sourcePageName)
        extraInfo["usage_context"] = UsageContext.IN_APP.value
        val intent = Intent(this, DirectStore102FullPlansActivity::class.java).apply {
            putExtra("KEY_DS_CONDITION", pageName)
            putExtras(bundle)
            putExtra("KEY_EXTRA_INFO", extraInfo)
        }
        // Set before launching so that onStoreItemsLoaded ignores loads until the result callback
        // clears it.
        isRedirecting = true
        fullPlansLauncher.launch(intent)
    }

    override fun onStart() {
        super.onStart()
        MainApplication.instance
        // Runs on each start, so the screen closes as soon as it is started for a premium user.
        if (AppContextProvider.getInstance().isPremiumUser) {
            finish()
        }
    }

    override fun getStoreKey(): String {
        return DirectStoreType.ONBOARDING.source
    }

    override fun onStoreItemsLoaded(purchaseList: MutableList<Purchase>) {
        if (isRedirecting) return
        super.onStoreItemsLoaded(purchaseList)
    }

    override fun onStoreItemsUpdated(
        fullSkuDetail: List<SkuInfo>,
        showingSkuDetail: List<SkuInfo>
    ) {
        super.onStoreItemsUpdated(fullSkuDetail, showingSkuDetail)
        // hasAutoSelected is set even when nothing gets selected, so only the first non-empty list
        // is considered. With [monthly, weekly, yearly], index 1 is selected. With no weekly plan,
        // nothing is selected.
        if (!hasAutoSelected && showingSkuDetail.isNotEmpty()) {
            hasAutoSelected = true

            // Preselect the first weekly plan once for users without premium
            if (isPremium() == false) {
                val weeklyIndex = showingSkuDetail.indexOfFirst { it.isWeeklySku() }
                if (weeklyIndex != -1 && weeklyIndex < showingSkuDetail.size) {
                    setSelected(weeklyIndex)
                }
            }
        }
    }

    override fun shouldShowLoadingDS(): Boolean {
        return getDirectStoreConfig()?.isLoading == true
    }
}
