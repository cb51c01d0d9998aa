/*
 * A premium store screen on CommonBaseDirectStoreActivity. It supplies a vertical RecyclerView
 * backed by PremiumAdapter8, which is built from the direct-store config, and uses the same config
 * to decide when the close icon and continue text appear. If isCloseDsRandomly is true, both start
 * hidden and setupRandomButtonVisibility drives them through its callbacks. Otherwise they follow
 * showCloseButton and showTitleLimitVersion directly. An adapter observer calls onSkuSelected on
 * each full data change, which rewrites the continue label from the premium state, and the store
 * is offered only to non-premium users.
 */
package ai.fenribex.grammargpt.feature.directstore.directstore8

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.directstore.base.CommonBaseDirectStoreActivity
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreStyle
import ai.fenribex.grammargpt.databinding.ActivityDirectStore8Binding

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import co.solvaza.library.objects.SkuInfo

import unnamed.BaseSkuAdapter

class DirectStorePremium8Activity : CommonBaseDirectStoreActivity<ActivityDirectStore8Binding>(ActivityDirectStore8Binding::class.java) {

    /**
     * Item taps reach selectSkuIndex through the base's setSelected; it is a no-op in this screen.
     */
    private val adapter: PremiumAdapter8 by lazy {
        // Created on first access, so the config is read at that moment and may be null.
        PremiumAdapter8(getDirectStoreConfig())
    }

    override fun getDirectStoreStyle() = DirectStoreStyle.DS_PREMIUM_8

    override fun shouldShowStore() = !isPremium()

    /**
     * The layout manager is assigned again on every call, replacing any earlier one.
     */
    override fun getRecyclerView(): RecyclerView {
        return viewBinding.rcvDirectStore8.also {
            it.layoutManager = LinearLayoutManager(it.context, RecyclerView.VERTICAL, false)
        }
    }

    override fun getStoreData(): BaseSkuAdapter {
        return adapter
    }

    /**
     * With a null config the whole visibility block is skipped, so the close icon and continue
     * text keep their layout defaults.
     */
    override fun setupViews() {
        getDirectStoreConfig()?.let {
            if (it.isCloseDsRandomly == true) {
                // A missing wait time becomes 0L and is passed unchanged to
                // setupRandomButtonVisibility.
                val timeShowButton = it.timeShowButton ?: 0L
                // Both views are hidden before the timer is set up, so they are not visible while
                // it is waiting.
                viewBinding.icClose.visibility = View.GONE
                viewBinding.tvContinue.visibility = View.GONE
                // The waiting callback caches the list's bottom padding, and the over callback
                // restores it with left, top and right set to 0. For example, a bottom padding of
                // 48 when waiting starts is restored as 48, while a cache never filled falls back
                // to defaultValue, 0.
                setupRandomButtonVisibility(
                    timeWaiting = timeShowButton,
                    runnableShowButtons = {
                        viewBinding.icClose.visibility = View.VISIBLE
                        viewBinding.tvContinue.visibility = View.VISIBLE
                    },
                    runnableDishWaiting = {
                        cachedValue = viewBinding.rcvDirectStore8.paddingBottom
                    },
                    runnableHideButtons = {
                        viewBinding.icClose.visibility = View.GONE
                        viewBinding.tvContinue.visibility = View.GONE
                    },
                    runnableDishOver = {
                        viewBinding.rcvDirectStore8.setPadding(
                            0,
                            0,
                            0,
                            cachedValue ?: defaultValue
                        )
                    }
                )
            } else {
                // A null flag counts as false, so the view is hidden.
                viewBinding.icClose.visibility = if (it.showCloseButton == true) View.VISIBLE else View.GONE
                viewBinding.tvContinue.visibility = if (it.showTitleLimitVersion == true) View.VISIBLE else View.GONE
                // This runs after both visibilities are set, because animateContinueHide checks
                // them.
                animateContinueHide(false)
            }
        }
        adapter.also {
            it.registerAdapterDataObserver(
                object : RecyclerView.AdapterDataObserver() {
                    // onChanged fires for whole-set changes such as notifyDataSetChanged, not for
                    // item-range notifications.
                    override fun onChanged() {
                        it.getSelectedSku()?.let { skuInfo -> onSkuSelected(skuInfo) }
                    }
                }
            )
        }

        // Same expression as onSkuSelected, so the label is right before the adapter reports its
        // first change.
        viewBinding.tvContinue.setText(if (isPremium()) R.string.continue_str else R.string.continue_limited_version)
        viewBinding.icClose.setOnClickListener {
            onBackPressed()
        }
        viewBinding.tvContinue.setOnClickListener {
            onContinueClick()
        }
        viewBinding.policiesText.setOnClickListener { navigateToPrivacyPolicy() }
        viewBinding.termsText.setOnClickListener { navigateToServiceTerms() }
    }

    /**
     * Null until the waiting callback runs; it is read only by the over callback.
     */
    var cachedValue: Int? = null

    override fun setPurchaseEnabled(enabled: Boolean) {}

    /**
     * The chosen SKU is ignored; the label depends only on whether the user is premium.
     */
    override fun onSkuSelected(skuInfo: SkuInfo) {
        viewBinding.tvContinue.setText(if (isPremium()) R.string.continue_str else R.string.continue_limited_version)
    }

    /**
     * A null config or a null flag means no loading state.
     */
    override fun shouldShowLoadingDS(): Boolean = getDirectStoreConfig()?.isLoading == true

    /**
     * Acts only when the close icon is not visible and the continue text is. It attaches an end
     * action to the text's 100 ms animator, and that action sets isSelected to isShow.
     */
    fun animateContinueHide(isShow: Boolean) {
        // Only when the continue text is the sole way out of the screen
        if ((viewBinding.icClose.visibility != View.VISIBLE) && (viewBinding.tvContinue.visibility == View.VISIBLE)) {
            viewBinding.tvContinue.animate().setDuration(100L).withEndAction {
                viewBinding.tvContinue.isSelected = isShow
            }
        }
    }

    override fun selectSkuIndex(index: Int) {
        // No-op
    }

    companion object {
        /**
         * The bottom padding used when no value was cached.
         */
        const val defaultValue = 0
    }
}
