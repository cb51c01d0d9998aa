package ai.fenribex.grammargpt.feature.directstore.directstoreb2s01

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.common.model.UsageContext
import ai.fenribex.grammargpt.core.directstore.base.CommonBaseDirectStoreActivity
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreFrom
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreStyle
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreType
import ai.fenribex.grammargpt.core.common.ext.formatCurrencyNoSpaces
import ai.fenribex.grammargpt.databinding.ActivityDirectStoreB2s01TrialBinding

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.ViewGroup
import android.view.WindowManager

import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

import co.solvaza.library.objects.SkuInfo

import com.android.billingclient.api.PurchaseHistoryRecord

import unnamed.BaseSkuAdapter
import unnamed.PremiumManager
import unnamed.PremiumSkuItemAdapter
import unnamed.TextUtils2
import unnamed.TrialSubscriptionObserver
import unnamed.WindowUtils
import unnamed.formatPrice
import unnamed.isTrialSku
import unnamed.isWeeklySku
import unnamed.setOnSafeClickListener

class DirectStoreB2S01TrialActivity :
    CommonBaseDirectStoreActivity<ActivityDirectStoreB2s01TrialBinding>(
        ActivityDirectStoreB2s01TrialBinding::class.java,
    ) {
    var selectedPosition: Int? = null
    var hasAutoSelected: Boolean = false
    var isLaunchingFullPlans: Boolean = false
    /**
     * The flag is cleared on any result; a RESULT_OK from full plans closes this screen too.
     */
    private val fullPlansLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            isLaunchingFullPlans = false
            if (result.resultCode == RESULT_OK) {
                finish()
            }
        }
    private val recyclerView: RecyclerView by lazy {
        binding.rcvPackagePrice.apply {
            layoutManager = LinearLayoutManager(this@DirectStoreB2S01TrialActivity)
        }
    }
    val adapter: PremiumSkuItemAdapter by lazy {
        PremiumSkuItemAdapter(
            onSkuClick = { pos, skuInfo ->
                selectedPosition = pos
                selectSku(skuInfo)
            },
        )
    }

    fun updatePriceLabels() {
        // Read once into a local so the null check holds for the rest of the method.
        val selectedSku = selectedSku
        if (selectedSku == null) {
            binding.tvContinue.text = getString(R.string.continue_str)
            return
        }
        // Labels show the weekly trial SKU first, then any trial SKU, and fall back to the
        // selected SKU only when the list has no trial SKU.
        val weeklySku =
            adapter.skuItems.firstOrNull { sku -> sku.isTrialSku() && sku.isWeeklySku() }
        val displaySku = weeklySku ?: adapter.skuItems.firstOrNull { it.isTrialSku() }
        val displayPrice = displaySku?.formatPrice() ?: selectedSku.formatPrice()
        val perWeek = displaySku?.sku?.price?.formatCurrencyNoSpaces(0f)
            ?: selectedSku.sku.price.formatCurrencyNoSpaces(0f)
        binding.titleFreeText.text = getString(
            R.string.free_for_3_days_then,
            TextUtils2.newBuilderWith(displayPrice)
                .append(getString(R.string.per_slash_whitespace_week)).toString(),
        )
        binding.tvContinue.text = getString(R.string.try_for, perWeek)
    }

    override fun getStoreKey(): String = DirectStoreType.ONBOARDING.source

    override fun shouldShowStore(): Boolean = false

    override fun getDirectStoreStyle(): DirectStoreStyle = DirectStoreStyle.DS_B2S01

    override fun getSkuAdapter(): BaseSkuAdapter<out ViewBinding> = adapter

    override fun getRecyclerView(): RecyclerView = recyclerView

    override fun onStoreItemsLoaded(purchaseList: MutableList<out PurchaseHistoryRecord?>) {
        // While the full plans screen is open, store results skip the base handling here.
        if (isLaunchingFullPlans) return
        super.onStoreItemsLoaded(purchaseList)
    }

    override fun onStoreItemsUpdated(
        fullSkuDetail: MutableList<SkuInfo>,
        showingSkuDetail: MutableList<SkuInfo>,
    ) {
        super.onStoreItemsUpdated(fullSkuDetail, showingSkuDetail)
        // Auto-selection happens at most once, on the first non-empty list. The flag is set before
        // the premium check, so a premium user never gets auto-selected on later updates either.
        if (hasAutoSelected || showingSkuDetail.isEmpty()) return
        hasAutoSelected = true
        if (isPremium()) return
        val weeklyIndex = showingSkuDetail.indexOfFirst { it.isWeeklySku() }
        if (weeklyIndex != -1 && weeklyIndex < showingSkuDetail.size) {
            // Goes through the same click callback as a user tap, so selectedPosition and the
            // selection stay in step.
            adapter.onSkuClick?.invoke(weeklyIndex, showingSkuDetail[weeklyIndex])
        }
    }

    override fun shouldShowLoadingDS(): Boolean = getDirectStoreConfig()?.isLoading == true

    override fun setPurchaseEnabled(enabled: Boolean) {
        binding.tvContinue.isVisible = !enabled
    }

    override fun selectSkuIndex(index: Int) {
        adapter.selectedIndex = index
        adapter.notifyDataSetChanged()
        // Labels are refreshed on every selection change because the button text depends on the
        // selection.
        updatePriceLabels()
    }

    override fun setupViews() {
        with(binding) {
            enableEdgeToEdge()
            val initialTopMargin =
                (icClose.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0
            // Keeps the close button below the status bar
            ViewCompat.setOnApplyWindowInsetsListener(icClose) { view, insets ->
                val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                view.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    topMargin = initialTopMargin + systemBars.top
                }
                insets
            }
            ViewCompat.setOnApplyWindowInsetsListener(cardContainer) { view, insets ->
                val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                view.updatePadding(left = systemBars.left, right = systemBars.right)
                insets
            }
            ViewCompat.setOnApplyWindowInsetsListener(subscriptionTermsView) { view, insets ->
                val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                // Bottom padding keeps the terms above the navigation bar.
                view.updatePadding(bottom = systemBars.bottom)
                insets
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                window.attributes.dimAmount = 0.3f
                WindowUtils.applyEdgeToEdge(window)
            }

            icClose.setOnClickListener { finish() }
            exploreText.setOnClickListener { openFullPlans() }
            tvContinue.setOnSafeClickListener {
                selectedSku?.let { startPurchaseFlow(it) }
            }

            adapter.registerAdapterDataObserver(TrialSubscriptionObserver(this@DirectStoreB2S01TrialActivity, binding))
            policiesText.setOnClickListener {
                startActivity(Intent(this@DirectStoreB2S01TrialActivity, PoliciesActivity::class.java))
            }
            termsText.setOnClickListener {
                startActivity(Intent(this@DirectStoreB2S01TrialActivity, TermsActivity::class.java))
            }

            // Runs before any SKU is selected, so the button starts with the plain continue text.
            updatePriceLabels()

            nsvBackground.let { scrollView ->
                lensBlur.apply {
                    setScrollSource(scrollView)
                    captureWhenLaidOut()
                }
            }
        }
    }

    fun openFullPlans() {
        // A missing condition counts as onboarding. Onboarding leads to the onboarding full plans
        // page name, and any other condition leads to the general full plans page name.
        val condition = intent.getStringExtra("KEY_DS_CONDITION")
            ?: DirectStoreFrom.ONBOARDING.source
        val pageName = if (condition == DirectStoreFrom.ONBOARDING.source) {
            DirectStoreFrom.ONBOARDING_FULL_PLANS.source
        } else {
            DirectStoreFrom.FULL_PLANS.source
        }
        val bundle = Bundle().apply {
            putString("KEY_PAGE_NAME", pageName)
        }
        val extra = hashMapOf<String, String>(
            "page_name" to pageName,
            "usage_context" to UsageContext.IN_APP.value,
        )
        Intent(this, DirectStoreB2S01FullPlansActivity::class.java).apply {
            putExtra("KEY_DS_CONDITION", condition)
            // The page name is passed both as KEY_PAGE_NAME and inside the extra-info map under
            // "page_name".
            putExtras(bundle)
            putExtra("KEY_EXTRA_INFO", extra)
        }.also {
            // Set before launch so store results arriving during the transition are already
            // ignored.
            isLaunchingFullPlans = true
            fullPlansLauncher.launch(it)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Orientation is not locked on API 26 only, where the platform can throw if a translucent
        // window asks for a fixed orientation.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) return
        requestedOrientation = android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    override fun onStart() {
        super.onStart()
        // Checked on every start, so returning to this screen after a purchase closes it.
        if (PremiumManager.getInstance().isPurchased()) {
            finish()
        }
    }

    companion object {
        const val DEFAULT_REQUEST_CODE = 0
    }
}
