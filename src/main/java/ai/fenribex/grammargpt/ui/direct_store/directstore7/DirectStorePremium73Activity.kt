/*
 * Runs a premium store screen with a four-page promotional slider that advances by itself and a
 * package list whose selection drives the continue button. onViewCreated picks the slide order and
 * headline from intent extras, wires the pager and dot indicator, and starts the auto-scroll
 * coroutine. A manual drag cancels auto-scroll; the next page selection restarts it with a fresh
 * delay. Selection changes flow through setSelected into onUpdateActionContinue, and list data
 * changes rebind the subscription terms once per new item count.
 */
package ai.fenribex.grammargpt.ui.direct_store.directstore7

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.ActivityDirectStore73Binding
import ai.fenribex.grammargpt.ext.gone
import ai.fenribex.grammargpt.ext.onClick
import ai.fenribex.grammargpt.ext.visible
import ai.fenribex.grammargpt.models.findItemConfigs
import ai.fenribex.grammargpt.ui.direct_store.CommonBaseDirectStoreActivity
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreFrom
import ai.fenribex.grammargpt.ui.direct_store.DirectStorePage
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreStyle
import ai.fenribex.grammargpt.ui.direct_store.directstore7.DirectStore73SliderAdapter.DirectStore73Page

import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.View

import androidx.core.view.get
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayoutMediator

import java.util.Locale

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

import unnamed.PageAnimator

