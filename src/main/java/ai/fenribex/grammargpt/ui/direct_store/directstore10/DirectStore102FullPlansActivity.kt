/*
 * Shows every subscription plan in a vertical list over a dimmed, blurred window, with a bottom
 * card that holds the continue button and the subscription terms. onViewCreated sets up the
 * insets, the blur, the click handlers and an adapter observer that rebuilds the terms text
 * whenever the item count differs from the last count it saw. A purchase starts from tvContinue
 * with the current selectedItem. icClose finishes with RESULT_OK, while icBack finishes without
 * setting a result, so the caller can tell the two apart.
 */
package ai.fenribex.grammargpt.ui.direct_store.directstore10

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.ActivityDirectStore102FullPlansBinding
import ai.fenribex.grammargpt.ext.applyWindowInsets
import ai.fenribex.grammargpt.ext.setOnSingleClickListener
import ai.fenribex.grammargpt.ui.direct_store.CommonBaseDirectStoreActivity
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreStyle
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreType
import android.os.Build
import android.view.View
import android.view.WindowManager
import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.solvaza.library.extension.dpToPx
import co.solvaza.library.objects.SkuInfo

class DirectStore102FullPlansActivity :
    CommonBaseDirectStoreActivity<ActivityDirectStore102FullPlansBinding>(ActivityDirectStore102FullPlansBinding::class.java) {
    /**
     * Built lazily on first access, so directStoreScreenConfig and directStoreStyle are read at
     * that moment, not when the activity is constructed.
     */
    private val storeAdapter by lazy {
        Premium101Adapter(
            context = this,
            directStoreScreenConfig = directStoreScreenConfig,
            directStoreStyle = directStoreStyle
        )
    }

    private fun applyEdgeToEdge() {
        // Enable Edge-to-Edge
        enableEdgeToEdge()

        viewbinding.apply {
            icClose.applyWindowInsets()
            icBack.applyWindowInsets()

            // Handle window insets for bottom navigation
            ViewCompat.setOnApplyWindowInsetsListener(cardContainer) { v, insets ->
                val systemBars = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
                // Only the bottom padding is replaced, with the navigation bar height, so the
                // card's buttons sit above the bar. Returning the insets unconsumed lets other
                // views receive them too.
                v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, systemBars.bottom)
                insets
            }
        }
    }

    private fun setupGlassBlur() {
        // Window background blur exists only from Android 12 (S); on older versions the window
        // gets neither dim nor blur here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            window.attributes.dimAmount = 0.3f
            window.setBackgroundBlurRadius(GLASS_BLUR_RADIUS)
        }
    }
    
    /**
     * Sizes the bottom spacer of the scrolling background to the card height plus 16dp plus
     * EXTRA_BOTTOM_PADDING dp, so content can scroll clear of the card. For example, a 300px card
     * at 2x density gives 300 + 32 + 8 = 340px. It must run after layout, because before that the
     * card height is 0.
     */
    private fun updateBackgroundPadding() {
        viewbinding.apply {
            val cardHeight = cardContainer.height
            val extraPadding = dpToPx(16)
            val paddingBottom = cardHeight + extraPadding + dpToPx(EXTRA_BOTTOM_PADDING)
            
            val layoutParams = viewBottomSpacer.layoutParams
            layoutParams.height = paddingBottom
            // Assigning layoutParams again requests a new layout; changing the height field alone
            // would not.
            viewBottomSpacer.layoutParams = layoutParams
        }
    }

    override val directStoreStyle: DirectStoreStyle
        get() = DirectStoreStyle.DS_PREMIUM_10_2

    override val DSType: String
        get() = DirectStoreType.ONBOARDING.source

    override val directStoreAdapter: Premium101Adapter
        get() = storeAdapter

    /**
     * The item count from the last terms rebuild; null until the first onChanged.
     */
    private var itemsSize: Int? = null

    override fun useLoading(): Boolean {
        return directStoreScreenConfig?.isLoading == true
    }

    override fun getListView(): RecyclerView {
        viewbinding.rcvPackagePrice.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        }
        return viewbinding.rcvPackagePrice
    }

    override fun notifyBoughtPackageItem(skuInfo: SkuInfo) {
        super.notifyBoughtPackageItem(skuInfo)
        // The purchase card stays hidden once the account is premium.
        viewbinding.cardContainer.visibility = if (!isPremiumAccount()) View.VISIBLE else View.GONE
    }

    override fun onPurchased(isPurchased: Boolean) {
        viewbinding.cardContainer.visibility = if (!isPurchased) View.VISIBLE else View.GONE
    }

    override fun acceptClickItemToBuy(): Boolean {
        return false
    }

    override fun onViewCreated() {
        applyEdgeToEdge()
        setupGlassBlur()
        viewbinding.apply {
            storeAdapter.registerAdapterDataObserver(
                object : RecyclerView.AdapterDataObserver() {
                    override fun onChanged() {
                        super.onChanged()
                        // Rebuild the subscription terms only when the item count changes
                        if (itemsSize == null || itemsSize != storeAdapter.itemCount) {
                            subscriptionTermsView.setTextColor(R.color.black)
                            subscriptionTermsView.bindSubscriptionTerms(
                                items = storeAdapter.skuItems,
                                directStoreScreenConfig = directStoreScreenConfig,
                                subscriptionTermConfig = subscriptionTermConfig,
                                termOfServiceClickCallback = {
                                    openCancelLink()
                                },
                            )
                            itemsSize = storeAdapter.itemCount
                        }
                    }
                },
            )

            icBack.setOnClickListener {
                finish()
            }

            icClose.setOnClickListener {
                setResult(RESULT_OK)
                finish()
            }
            tvContinue.setOnSingleClickListener {
                // Does nothing while no plan is selected. setUpEvent runs before the purchase flow
                // starts.
                selectedItem?.let {
                    setUpEvent()
                    onSkuInfoItemClick(this@DirectStore102FullPlansActivity, billingManager, it)
                }
            }
            tvPolicies.setOnClickListener { openPrivacyPolicy() }
            tvTerms.setOnClickListener { openTerms() }

            // The blur view follows the scroll position of nsvBackground.
            viewLensBlur.setScrollSource(nsvBackground)
            viewLensBlur.refreshWhenLaidOut()
            // The post waits for the layout pass so cardContainer.height is measured. A second
            // post refreshes the blur after the spacer height change has been laid out.
            cardContainer.post {
                updateBackgroundPadding()
                viewLensBlur.post {
                    viewLensBlur.refreshWhenLaidOut()
                }
            }


        }
    }

    companion object {
        private const val GLASS_BLUR_RADIUS = 80
        private const val EXTRA_BOTTOM_PADDING = 4
    }

    override fun setSelected(position: Int) {
        storeAdapter.setSelected(position)
    }
}
