/*
 * Shows a horizontal list of subscription plans from skuAdapter over a blurred, scrollable
 * background, and buys the selected plan when tvContinue is tapped. setupViews wires insets,
 * clicks and the adapter observer. Each selection change goes through selectSkuIndex into
 * updatePriceText, which fills the header and button text from the matching config product. When
 * the store delivers a non-empty list, onStoreItemsUpdated keeps it in showingSkus and schedules
 * scrollRunnable 250 ms later. onDestroy cancels that run.
 */
package ai.fenribex.grammargpt.feature.directstore.directstore10

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.common.ext.getFormattedPriceWithAmount
import ai.fenribex.grammargpt.core.directstore.base.CommonBaseDirectStoreActivity
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreStyle
import ai.fenribex.grammargpt.databinding.ActivityDirectStore103Binding

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.View
import android.view.WindowManager

import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import co.solvaza.library.extension.dpToPx
import co.solvaza.library.objects.SkuInfo
import co.solvaza.library.utils.getPriceMicros

import unnamed.BaseSkuAdapter
import unnamed.ButtonClickListener
import unnamed.ScrollRunnable
import unnamed.DirectStore103SubscriptionTermsObserver
import unnamed.WindowUtils
import unnamed.findMatchingProduct
import unnamed.setupDebouncedClick
import unnamed.setupPressFeedback

