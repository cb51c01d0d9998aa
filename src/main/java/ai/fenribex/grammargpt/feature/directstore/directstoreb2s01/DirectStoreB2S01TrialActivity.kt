/*
 * Shows a compact trial offer that builds its price title and button label from the loaded plans,
 * and can open the full plans screen. Plans go into an adapter on a list that is never placed in
 * the layout; the base activity fills it through getRecyclerView and the store callbacks. When the
 * first non-empty list arrives, a weekly plan is picked automatically for non-premium users. Each
 * selection refreshes the labels through selectSkuIndex. While the full plans screen is open,
 * store loading is paused by isLaunchingFullPlans, and a successful result from that screen closes
 * this one too.
 */
package ai.fenribex.grammargpt.feature.directstore.directstoreb2s01

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.common.model.UsageContext
import ai.fenribex.grammargpt.core.directstore.base.CommonBaseDirectStoreActivity
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreFrom
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreStyle
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreType
import ai.fenribex.grammargpt.core.common.ext.formatPrice
import ai.fenribex.grammargpt.ext.setOnSafeClickListener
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

import co.solvaza.library.objects.SkuInfo

import com.android.billingclient.api.Purchase

import unnamed.BaseSkuAdapter
import unnamed.WindowUtils
import unnamed.findStoreConfig
import unnamed.SkuPriceFormatter
import unnamed.isTrialSku
import unnamed.isWeeklySku

