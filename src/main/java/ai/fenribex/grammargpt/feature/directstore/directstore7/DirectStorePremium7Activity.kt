package ai.fenribex.grammargpt.feature.directstore.directstore7

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.directstore.base.CommonBaseDirectStoreActivity
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreStyle
import ai.fenribex.grammargpt.databinding.ActivityDirectStore7Binding

import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.tabs.TabLayoutMediator

import unnamed.BaseSkuAdapter
import unnamed.DefaultPlanSelectionObserver
import unnamed.DirectStore7SliderAdapter
import unnamed.DrawableItemDecoration
import unnamed.KK
import unnamed.MultiModeDispatcher
import unnamed.PageChangeDispatcher
import unnamed.PremiumOfferAdapter
import unnamed.findMatchingProduct
import unnamed.hide
import unnamed.hideViews
import unnamed.setSafeClickListener
import unnamed.show
import unnamed.showViews

class DirectStorePremium7Activity : CommonBaseDirectStoreActivity<ActivityDirectStore7Binding>(ActivityDirectStore7Binding::class.java) {

    internal var selectedIndex: Int? = null

    private val pagerAdapterLazy: Lazy<PremiumOfferAdapter> = lazy { PremiumOfferAdapter { selectSkuIndex(it) } }
    private val pagerAdapter: PremiumOfferAdapter by pagerAdapterLazy

    override fun isEnabledByDefault(): Boolean = false

    override fun getStoreData(): BaseSkuAdapter<*> = pagerAdapter

    override fun getRecyclerView(): RecyclerView = pageName().packagePriceList.apply {
        // getRecyclerView can be called more than once. The count check adds the divider only on
        // the first call, so dividers never stack.
        if (itemDecorationCount == 0) {
            val divider = KK.getDrawable(context, R.drawable.divider_ds7_item_decoration)
            // If the drawable cannot be loaded, the list simply has no divider.
            if (divider != null) {
                addItemDecoration(DrawableItemDecoration(divider))
            }
        }
    }

    override fun getDirectStoreStyle(): DirectStoreStyle = DirectStoreStyle.DS_PREMIUM_7

    override fun setupViews() {
        with(pageName()) {
            viewPager.adapter = DirectStore7SliderAdapter()
            TabLayoutMediator(dotIndicator, viewPager, MultiModeDispatcher(8)).attach()
            viewPager.registerOnPageChangeCallback(PageChangeDispatcher(this, 5))
            closeIcon.setOnClickListener {
                onBackPressedDispatcher.onBackPressed()
            }
            continueText.setSafeClickListener { restorePurchase() }

            pagerAdapter.registerAdapterDataObserver(
                DefaultPlanSelectionObserver(
                    this@DirectStorePremium7Activity,
                    pagerAdapter,
                    this@with,
                    6
                )
            )

            policiesText.setOnClickListener { open(Const.POLICY_URL) }
            termsText.setOnClickListener { open(Const.EULA_URL) }
        }
        // This runs once after setup so the labels match the initial, possibly empty, selection.
        updatePriceTexts()
    }

    override fun selectSkuIndex(index: Int) {
        // Reading value creates the adapter if needed. The full rebind lets every item redraw its
        // selected state.
        pagerAdapterLazy.value?.apply {
            this.selectedIndex = index
            notifyDataSetChanged()
        }

        updatePriceTexts()
    }

    private fun updatePriceTexts() {
        with(pageName()) {
            val sku = selectedSku
            // With no selection, the button shows the generic label and the yearly line stays
            // hidden.
            if (sku == null) {
                continueText.text = getString(R.string.continue_str)
                billedYearlyText.hide()
                return
            }

            val config = getDirectStoreConfig()
            val product = config?.findMatchingProduct(sku)

            // The SKU's display name is shown when there is no config or no matching product.
            val price = product?.price ?: sku.displayName

            continueText.text = String.format(getString(R.string.continue_with_plan), price)

            billedYearlyText.show()
            billedYearlyText.text =
                String.format(
                    getString(R.string.plan_cancel_any_times),
                    price.uppercase()
                )
        }
    }

    override fun setPurchaseEnabled(isEnabled: Boolean) {
        with(pageName()) {
            (listOf(
                continueText,
                billedYearlyText
            ) as List<View>).let {
                // Both purchase texts are hidden while purchasing is disabled and shown again when
                // it is enabled.
                if (!isEnabled) it.hideViews()
                else it.showViews()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.slide_up, R.anim.slide_down)

        // Portrait is forced on every API level except 26 (Android 8.0).
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }
}