open class DirectStorePremium103Activity :
    CommonBaseDirectStoreActivity<ActivityDirectStore103Binding>(
        ActivityDirectStore103Binding::class.java
    ) {

    val skuAdapter by lazy { Premium103Adapter(this, getDirectStoreConfig(), getDirectStoreStyle()) }
    var pendingIndex: Int? = null
    var hasShownOffer = false
    /**
     * Set from the first non-empty showing list in onStoreItemsUpdated; null until then.
     */
    var showingSkus: ArrayList<SkuInfo>? = null
    /**
     * Posted and removed on binding.root only, so any pending run is cancelled through that same
     * view.
     */
    private val scrollRunnable = ScrollRunnable(this, 0)

    final override fun shouldShowStore(): Boolean = false

    final override fun getDirectStoreStyle(): DirectStoreStyle = DirectStoreStyle.DS_PREMIUM_10_3

    final override fun onLoadingStateChanged(isLoading: Boolean) {
        // Hides the button while loading so a purchase cannot be started during that time.
        binding.tvContinue.isVisible = !isLoading
    }

    final override fun setupViews() {
        with(binding) {
            enableEdgeToEdge()

            icClose.setupPressFeedback()
            // Handle window insets for the status bar
            ViewCompat.setOnApplyWindowInsetsListener(containerHeader) { v, insets ->
                // Pad the top for the status bar area
                v.updatePadding(
                    left = 0,
                    top = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top + 8.dpToPx(),
                    right = 0,
                    bottom = 0,
                )
                // Returning the insets unconsumed lets containerBackground's listener still
                // receive them.
                insets
            }

            // Handle window insets for navigation bar on background container
            ViewCompat.setOnApplyWindowInsetsListener(containerBackground) { v, insets ->
                v.updatePadding(
                    left = 0,
                    top = 0,
                    right = 0,
                    bottom = maxOf(
                        insets.getInsets(WindowInsetsCompat.Type.ime()).bottom,
                        insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom,
                    ),
                )
                // Takes the larger of keyboard and navigation bar heights. For example, ime 300
                // and nav 48 gives 300 px, so content stays above whichever is taller.
                insets
            }

            // Dimming and edge-to-edge setup run only on API 31 (S) and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                window.attributes.dimAmount = 0.3f
                WindowUtils.setEdgeToEdge(window)
            }

            // Compact mode puts less spacing between block elements than legacy mode.
            tvExpl.text =
                Html.fromHtml(
                    getString(R.string.grammar_premium_3_day_free_trial_ds103),
                    Html.FROM_HTML_MODE_COMPACT,
                )

            rcvPackagePrice.layoutManager = LinearLayoutManager(this@DirectStorePremium103Activity, LinearLayoutManager.HORIZONTAL, false)
            rcvPackagePrice.isNestedScrollingEnabled = false
            rcvPackagePrice.overScrollMode = View.OVER_SCROLL_NEVER
            // A null itemAnimator means selection changes redraw the plan cards at once, with no
            // change animation.
            rcvPackagePrice.itemAnimator = null

            icClose.setOnClickListener(
                ButtonClickListener(this@DirectStorePremium103Activity, 0)
            )
            // Debounced, and a no-op while no plan is selected.
            tvContinue.setupDebouncedClick {
                selectedSku?.let {
                    purchase(it)
                }
            }

            tvPolicies.setOnClickListener(
                ButtonClickListener(this@DirectStorePremium103Activity, 1)
            )
            tvTerms.setOnClickListener(
                ButtonClickListener(this@DirectStorePremium103Activity, 2)
            )

            // Runs before any plan is selected, so it normally just sets the button to the plain
            // continue label.
            updatePriceText()
            skuAdapter.onRevealed = {
                nsvBackground.requestChildFocus(tvContinue, null)
            }

            skuAdapter.registerAdapterDataObserver(DirectStore103SubscriptionTermsObserver(this@DirectStorePremium103Activity, this))

            // Wire up the blur backdrop with the scroll source
            viewLensBlur.setScrollSource(nsvBackground)
            viewLensBlur.captureWhenLaidOut()
        }
    }

    final override fun selectSkuIndex(skuIndex: Int) {
        skuAdapter.setSelected(skuIndex)
        updatePriceText()
    }

    /**
     * The subtitle's "%@" becomes the selected price from micros, so 4_990_000 micros formats
     * 4.99. A missing product gives an empty subtitle. The title's "%s" and "%d" both take the
     * adapter's badge percentage, or "" if it has none.
     */
    fun updatePriceText() {
        with(binding) {
            val selected = selectedSku
            if (selected == null) {
                tvContinue.text = getString(R.string.continue_str)
                return
            }

            val priceInfo = getDirectStoreConfig()?.findMatchingProduct(selected)
            val price = selected.sku.productDetails
            val formatPrice = price.getFormattedPriceWithAmount(price.getPriceMicros() / 1E6f)
            // Header text
            tvContinueTerm.text = priceInfo?.subtitle?.replace("%@", formatPrice) ?: ""
            // Button text
            val detail = priceInfo?.title ?: ""
            // An empty or missing title falls back to the plain continue label.
            tvContinue.text =
                if (detail.isNotEmpty()) {
                    val disc = skuAdapter.getBadgePercentage(selected) ?: ""
                    detail.replace(
                        "%@",
                        "${price.getFormattedPriceWithAmount(0f)}",
                    ).replace(
                        "%s",
                        disc,
                    ).replace("%d", disc)
                } else {
                    getString(R.string.continue_str)
                }
        }
    }

    /**
     * Portrait is requested on every API level except 26.
     */
    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lock portrait orientation except on Android 8.0 (API 26)
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    override fun setPurchaseEnabled(enabled: Boolean) {
        binding.tvContinue.isEnabled = enabled
    }

    final override fun getStoreData(): BaseSkuAdapter = skuAdapter

    final override fun getRecyclerView(): RecyclerView = binding.rcvPackagePrice

    final override fun onStoreItemsUpdated(
        fullSkuDetail: List<SkuInfo>,
        showingSkuDetail: List<SkuInfo>,
    ) {
        // The base class runs first, before the delayed scroll is considered.
        super.onStoreItemsUpdated(fullSkuDetail, showingSkuDetail)
        if (!hasShownOffer) {
            // The list passed in must be an ArrayList, or this cast throws ClassCastException.
            val showing = showingSkuDetail as ArrayList<SkuInfo>
            if (showing.isNotEmpty()) {
                // Only a non-empty list is stored, so showingSkus never holds an empty list from
                // here.
                showingSkus = showing
                // Remove any previously scheduled runnable
                binding.root.removeCallbacks(scrollRunnable)
                // Removing before posting means repeated updates within 250 ms leave only one
                // pending run, timed from the latest update.
                binding.root.postDelayed(
                    scrollRunnable,
                    250,
                )
            }
        }
    }

    /**
     * This is false when the config is null as well as when it is not loading.
     */
    final override fun shouldShowLoadingDS(): Boolean = getDirectStoreConfig()?.isLoading == true

    final override fun onDestroy() {
        // The pending runnable is removed before super.onDestroy so it cannot fire on a destroyed
        // activity.
        binding.root.removeCallbacks(scrollRunnable)
        super.onDestroy()
    }
}
