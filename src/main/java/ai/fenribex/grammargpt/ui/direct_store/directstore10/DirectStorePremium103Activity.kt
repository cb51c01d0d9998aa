/*
 * A subscription paywall screen that shows a horizontal list of packages over a blurred,
 * edge-to-edge background. When the SKU list first arrives, it invokes the adapter's item-click
 * callback for the first free-trial package, but only for non-premium users. Each selection goes
 * through setSelected, which updates the adapter and then rebuilds the trial headline and continue
 * label from the selected package and the first weekly package. An adapter observer shows the card
 * container and rebinds the subscription terms whenever the item count changes. After layout, it
 * sizes a bottom spacer to the card's height so the scrolling background clears the card.
 */
package ai.fenribex.grammargpt.ui.direct_store.directstore10

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.ActivityDirectStore103Binding
import ai.fenribex.grammargpt.ext.formatPrice
import ai.fenribex.grammargpt.ext.setDebounceEnabled
import ai.fenribex.grammargpt.ext.setOnDebounceClickListener
import ai.fenribex.grammargpt.ui.direct_store.CommonBaseDirectStoreActivity
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreStyle
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.activity.enableEdgeToEdge
import androidx.core.text.HtmlCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.solvaza.library.extension.dpToPx
import co.solvaza.library.objects.SkuInfo
import unnamed.SkuPeriodHelper

/**
 * DirectStore 10.3 Activity
 */
