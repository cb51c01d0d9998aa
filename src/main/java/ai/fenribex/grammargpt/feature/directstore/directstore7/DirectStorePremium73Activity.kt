/*
 * Shows a paywall screen that pairs a four-slide feature carousel with a list of subscription
 * options held in a lazily built Premium73Adapter, which the base activity reaches through
 * getStoreData and getRecyclerView. setupViews orders the slides by the page name passed in the
 * intent. It wires the close, purchase, policy and terms actions, and it rebuilds the subscription
 * terms whenever the option list reports a change. Choosing an option goes through selectSkuIndex,
 * which marks it in the adapter and rewrites the continue button and billing line. A
 * lifecycle-bound coroutine moves the carousel forward every three seconds until it is cancelled.
 */
package ai.fenribex.grammargpt.feature.directstore.directstore7

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.directstore.base.CommonBaseDirectStoreActivity
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreFrom
import ai.fenribex.grammargpt.core.directstore.model.DirectStorePage
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreStyle
import ai.fenribex.grammargpt.databinding.ActivityDirectStore73Binding

import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.View

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.tabs.TabLayoutMediator

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

import unnamed.BaseSkuAdapter
import unnamed.findStoreConfig
import unnamed.findMatchingProduct
import unnamed.hide
import unnamed.setSafeClickListener
import unnamed.show

class DirectStorePremium73Activity : CommonBaseDirectStoreActivity<ActivityDirectStore73Binding>(ActivityDirectStore73Binding::class.java) {

    internal var selectedIndex: Int? = null
    /**
     * Handle of the running carousel coroutine, kept so that a restart or onDestroy can cancel it.
     */
    private var autoScrollJob: Job? = null
    private var isAutoScrollEnabled = false

    /**
     * The Lazy is kept next to the delegate so selectSkuIndex can reach the same instance through
     * value. Because the adapter is built on first use, the config and style are read at that
     * moment, not when the activity is constructed.
     */
    private val pagerAdapterLazy: Lazy<Premium73Adapter> = lazy { Premium73Adapter(getDirectStoreConfig(), getDirectStoreStyle()) }
    private val pagerAdapter: Premium73Adapter by pagerAdapterLazy

    override fun isEnabledByDefault(): Boolean = false

    /** As the store 7.2: a premium user never sees it. */
    override fun shouldShowStore(): Boolean = false

    override fun getStoreData(): BaseSkuAdapter = pagerAdapter

    override fun getRecyclerView(): RecyclerView = binding.rcvPackagePrice

    override fun getDirectStoreStyle(): DirectStoreStyle = DirectStoreStyle.DS_PREMIUM_7_3

    override fun setupViews() {
        with(binding) {
            // The headline switches to the limit message only when the condition extra equals the
            // LIMIT source. A missing or different extra keeps the default text.
            tvGoBeyondGrammar.text =
                if (intent.getStringExtra("KEY_DS_CONDITION") == DirectStoreFrom.LIMIT.source)
                    tvGoBeyondGrammar.context.getString(R.string.you_ve_hit_the_limit_upgrade_for_unlimited_experience_now)
                else
                    tvGoBeyondGrammar.context.getString(R.string.go_beyond_grammar_everywhere_you_write)

            val pageName = intent.extras?.getString("KEY_PAGE_NAME")
            // Each entry page puts its own slide first: GRAMMAR shows FOURTH, FIRST, SECOND, THIRD
            // and REPHRASE starts with SECOND. KEYBOARD and any unknown or missing page name keep
            // the natural order.
            val dataList = when (pageName) {
                DirectStorePage.GRAMMAR.pageName -> listOf(
                    DirectStore73SliderAdapter.DirectStore73Page.FOURTH,
                    DirectStore73SliderAdapter.DirectStore73Page.FIRST,
                    DirectStore73SliderAdapter.DirectStore73Page.SECOND,
                    DirectStore73SliderAdapter.DirectStore73Page.THIRD,
                )

                DirectStorePage.REPHRASE.pageName -> listOf(
                    DirectStore73SliderAdapter.DirectStore73Page.SECOND,
                    DirectStore73SliderAdapter.DirectStore73Page.FIRST,
                    DirectStore73SliderAdapter.DirectStore73Page.THIRD,
                    DirectStore73SliderAdapter.DirectStore73Page.FOURTH,
                )

                DirectStorePage.KEYBOARD.pageName -> listOf(
                    DirectStore73SliderAdapter.DirectStore73Page.FIRST,
                    DirectStore73SliderAdapter.DirectStore73Page.SECOND,
                    DirectStore73SliderAdapter.DirectStore73Page.THIRD,
                    DirectStore73SliderAdapter.DirectStore73Page.FOURTH,
                )

                else -> listOf(
                    DirectStore73SliderAdapter.DirectStore73Page.FIRST,
                    DirectStore73SliderAdapter.DirectStore73Page.SECOND,
                    DirectStore73SliderAdapter.DirectStore73Page.THIRD,
                    DirectStore73SliderAdapter.DirectStore73Page.FOURTH,
                )
            }
            val sliderAdapter = DirectStore73SliderAdapter(dataList)
            viewPager.adapter = sliderAdapter
            // The tab configuration lambda is empty because the tabs only serve as position dots
            // for the pager.
            TabLayoutMediator(
                tlDotIndicator,
                viewPager
            ) { _, _ -> }.attach()
            // The list size sets where the scroller wraps, and every branch above gives four
            // slides.
            startAutoScroll(dataList.size)
            icClose.setOnClickListener {
                onBackPressedDispatcher.onBackPressed()
            }
            tvContinue.setSafeClickListener { purchaseSelectedSku() }

            // The terms are rebuilt on each full data change, so they follow whatever SKUs the
            // adapter holds at that point.
            pagerAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                override fun onChanged() {
                    subscriptionTermsView.setSubscriptionTermInformation(
                        pagerAdapter.getSkuItems(), getDirectStoreConfig(), findStoreConfig()
                    )
                }
            })

