/*
 * Shows a subscription picker under a four-page feature slider. The slider's page order follows
 * the KEY_PAGE_NAME extra, and the heading is picked from KEY_DS_CONDITION. Prices come from
 * Premium72Adapter in rcvPackagePrice; selectSkuIndex marks a row there and redraws the continue
 * text and billing line from selectedSku and the config's matching product. Continue buys
 * selectedSku, close finishes, and the terms view follows each full adapter change. onCreate adds
 * a slide transition and requests portrait on every version except Android O.
 */
package ai.fenribex.grammargpt.feature.directstore.directstore7

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.directstore.base.CommonBaseDirectStoreActivity
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreFrom
import ai.fenribex.grammargpt.core.directstore.model.DirectStorePage
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreStyle
import ai.fenribex.grammargpt.databinding.ActivityDirectStore72Binding

import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayoutMediator

import unnamed.BaseSkuAdapter
import unnamed.findMatchingProduct
import unnamed.findStoreConfig
import unnamed.hide
import unnamed.show

class DirectStorePremium72Activity :
    CommonBaseDirectStoreActivity<ActivityDirectStore72Binding>(ActivityDirectStore72Binding::class.java) {
    companion object {
        const val defaultIndex = 0
    }

    var selectedPosition: Int? = null

    /**
     * Built lazily from the config and this screen's style, so both are read on first use;
     * getStoreData returns this same instance.
     */
    val adapter: Premium72Adapter by lazy {
        Premium72Adapter(getDirectStoreConfig(), getDirectStoreStyle())
    }

    override fun shouldShowStore(): Boolean {
        // Always false, whatever the user's premium state.
        return false
    }

    override fun getDirectStoreStyle(): DirectStoreStyle {
        return DirectStoreStyle.DS_PREMIUM_7_2
    }

    override fun selectSkuIndex(index: Int) {
        adapter.setSelected(index)
        // Runs after setSelected and reads selectedSku rather than index.
        updateContinueButton()
    }

    override fun setPurchaseEnabled(enabled: Boolean) {
        // The container is visible when enabled is false and gone when it is true.
        binding.flActionContainer.visibility = if (!enabled) View.VISIBLE else View.GONE
    }

    override fun getStoreData(): BaseSkuAdapter {
        return adapter
    }

    override fun getRecyclerView(): RecyclerView {
        return binding.rcvPackagePrice
    }

    override fun setupViews() {
        binding.apply {
            tvGoBeyondGrammar.text =
                if (intent.getStringExtra("KEY_DS_CONDITION") == DirectStoreFrom.LIMIT.source) {
                    tvGoBeyondGrammar.context.getString(R.string.you_ve_hit_the_limit_upgrade_for_unlimited_experience_now)
                } else {
                    tvGoBeyondGrammar.context.getString(R.string.go_beyond_grammar_everywhere_you_write)
                }
            val dsPage = intent.extras?.getString("KEY_PAGE_NAME")
            // The page tied to the origin moves to the front and the rest keep ascending order;
            // for example, KEYBOARD gives THIRD, FIRST, SECOND, FOURTH. Any other or missing page
            // name keeps FIRST to FOURTH.
            val pages = when (dsPage) {
                DirectStorePage.GRAMMAR.pageName -> listOf(
                    DirectStore72SliderAdapter.DirectStore72Page.FOURTH,
                    DirectStore72SliderAdapter.DirectStore72Page.FIRST,
                    DirectStore72SliderAdapter.DirectStore72Page.SECOND,
                    DirectStore72SliderAdapter.DirectStore72Page.THIRD
                )

                DirectStorePage.REPHRASE.pageName -> listOf(
                    DirectStore72SliderAdapter.DirectStore72Page.SECOND,
                    DirectStore72SliderAdapter.DirectStore72Page.FIRST,
                    DirectStore72SliderAdapter.DirectStore72Page.THIRD,
                    DirectStore72SliderAdapter.DirectStore72Page.FOURTH
                )

                DirectStorePage.KEYBOARD.pageName -> listOf(
                    DirectStore72SliderAdapter.DirectStore72Page.THIRD,
                    DirectStore72SliderAdapter.DirectStore72Page.FIRST,
                    DirectStore72SliderAdapter.DirectStore72Page.SECOND,
                    DirectStore72SliderAdapter.DirectStore72Page.FOURTH
                )

                else -> {
                    listOf(
                        DirectStore72SliderAdapter.DirectStore72Page.FIRST,
                        DirectStore72SliderAdapter.DirectStore72Page.SECOND,
                        DirectStore72SliderAdapter.DirectStore72Page.THIRD,
                        DirectStore72SliderAdapter.DirectStore72Page.FOURTH
                    )
                }
            }
            val slideAdapter = DirectStore72SliderAdapter(pages)
            this.viewPager.adapter = slideAdapter
            // Must come after the adapter is set, since attach throws when the ViewPager2 has
            // none; the empty lambda leaves each tab unlabelled, one dot per page.
            TabLayoutMediator(
                tlDotIndicator,
                this.viewPager
            ) { _, _ ->
            }.attach()
            this.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                }
            })
            icClose.setOnClickListener {
                // Finishes directly, bypassing the back dispatcher.
                this@DirectStorePremium72Activity.finish()
            }
            tvContinue.setOnClickListener {
                // With no selected sku the tap does nothing.
                selectedSku?.let { sku ->
                    purchase(sku)
                }
            }
            // Only onChanged is overridden, so item-range notifications leave the terms text
            // unchanged.
            adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                override fun onChanged() {
                    subscriptionTermsView.setSubscriptionTermInformation(
                        adapter.skuItems, getDirectStoreConfig(), findStoreConfig()
                    )
                }
            })
            tvPolicies.setOnClickListener {
                navigateToPrivacyPolicy()
            }
            tvTerms.setOnClickListener {
                navigateToServiceTerms()
            }
            // Draws the initial button state, which is the no-selection branch unless selectedSku
            // is already set.
            updateContinueButton()
        }
    }

    fun updateContinueButton() {
        binding.apply {
            // With no selection it shows the generic label, hides the billing line and skips the
            // rest.
            val productCode = selectedSku ?: run {
                tvContinue.text = getString(R.string.continue_str)
                tvBilledYearly.hide()
                return
            }
            val config = getDirectStoreConfig()
            val priceInfo = config?.let {
                it.findMatchingProduct(productCode)
            }
            // The matching product's action wins; with a null config or no match, the sku's
            // displayName is used in both texts.
            val displayPrice = priceInfo?.action ?: productCode.displayName
            tvContinue.text =
                String.format(getString(R.string.continue_with_plan), displayPrice)
            tvBilledYearly.show()
            // The billing line shows the same price text, upper-cased with the default locale.
            tvBilledYearly.text =
                String.format(
                    getString(R.string.plan_cancel_any_times),
                    displayPrice.uppercase()
                )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called after super.onCreate, with slide_up as the enter animation and slide_down as the
        // exit animation.
        overridePendingTransition(R.anim.slide_up, R.anim.slide_down)
        // Only API level 26 is skipped; on that level the orientation is left unrequested.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }
}
