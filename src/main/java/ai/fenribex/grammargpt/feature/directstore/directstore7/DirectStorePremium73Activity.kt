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
import unnamed.DefaultPlanSelectionObserver
import unnamed.MultiModeDispatcher
import unnamed.PremiumPageChangeCallback
import unnamed.PremiumProductAdapter
import unnamed.findMatchingProduct
import unnamed.hide
import unnamed.setSafeClickListener
import unnamed.show

class DirectStorePremium73Activity : CommonBaseDirectStoreActivity<ActivityDirectStore73Binding>(ActivityDirectStore73Binding::class.java) {

    internal var selectedIndex: Int? = null
    private var autoScrollJob: Job? = null
    private var isAutoScrollEnabled = false

    private val pagerAdapterLazy: Lazy<PremiumProductAdapter> = lazy { PremiumProductAdapter { selectSkuIndex(it) } }
    private val pagerAdapter: PremiumProductAdapter by pagerAdapterLazy

    override fun isEnabledByDefault(): Boolean = false

    override fun getStoreData(): BaseSkuAdapter<*> = pagerAdapter

    override fun getRecyclerView(): RecyclerView = pageName().packagePriceList

    override fun getDirectStoreStyle(): DirectStoreStyle = DirectStoreStyle.DS_PREMIUM_7_3

    override fun setupViews() {
        with(pageName()) {
            goBeyondGrammarText.text =
                if (intent.getStringExtra("KEY_DS_CONDITION") == DirectStoreFrom.LIMIT.source)
                    goBeyondGrammarText.context.getString(R.string.you_ve_hit_the_limit_upgrade_for_unlimited_experience_now)
                else
                    goBeyondGrammarText.context.getString(R.string.go_beyond_grammar_everywhere_you_write)

            val pageName = intent.extras?.getString("KEY_PAGE_NAME")
            // The first entry is the slide shown first. GRAMMAR starts on FOURTH, REPHRASE on
            // SECOND, and KEYBOARD matches the default order.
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
            val sliderAdapter = DirectStore73SliderAdapter(dataList, 1)
            viewPager.adapter = sliderAdapter
            TabLayoutMediator(
                dotIndicator,
                viewPager,
                MultiModeDispatcher(7)
            ).attach()
            viewPager.registerOnPageChangeCallback(
                PremiumPageChangeCallback(
                    this@with,
                    this@DirectStorePremium73Activity,
                    dataList
                )
            )
            // The slide count must equal the size of the list handed to the slider adapter.
            // Otherwise the modulo would target pages that do not exist.
            startAutoScroll(dataList.size)
            closeIcon.setOnClickListener {
                onBackPressedDispatcher.onBackPressed()
            }
            continueText.setSafeClickListener { restorePurchase() }

            pagerAdapter.registerAdapterDataObserver(
                DefaultPlanSelectionObserver(
                    this@DirectStorePremium73Activity,
                    pagerAdapter,
                    this@with,
                    5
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
        pageName().actionContainer.let {
            // The container is shown only while purchasing is disabled and hidden once it is
            // enabled.
            it.visibility = if (!isEnabled) View.VISIBLE else View.GONE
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

    override fun onDestroy() {
        super.onDestroy()
        autoScrollJob?.cancel()
        autoScrollJob = null
    }

    private fun startAutoScroll(slideCount: Int) {
        // An empty or one-slide list has nothing to rotate. This early return also keeps the
        // modulo below from dividing by zero.
        if (slideCount <= 1) return

        // Any earlier loop is cancelled first, so only one job ever advances the pager.
        autoScrollJob?.cancel()
        // lifecycleScope cancels this loop when the activity is destroyed. The delay calls are
        // cancellation points, so the infinite loop stops there.
        autoScrollJob = lifecycleScope.launch {
            if (!isActive) return@launch
            delay(3000)
            while (true) {
                val viewPager = pageName().viewPager
                // With four slides, index 3 gives (3 + 1) % 4 = 0, which takes the wrap-around
                // branch below.
                val nextItem = (viewPager.currentItem + 1) % slideCount

                if (nextItem == 0) {
                    // Jump back to the first slide and slide it in from the right
                    val width = viewPager.width.toFloat()
                    // The jump is not smooth-scrolled, so the pager does not visibly run backwards
                    // through every slide. The translation animation then makes slide 0 enter from
                    // the right.
                    viewPager.setCurrentItem(0, false)
                    viewPager.translationX = width
                    viewPager.animate()
                        .translationX(0f)
                        .setDuration(300L)
                        .start()
                } else {
                    viewPager.setCurrentItem(nextItem, true)
                }
                if (!isActive) return@launch
                delay(3000)
            }
        }
    }
}