            tvPolicies.setOnClickListener { navigateToPrivacyPolicy() }
            tvTerms.setOnClickListener { navigateToServiceTerms() }
        }
        // Runs once after wiring so the button and billing line start in a consistent state before
        // any selection.
        updatePriceTexts()
    }

    override fun selectSkuIndex(index: Int) {
        pagerAdapterLazy.value.setSelected(index)

        updatePriceTexts()
    }

    /**
     * With no selected SKU, the button falls back to the plain label and the billing line is
     * hidden. Otherwise the label is the matching product's action text, or the SKU's display name
     * when there is no config or no match. The billing line repeats that label in upper case.
     */
    private fun updatePriceTexts() {
        with(binding) {
            val sku = selectedSku
            if (sku == null) {
                tvContinue.text = getString(R.string.continue_str)
                tvBilledYearly.hide()
                return
            }

            val config = getDirectStoreConfig()
            val product = config?.findMatchingProduct(sku)

            val price = product?.action ?: sku.displayName

            tvContinue.text = String.format(getString(R.string.continue_with_plan), price)

            tvBilledYearly.show()
            tvBilledYearly.text =
                String.format(
                    getString(R.string.plan_cancel_any_times),
                    price.uppercase()
                )
        }
    }

    /**
     * The logic is inverted: the action container becomes visible while purchasing is disabled and
     * is removed once it is enabled.
     */
    override fun setPurchaseEnabled(isEnabled: Boolean) {
        binding.flActionContainer.let {
            it.visibility = if (!isEnabled) View.VISIBLE else View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.slide_up, R.anim.slide_down)

        // Portrait is locked on every API level except 26 (O).
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here and clearing the handle stops the loop before it touches the binding
        // again.
        autoScrollJob?.cancel()
        autoScrollJob = null
    }

    private fun startAutoScroll(slideCount: Int) {
        // With zero or one slide there is nothing to rotate, so no job starts.
        if (slideCount <= 1) return

        // Cancelling an earlier job first keeps a repeat call from running two scrollers on the
        // same pager.
        autoScrollJob?.cancel()
        autoScrollJob = lifecycleScope.launch {
            if (!isActive) return@launch
            // The first slide stays on screen for three seconds before the first move.
            delay(3000)
            while (true) {
                val viewPager = binding.viewPager
                // With 4 slides the positions run 0, 1, 2, 3, then (3 + 1) % 4 = 0, which takes
                // the wrap branch.
                val nextItem = (viewPager.currentItem + 1) % slideCount

                // On the wrap, the pager jumps to slide 0 without animating, so it never scrolls
                // backward across the middle slides. It then shifts one full width to the right
                // and slides back to 0 over 300 ms.
                if (nextItem == 0) {
                    // Jump back to the first slide and slide it in from the right
                    val width = viewPager.width.toFloat()
                    viewPager.setCurrentItem(0, false)
                    viewPager.translationX = width
                    viewPager.animate()
                        .translationX(0f)
                        .setDuration(300L)
                        .start()
                } else {
                    viewPager.setCurrentItem(nextItem, true)
                }
                // The loop ends once the job has been cancelled.
                if (!isActive) return@launch
                delay(3000)
            }
        }
    }
}