class DirectStorePremium73Activity :
    CommonBaseDirectStoreActivity<ActivityDirectStore73Binding>(ActivityDirectStore73Binding::class.java) {
    /**
     * Holds at most one auto-advance coroutine: startAutoScroll cancels and replaces it, and
     * stopAutoScroll cancels and clears it.
     */
    private var autoScrollJob: Job? = null

    // Lưu trữ trạng thái swipe thủ công
    var isManualScroll = false
    /**
     * Item count the terms were last bound for; null until the first onChanged, so the first data
     * change always binds.
     */
    private var itemsSize: Int? = null

    override fun acceptClickItemToBuy() = false
    override val listView: RecyclerView
        get() {
            return viewbinding.rcvPackagePrice
        }
    override val directStoreAdapter: Premium73Adapter
        get() {
            return storeAdapter
        }
    /**
     * Built on first access, reading directStoreScreenConfig and the style at that moment.
     */
    private val storeAdapter by lazy {
        Premium73Adapter(directStoreScreenConfig, getDirectStoreStyle())
    }

    companion object {
        /**
         * Used both as the first wait after starting and as the gap between advances.
         */
        private const val AUTO_SCROLL_DELAY = 3000L // 3 giây
    }

    override fun getDirectStoreStyle(): DirectStoreStyle {
        return DirectStoreStyle.DS_PREMIUM_7_3
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Animation truot vao
        overridePendingTransition(R.anim.slide_up, R.anim.slide_down)
        // Portrait is forced on every SDK level except API 26 (O), where the requested orientation
        // is left unchanged.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        stopAutoScroll()
    }


    /**
     * Hides the purchase action area once the user owns the product, and shows it again otherwise.
     */
    override fun onPurchased(isPurchased: Boolean) = with(viewbinding) {
        flActionContainer.visibility = if (isPurchased) View.GONE else View.VISIBLE
    }

    override fun onViewCreated() = with(viewbinding) {
        // Only the LIMIT source selects the limit headline; any other value, including a missing
        // extra, gets the default headline.
        val conditionExtra = intent.getStringExtra("KEY_DS_CONDITION")
        val pageName = intent.extras?.getString("KEY_PAGE_NAME")
        tvGoBeyondGrammar.text =
            if (conditionExtra == DirectStoreFrom.LIMIT.source) tvGoBeyondGrammar.context.getString(
                R.string.you_ve_hit_the_limit_upgrade_for_unlimited_experience_now
            )
            else tvGoBeyondGrammar.context.getString(
                R.string.go_beyond_grammar_everywhere_you_write
            )
        // Every branch yields the same four pages in a different order, so startAutoScroll always
        // receives 4; GRAMMAR leads with FOURTH, REPHRASE with SECOND, and KEYBOARD matches the
        // default order.
        val slides = when (pageName) {
            DirectStorePage.GRAMMAR.pageName -> listOf(
                DirectStore73Page.FOURTH,
                DirectStore73Page.FIRST,
                DirectStore73Page.SECOND,
                DirectStore73Page.THIRD
            )

            DirectStorePage.REPHRASE.pageName -> listOf(
                DirectStore73Page.SECOND,
                DirectStore73Page.FIRST,
                DirectStore73Page.THIRD,
                DirectStore73Page.FOURTH
            )

            DirectStorePage.KEYBOARD.pageName -> listOf(
                DirectStore73Page.FIRST,
                DirectStore73Page.SECOND,
                DirectStore73Page.THIRD,
                DirectStore73Page.FOURTH
            )

            else -> listOf(
                DirectStore73Page.FIRST,
                DirectStore73Page.SECOND,
                DirectStore73Page.THIRD,
                DirectStore73Page.FOURTH
            )
        }

        // Cấu hình ViewPager
        viewPager.adapter = DirectStore73SliderAdapter(slides)

        // The tab configurator is empty, so the tabs serve only as one dot per page, kept in sync
        // with the pager.
        TabLayoutMediator(
            tlDotIndicator, viewPager
        ) { _, _ -> }.attach()

        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // A drag marks the scroll as manual and cancels auto-scroll, so a timer tick cannot
            // jump the page out from under the user's finger.
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                // Phát hiện swipe thủ công
                if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                    isManualScroll = true
                    stopAutoScroll()
                }
            }

            // Fires for both automatic and manual page changes. The view holder is looked up in
            // the pager's internal RecyclerView, its first child; if that page is not laid out
            // yet, the lookup gives null and no animation runs.
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                try {
                    // Thêm animation cho page khi slide
                    val itemView =
                        (viewPager[0] as? RecyclerView)?.findViewHolderForAdapterPosition(position)?.itemView

                    itemView?.let { view ->
                        PageAnimator.animatePage(view, viewPager)
                    }

                    // Nếu là lần swipe thủ công, đợi 3 giây rồi mới auto scroll
                    if (isManualScroll) {
                        isManualScroll = false
                        // Restarting here resets the full delay, so the next automatic advance
                        // comes 3000 ms after the manual swipe settles.
                        startAutoScroll(slides.size)
                    }
                } catch (_: Exception) {
                }
            }
        })
        startAutoScroll(slides.size)

        icClose.setOnClickListener { finish() }

        tvContinue.onClick {
            onPurchasedItem()
        }

        storeAdapter.registerAdapterDataObserver(object :
            RecyclerView.AdapterDataObserver() {
            // Rebinds the terms only when the item count differs from the last bound count, e.g. 0
            // to 3 binds, while a 3 to 3 refresh after a selection change is skipped.
            override fun onChanged() {
                super.onChanged()
                if (itemsSize != storeAdapter.itemCount) {
                    subscriptionTermsView.bindTerms(
                        skuDetails = storeAdapter.skuItems,
                        dsScreenConfig = directStoreScreenConfig,
                        subscriptionTermConfig = subscriptionTermConfig
                    ) {
                        openCancelLink()
                    }
                    itemsSize = storeAdapter.itemCount
                }
            }
        })

        tvPolicies.setOnClickListener { openPrivacyPolicy() }
        tvTerms.setOnClickListener {
            openTerms()
        }

        onUpdateActionContinue()
    }

    /**
     * Keeps the adapter highlight and the continue button text in step for each selection.
     */
    override fun setSelected(position: Int) {
        storeAdapter.setSelected(position)
        onUpdateActionContinue()
    }

    private fun onPurchasedItem() {
        // Does nothing while no package is selected.
        selectedItem?.let {
            setUpEvent()
            onSkuInfoItemClick(this, billingManager, it)
        }
    }

    private fun onUpdateActionContinue() = with(viewbinding) {
        // With no selection, the generic label is shown, the billing line is hidden, and the rest
        // of the block is skipped.
        val selectedSkuItem = selectedItem ?: run {
            tvContinue.text = getString(R.string.continue_str)
            tvBilledYearly.gone()
            return@with
        }
        val itemConfigs = directStoreScreenConfig?.findItemConfigs(selectedSkuItem)
        // The action text comes from the screen config for this item, falling back to the item's
        // display name; the billing line shows it uppercased with the root locale, so "yearly"
        // becomes "YEARLY" whatever the device language.
        val action: String = itemConfigs?.action ?: selectedSkuItem.displayName
        tvContinue.text =
            String.format(getString(R.string.continue_with_plan), action)

        tvBilledYearly.visible()
        tvBilledYearly.text =
            String.format(
                getString(R.string.plan_cancel_any_times),
                action.uppercase(Locale.ROOT)
            )
    }

    fun startAutoScroll(mTotalPage: Int) {
        // Zero or one page gives nothing to rotate, so no job is started.
        if (mTotalPage <= 1) return

        // Hủy job cũ nếu còn đang chạy
        autoScrollJob?.let {
            if (it.isActive) it.cancel()
        }

        autoScrollJob = lifecycleScope.launch {
            if (!isActive) return@launch

            delay(AUTO_SCROLL_DELAY)

            while (true) {
                viewbinding.viewPager.apply {
                    // Wraps around the page count, e.g. with 4 pages and currentItem 3, (3 + 1) %
                    // 4 gives 0.
                    val nextPage = (currentItem + 1) % mTotalPage

                    // On wrap, the pager jumps to page 0 without animation and is then slid in
                    // from one width to the right over 300 ms, so it looks like a forward move
                    // instead of scrolling back through every page.
                    if (nextPage == 0) {
                        // Lấy width trước khi di chuyển trang
                        val width = width.toFloat()

                        // Đặt lại vị trí ViewPager về đầu mà không có hiệu ứng chuyển cảnh
                        setCurrentItem(0, false)

                        // Đặt translationX ban đầu là width để chỉ slide item đầu tiên
                        translationX = width
                        animate()
                            .translationX(0f)
                            .setDuration(300)
                            .start()
                    } else {
                        setCurrentItem(nextPage, true)
                    }
                }
                // The loop stops only by cancellation, either from this check or from delay
                // throwing; lifecycleScope also cancels it when the activity is destroyed.
                if (!isActive) break
                delay(AUTO_SCROLL_DELAY)
            }
        }
    }

    // Hàm dừng tự động chạy
    fun stopAutoScroll() {
        // Can be called when no job exists; clearing the field lets the next start begin from a
        // clean state.
        autoScrollJob?.let {
            if (it.isActive) it.cancel()
        }
        autoScrollJob = null
    }
}
