/*
 * Runs the premium store screen: an image slider with a dot indicator, a list of subscription
 * options drawn by PremiumAdapter7, a continue button, and links to the privacy policy and terms.
 * When a row is selected, setSelected moves the highlight in the adapter and then rewrites the
 * continue button and billing text for the chosen item. Tapping continue sends the selected item
 * to onSkuInfoItemClick with billingManager. Each data change in the adapter can rebind the
 * subscription terms view, and onPurchased hides the purchase actions once the user owns a plan.
 */
package ai.fenribex.grammargpt.ui.direct_store.directstore7

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.ActivityDirectStore7Binding
import ai.fenribex.grammargpt.ext.hide
import ai.fenribex.grammargpt.ext.setOnSafeClick
import ai.fenribex.grammargpt.ext.show
import ai.fenribex.grammargpt.models.findItemConfigs
import ai.fenribex.grammargpt.ui.direct_store.CommonBaseDirectStoreActivity
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreStyle

import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle

import androidx.core.view.get
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayoutMediator

import unnamed.PageAnimator
import unnamed.RecyclerDecorations
import unnamed.ViewListVisibility

class DirectStorePremium7Activity : CommonBaseDirectStoreActivity<ActivityDirectStore7Binding>(ActivityDirectStore7Binding::class.java) {
    /**
     * Built on first access, so the adapter reads directStoreScreenConfig and directStoreStyle at
     * that moment rather than when the activity object is constructed.
     */
    private val storeAdapter: PremiumAdapter7 by lazy { PremiumAdapter7(directStoreScreenConfig, directStoreStyle) }
    /**
     * The item count the terms view was last bound with; null means it has not been bound yet.
     */
    private var itemsSize: Int? = null

    override val directStoreStyle: DirectStoreStyle
        get() = DirectStoreStyle.DS_PREMIUM_7

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.slide_up, R.anim.slide_down)
        // Portrait is locked on every API level except Android O (API 26), where the requested
        // orientation is left untouched.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    override fun onPurchased(isPurchased: Boolean) {
        with(viewbinding) {
            val actions = listOf(
                tvContinue, tvBilledYearly
            )
            // Both tvContinue and tvBilledYearly are shown only while nothing is purchased.
            if(!isPurchased) {
                ViewListVisibility.show(actions)
            } else {
                ViewListVisibility.hide(actions)
            }
        }
    }

    override val listView: RecyclerView
        get() {
            // Each read of this property calls addDivider on the package list before returning it.
            return viewbinding.rcvPackagePrice.apply {
                RecyclerDecorations.addDivider(this, R.drawable.divider_ds7_item_decoration)
            }
        }

    override fun onViewCreated() {
        viewbinding.apply {
            viewPager.adapter = DirectStore7SliderAdapter()
            // The empty tab callback leaves each dot tab without text, with one tab per slider
            // page.
            TabLayoutMediator(tlDotIndicator, viewPager) { tab, position -> }.attach()
            viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    try {
                        // ViewPager2 keeps its pages in a RecyclerView child at index 0. The
                        // holder is null when the page is not laid out, and any exception is
                        // swallowed so a failed animation cannot crash the screen.
                        val recyclerView = viewPager[0] as? RecyclerView
                        val viewHolder = recyclerView?.findViewHolderForAdapterPosition(position)
                        if (viewHolder != null) {
                            PageAnimator.animateItem(viewHolder.itemView, viewPager)
                        }
                    } catch (ex: Exception) {

                    }
                }
            })
            icClose.setOnClickListener {
                finish()
            }
            tvContinue.setOnSafeClick {
                onPurchasedItem()
            }
            storeAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                override fun onChanged() {
                    super.onChanged()
                    // The terms view is rebound only when the item count changes. For example, the
                    // first onChanged with 3 items binds and stores 3, and a later
                    // notifyDataSetChanged from setSelected with still 3 items skips the rebind.
                    if (itemsSize == null || itemsSize != storeAdapter.itemCount) {
                        subscriptionTermsView.bind(
                            storeAdapter.skuItems,
                            directStoreScreenConfig,
                        )
                        itemsSize = storeAdapter.itemCount
                    }
                }
            })

            tvPolicies.setOnClickListener {
                this@DirectStorePremium7Activity.openPrivacyPolicy()
            }
            tvTerms.setOnClickListener {
                this@DirectStorePremium7Activity.openTerms()
            }
        }
        // Sets the button to its unselected state before the user picks any plan.
        onUpdateActionContinue()
    }

    override fun setSelected(position: Int) {
        // The adapter is updated first so that selectedItem already reflects the new row when the
        // button text is rebuilt.
        storeAdapter.setSelected(position)
        onUpdateActionContinue()
    }

    override val directStoreAdapter: PremiumAdapter7
        get() = storeAdapter

    /**
     * Always false for this screen; here a purchase starts from tvContinue through
     * onPurchasedItem.
     */
    override fun acceptClickItemToBuy(): Boolean {
        return false
    }

    private fun onPurchasedItem() {
        // With no selected item, the continue tap does nothing.
        selectedItem?.let {
            setUpEvent()
            onSkuInfoItemClick(this@DirectStorePremium7Activity, billingManager, it)
        }
    }

    /**
     * The plan name comes from the screen config's action, or from the SKU's displayName if there
     * is none. For example, action "Yearly" puts "Yearly" into continue_with_plan and "YEARLY"
     * into plan_cancel_any_times. With no selection, the button shows the plain continue text and
     * the billing line is hidden.
     */
    private fun onUpdateActionContinue() {
        val skuInfoItem = selectedItem
        with(viewbinding) {
            if (skuInfoItem == null) {
                tvContinue.text = getString(R.string.continue_str)
                hide(tvBilledYearly)
            } else {
                val itemConfigs = directStoreScreenConfig?.run {
                    findItemConfigs(skuInfoItem)
                }
                val actionName = itemConfigs?.action ?: skuInfoItem.displayName
                tvContinue.text = String.format(getString(R.string.continue_with_plan), actionName)
                show(tvBilledYearly)
                tvBilledYearly.text = String.format(
                    getString(R.string.plan_cancel_any_times),
                    actionName.uppercase()
                )
            }
        }
    }
}