class DirectStoreB2S01TrialActivity :
    CommonBaseDirectStoreActivity<ActivityDirectStoreB2s01TrialBinding>(
        ActivityDirectStoreB2s01TrialBinding::class.java,
    ) {
    /**
     * Set to the auto-selected weekly index and also overwritten with the list size by the adapter
     * observer. The observer rebuilds the terms whenever this value differs from the current size.
     */
    var selectedPosition: Int? = null
    /**
     * Makes auto-selection happen at most once, on the first non-empty list, even if the user is
     * premium and nothing gets selected.
     */
    var hasAutoSelected: Boolean = false
    var isLaunchingFullPlans: Boolean = false
    /**
     * Registered as a property initializer so registration happens before the activity starts, as
     * the Activity Result API requires. Any result clears the launch flag; only RESULT_OK also
     * finishes this screen.
     */
    private val fullPlansLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            isLaunchingFullPlans = false
            if (result.resultCode == RESULT_OK) {
                finish()
            }
        }
    private val packagePriceRecycler: RecyclerView by lazy {
        // The layout shows no plan list; the adapter keeps the plans off screen for the labels.
        RecyclerView(this@DirectStoreB2S01TrialActivity).apply {
            layoutManager = LinearLayoutManager(this@DirectStoreB2S01TrialActivity)
        }
    }
    val adapter: PremiumB2S01Adapter by lazy {
        PremiumB2S01Adapter(this, getDirectStoreConfig(), DirectStoreStyle.DS_B2S01)
    }

    /**
     * The local copy of selectedSku allows a smart cast. The price source is picked in this order:
     * a weekly trial plan, then any trial plan, then the selected plan. For example, with [yearly
     * trial, weekly trial] the weekly trial is used.
     */
    fun updatePriceLabels() {
        val selectedSku = selectedSku
        if (selectedSku == null) {
            binding.tvContinue.text = getString(R.string.continue_str)
            return
        }
        val weeklySku =
            adapter.listItem.firstOrNull { sku -> sku.isTrialSku() && sku.isWeeklySku() }
        val displaySku = weeklySku ?: adapter.listItem.firstOrNull { it.isTrialSku() }
        val displayPrice = SkuPriceFormatter.priceText(displaySku ?: selectedSku)
        // The trial's own price, 0 in the plan's currency, with spaces removed ("0,00€").
        val perWeek = formatPrice((displaySku ?: selectedSku).sku.productDetails, 0f)
            .replace(Regex("[\\s\u00A0]"), "")
        // The title shows the chosen plan's full price plus the per-week suffix, and the button
        // shows the trial's zero price.
        binding.tvTitleFree.text = getString(
            R.string.free_for_3_days_then,
            displayPrice + getString(R.string.per_slash_whitespace_week),
        )
        binding.tvContinue.text = getString(R.string.try_for, perWeek)
    }

    override fun getStoreKey(): String = DirectStoreType.ONBOARDING.source

    override fun shouldShowStore(): Boolean = false

    override fun getDirectStoreStyle(): DirectStoreStyle = DirectStoreStyle.DS_B2S01

    override fun getSkuAdapter(): BaseSkuAdapter = adapter

    override fun getRecyclerView(): RecyclerView = packagePriceRecycler

    /**
     * Skips the base loading step while the full plans screen is being launched or is open, so
     * this hidden screen does not reload underneath it.
     */
    override fun onStoreItemsLoaded(purchaseList: MutableList<Purchase>) {
        if (isLaunchingFullPlans) return
        super.onStoreItemsLoaded(purchaseList)
    }

    override fun onStoreItemsUpdated(
        fullSkuDetail: List<SkuInfo>,
        showingSkuDetail: List<SkuInfo>,
    ) {
        // The base update runs first, so the adapter holds the new list before an index is
        // selected.
        super.onStoreItemsUpdated(fullSkuDetail, showingSkuDetail)
        if (hasAutoSelected || showingSkuDetail.isEmpty()) return
        hasAutoSelected = true
        if (isPremium()) return
        // For example, with showing plans [monthly, weekly, yearly], weeklyIndex is 1 and plan 1
        // is selected. With no weekly plan, indexOfFirst gives -1 and nothing is selected.
        val weeklyIndex = showingSkuDetail.indexOfFirst { it.isWeeklySku() }
        if (weeklyIndex != -1 && weeklyIndex < showingSkuDetail.size) {
            selectedPosition = weeklyIndex
            setSelected(weeklyIndex)
        }
    }

    override fun shouldShowLoadingDS(): Boolean = getDirectStoreConfig()?.isLoading == true

    override fun setPurchaseEnabled(enabled: Boolean) {
        binding.tvContinue.isVisible = !enabled
    }

    /**
     * Unlike the full plans screen, this one also refreshes the title and button text on every
     * selection.
     */
    override fun selectSkuIndex(index: Int) {
        adapter.selectedIndex = index
        adapter.setSelected(index)
        updatePriceLabels()
    }

    override fun setupViews() {
        with(binding) {
            enableEdgeToEdge()
            // Read once before any insets arrive, so the status bar height is added to the layout
            // margin rather than to an already adjusted one.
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
            // Bottom padding keeps the terms text above the navigation bar.
            ViewCompat.setOnApplyWindowInsetsListener(subscriptionTermsView) { view, insets ->
                val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                view.updatePadding(bottom = systemBars.bottom)
                insets
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                window.attributes.dimAmount = 0.3f
                WindowUtils.applyEdgeToEdge(window)
            }

            icClose.setOnClickListener { finish() }
            tvExplore.setOnClickListener { openFullPlans() }
            tvContinue.setOnSafeClickListener {
                selectedSku?.let { purchase(it) }
            }

            adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                override fun onChanged() {
                    if (selectedPosition == null || selectedPosition != adapter.listItem.size) {
                        subscriptionTermsView.setTextColor(R.color.black)
                        // Reveals the card only once at least one plan exists; an empty list
                        // leaves its visibility as it is.
                        if (adapter.listItem.size > 0) cardContainer.visibility = android.view.View.VISIBLE
                        subscriptionTermsView.setSubscriptionTermInformation(
                            adapter.listItem, getDirectStoreConfig(), findStoreConfig(),
                            onCancelSubscriptionCallback = { openCancelGuide() },
                        )
                        selectedPosition = adapter.listItem.size
                    }
                }
            })
            tvPolicies.setOnClickListener {
                startActivity(Intent(this@DirectStoreB2S01TrialActivity, PoliciesActivity::class.java))
            }
            tvTerms.setOnClickListener {
                startActivity(Intent(this@DirectStoreB2S01TrialActivity, TermsActivity::class.java))
            }

            // Runs once during setup so the button has text before any plan is chosen; with no
            // selected plan it shows the plain continue string.
            updatePriceLabels()

            nsvBackground.let { scrollView ->
                viewLensBlur.apply {
                    setScrollSource(scrollView)
                    captureWhenLaidOut()
                }
            }
        }
    }

    fun openFullPlans() {
        // A missing condition counts as onboarding, which maps the page to the onboarding full
        // plans name; any other condition maps to the generic full plans name.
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
        // A HashMap is Serializable, so putExtra stores it as a serializable extra.
        val extra = hashMapOf<String, String>(
            "page_name" to pageName,
            "usage_context" to UsageContext.IN_APP.value,
        )
        Intent(this, DirectStoreB2S01FullPlansActivity::class.java).apply {
            putExtra("KEY_DS_CONDITION", condition)
            putExtras(bundle)
            putExtra("KEY_EXTRA_INFO", extra)
        }.also {
            // Set before launch so any store load that arrives during the transition is already
            // skipped.
            isLaunchingFullPlans = true
            fullPlansLauncher.launch(it)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On API 26 exactly, no orientation is requested; every other level is locked to portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) return
        requestedOrientation = android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    override fun onStart() {
        super.onStart()
        // Checked on every start, so a user who became premium elsewhere never sees the offer
        // again.
        if (isPremium()) {
            finish()
        }
    }

    companion object {
        const val DEFAULT_REQUEST_CODE = 0
    }
}