class DirectStorePremium103Activity :
    CommonBaseDirectStoreActivity<ActivityDirectStore103Binding>(ActivityDirectStore103Binding::class.java) {
    
    override val listView get() = viewbinding.rcvPackagePrice
    
    /**
     * Built on first access, so the screen config and style are read at that moment, not at
     * construction.
     */
    private val storeAdapter by lazy {
        Premium103Adapter(this, directStoreScreenConfig, getDirectStoreStyle())
    }
    
    /**
     * A null config gives false, so loading is used only when the config exists and its isLoading
     * flag is true.
     */
    override fun useLoading(): Boolean {
        return directStoreScreenConfig?.isLoading == true
    }

    override fun getDirectStoreStyle(): DirectStoreStyle {
        return DirectStoreStyle.DS_PREMIUM_10_3
    }

    override fun acceptClickItemToBuy(): Boolean = false
    override val directStoreAdapter: Premium103Adapter get() = storeAdapter

    /**
     * Ensures the free-trial auto-pick runs at most once per activity instance, and only after a
     * non-empty list arrives.
     */
    private var isSetFirstTimeOverride: Boolean = false

    /**
     * Last item count the observer acted on; null until the first change so the first notification
     * always binds.
     */
    private var itemsSize: Int? = null

    override fun handleOnSkuListUpdate(
        fullSkuDetail: List<SkuInfo>,
        showingSkuDetail: List<SkuInfo>
    ) {
        super.handleOnSkuListUpdate(fullSkuDetail, showingSkuDetail)
        // Premium accounts still set the flag, so later updates never auto-pick. Example: showing
        // [monthly, weekly-trial, yearly] gives trialIndex 1 and the callback gets (1,
        // weekly-trial); with no trial package the index is -1 and nothing is invoked.
        if (!isSetFirstTimeOverride) {
            if (showingSkuDetail.isNotEmpty()) {
                isSetFirstTimeOverride = true
                if (!isPremiumAccount()) {
                    val trialIndex = showingSkuDetail.indexOfFirst {
                        SkuPeriodHelper.hasFreeTrial(it)
                    }
                    if (trialIndex != -1) {
                        directStoreAdapter.onItemClick?.invoke(trialIndex, showingSkuDetail[trialIndex])
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Portrait is forced on every API level except 26.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O)
            requestedOrientation = android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    /**
     * The adapter is updated first, then the headline and continue label are recomputed for the
     * new selection.
     */
    override fun setSelected(position: Int) {
        storeAdapter.setSelected(position)
        onUpdateActionContinue()
    }
    
    /**
     * The continue button is hidden once a purchase is reported and shown again otherwise.
     */
    override fun onPurchased(isPurchased: Boolean) {
        viewbinding.tvContinue.isVisible = !isPurchased
    }

    override fun onViewCreated() {
        viewbinding.apply {
            // Setup edge-to-edge
            applyEdgeToEdge()
            
            // Setup blur effects
            setupGlassBlur()
            
            // Setup title and RecyclerView
            tvTitle.text = HtmlCompat.fromHtml(
                getString(R.string.grammar_premium_3_day_free_trial_ds103),
                HtmlCompat.FROM_HTML_MODE_COMPACT
            )
            
            rcvPackagePrice.layoutManager = LinearLayoutManager(this@DirectStorePremium103Activity, LinearLayoutManager.HORIZONTAL, false)
            rcvPackagePrice.isNestedScrollingEnabled = false
            rcvPackagePrice.overScrollMode = View.OVER_SCROLL_NEVER
            
            // Setup click listeners
            icClose.setOnClickListener { finish() }
            tvContinue.setOnDebounceClickListener { onPurchasedItem() }
            
            // Setup RecyclerView observer
            storeAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                override fun onChanged() {
                    super.onChanged()
                    // Work is skipped when the count is unchanged. For example, a first change
                    // with 3 items binds and stores 3, and a later change still at 3 does nothing.
                    // The terms are bound even at 0 items, but the card is revealed only when
                    // there are items.
                    if (itemsSize == null || itemsSize != storeAdapter.itemCount) {
                        if (storeAdapter.itemCount > 0) {
                            viewbinding.cardContainer.run {
                                isVisible = true
                                // Posted so the padding is computed after the now-visible card has
                                // been measured and has a real height.
                                post {
                                    updateBackgroundPadding()
                                }
                            }
                        }

                        subscriptionTermsView.setTextColor(R.color.black)
                        subscriptionTermsView.bindTerms(
                            storeAdapter.skuItems,
                            directStoreScreenConfig,
                            subscriptionTermConfig,
                            { openCancelLink() }
                        )

                        itemsSize = storeAdapter.itemCount
                    }
                }
            })
            
            // Setup links
            tvPolicies.setOnClickListener { openPrivacyPolicy() }
            tvTerms.setOnClickListener { openTerms() }

            // Initial call; with no selection yet it just sets the generic continue text.
            onUpdateActionContinue()

            // Setup LensBlur scroll source
            viewLensBlur.scrollSource = nsvBackground
            // Refreshes the blur after the scroll source is attached.
            viewLensBlur.refreshWhenLaidOut()
        }

    }
    
    private fun onPurchasedItem() {
        // Does nothing when no package is selected; otherwise logs the event before starting the
        // purchase flow.
        selectedItem?.let {
            setUpEvent()
            onSkuInfoItemClick(this, billingManager, it)
        }
    }

    private fun onUpdateActionContinue() {
        viewbinding.apply {
            val package3Days = selectedItem
            // With no selection, only the button text is reset and the trial headline keeps its
            // previous value.
            if (package3Days == null) {
                tvContinue.text = getString(R.string.continue_str)
                return
            }
            
            // Find weekly plan from list
            val weeklyPackage: SkuInfo? = storeAdapter.skuItems.firstOrNull {
                 SkuPeriodHelper.isWeekly(it)&&
                 SkuPeriodHelper.hasFreeTrial(it)
            }?: storeAdapter.skuItems.firstOrNull {
                SkuPeriodHelper.isWeekly(it)
            }

            // Headline price comes from the weekly package, falling back to the selected package's
            // price text when none is found.
            val weeklyPrice = weeklyPackage?.let {
                SkuPeriodHelper.priceText(it)
            }?: SkuPeriodHelper.priceText(package3Days)
            tvTitleFree.text = getString(R.string.free_for_3_days_then, "$weeklyPrice ${getString(R.string.per_slash_whitespace_week)}")


            // Same weekly-first fallback, but formatted from the SKU details for the "try for"
            // label.
            val price =
                weeklyPackage?.sku?.details()?.let { formatPrice(it, 0f) }
                    ?: formatPrice(package3Days.sku.details(), 0f)


            // The "try for" wording is used only when the selected package is both weekly and has
            // a free trial.
            tvContinue.text = if(SkuPeriodHelper.hasFreeTrial(package3Days)&&SkuPeriodHelper.isWeekly(package3Days)) {
                getString(R.string.try_for, price)
            }else{
                getString(R.string.continue_str)
            }
        }
    }
    
    /**
     * Apply edge-to-edge with proper insets handling
     */
    private fun applyEdgeToEdge() {
        enableEdgeToEdge()
        viewbinding.apply {
            icClose.setDebounceEnabled()

            // Handle bottom navigation bar insets
            ViewCompat.setOnApplyWindowInsetsListener(cardContainer) { view, insets ->
                val navBarInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
                // Keeps the existing left, top and right padding and sets only the bottom to the
                // navigation bar height, so the card stays above the bar.
                view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, navBarInsets.bottom)
                // Insets are returned rather than consumed, so the listener on
                // subscriptionTermsView can receive them too.
                insets
            }
            ViewCompat.setOnApplyWindowInsetsListener(subscriptionTermsView) { view, insets ->
                val navBarInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
                view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, navBarInsets.bottom)
                insets
            }
        }
    }
    
    /**
     * Setup glass blur effects using the window background blur
     */
    private fun setupGlassBlur() {
        // Window dimming and background blur are applied only on API 31 and up; older devices get
        // neither.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            window.attributes.dimAmount = 0.3f
            window.setBackgroundBlurRadius(80)
        }
    }
    
    // MARK: - Padding Management
    /**
     * Update background padding based on content height
     */
    private fun updateBackgroundPadding() {
        viewbinding.apply {
            // The spacer matches the card's height plus a 4dp gap, so background content can
            // scroll fully above the card.
            val paddingHeight = cardContainer.height + 4.dpToPx()

            viewBottomSpacer.updateLayoutParams {
                height = paddingHeight
            }
            
            // Refresh blur after layout change
            viewLensBlur.post {
                // Posted so the blur refreshes after the spacer's new height has been laid out.
                viewLensBlur.refreshWhenLaidOut()
            }
        }
    }
}
