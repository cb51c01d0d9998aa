/*
 * Drives a subscription store screen that shows a vertical list backed by PremiumAdapter8, sets up
 * the close button and continue text from directStoreScreenConfig, and wires the footer links.
 * When the config asks for a random close, both controls start hidden and are revealed later
 * through randomButtonCloseAndTextContinueVisibility. Otherwise their visibility is set directly
 * and the screen jumps halfway down. An adapter data observer rebuilds the subscription terms view
 * when the item count changes. The continue label switches on isPremiumAccount, both at creation
 * and after a purchase is reported.
 */
package ai.fenribex.grammargpt.ui.direct_store.directstore8

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.ActivityDirectStore8Binding
import ai.fenribex.grammargpt.ext.postDelayedAction
import ai.fenribex.grammargpt.ui.direct_store.CommonBaseDirectStoreActivity
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreStyle
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.solvaza.library.objects.SkuInfo

class DirectStorePremium8Activity :
    CommonBaseDirectStoreActivity<ActivityDirectStore8Binding>(ActivityDirectStore8Binding::class.java) {

    override fun getDirectStoreStyle(): DirectStoreStyle {
        return DirectStoreStyle.DS_PREMIUM_8
    }

    override fun onPurchased(isPurchased: Boolean) {

    }

    override fun setSelected(position: Int) {

    }

    /**
     * The vertical layout manager is assigned again on every call, on the same bound RecyclerView.
     */
    override fun getListView(): RecyclerView = viewbinding.rcvDirectStore8.apply {
        layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
    }

    override fun getDirectStoreAdapter(): PremiumAdapter8 {
        return storeAdapter
    }

    /**
     * A null config counts as false, so loading is used only when the config exists and isLoading
     * is true.
     */
    override fun useLoading() =
        directStoreScreenConfig?.isLoading == true

    /**
     * Premium status may have just changed, so the continue label is picked again after the base
     * handling.
     */
    override fun notifyBoughtPackageItem(skuInfo: SkuInfo) {
        super.notifyBoughtPackageItem(skuInfo)
        viewbinding.tvContinue.setText(
            if (isPremiumAccount()) R.string.continue_str
            else R.string.continue_limited_version
        )
    }

    /**
     * Item count the terms view was last built for. It stays null until the first change, so the
     * first onChanged always builds the terms.
     */
    private var itemsSize: Int? = null
    /**
     * Created on first access from whatever directStoreScreenConfig holds at that moment.
     */
    private val storeAdapter: PremiumAdapter8 by lazy {
        PremiumAdapter8(directStoreScreenConfig)
    }

    override fun onViewCreated() {
        viewbinding.apply {
            // With a null config this whole block is skipped, and the close and continue views
            // keep their layout defaults.
            directStoreScreenConfig?.let {
                if (it.isCloseDsRandomly == true) {
                    showCloseButtonRandomly(it.timeShowButton)
                } else {
                    icClose.isVisible = it.showCloseButton == true
                    tvContinue.isVisible = it.showTitleLimitVersion == true
                    // Jumps without animation, and only when the close button ended up hidden and
                    // the continue text visible.
                    manualScroll(false)
                }
            }
            storeAdapter.registerAdapterDataObserver(object :
                RecyclerView.AdapterDataObserver() {
                override fun onChanged() {
                    super.onChanged()
                    // Only a change in count triggers a rebuild. For example, a count going from 0
                    // to 3 rebuilds, while a second onChanged still at 3 does not, even if the
                    // items differ.
                    if (itemsSize == null || itemsSize != storeAdapter.itemCount) {
                        subscriptionTermView.setupSubscriptionTerms(
                            skuItems = storeAdapter.skuItems,
                            directStoreScreenConfig = directStoreScreenConfig,
                            subscriptionTerms = subscriptionTermConfig,
                            onCancelListener = { openCancelLink() }
                        )
                        itemsSize = storeAdapter.itemCount
                    }
                }
            })
            tvContinue.setText(
                if (isPremiumAccount()) R.string.continue_str
                else R.string.continue_limited_version
            )
            icClose.setOnClickListener {
                finish()
            }
            tvContinue.setOnClickListener {
                finish()
            }
            tvPolices.setOnClickListener {
                openPrivacyPolicy()
            }
            tvTerms.setOnClickListener { openTerms() }
        }
    }

    /**
     * Both controls are hidden first so the delayed callbacks decide what appears. The negative
     * path moves the close button's constraint to the start side before showing it, and the hidden
     * path scrolls smoothly.
     */
    private fun showCloseButtonRandomly(time: Long?) {
        viewbinding.apply {
            icClose.isGone = true
            tvContinue.isGone = true
            randomButtonCloseAndTextContinueVisibility(
                delayTime = time,
                positiveAction = {
                    icClose.isVisible = true
                },
                negativeAction = {
                    setConstraintSetButtonCloseDisplayFromStart(
                        csDirectStoreContainer,
                        R.id.imgClose
                    )
                    icClose.isVisible = true
                },
                showContinueTextAction = {
                    tvContinue.isVisible = true
                },
                onHiddenButtonAction = {
                    manualScroll(true)
                }
            )
        }
    }

    private fun manualScroll(isSmoothScroll: Boolean) {
        viewbinding.apply {
            // The scroll only happens when the close button is hidden and the continue text is
            // shown.
            if (icClose.isVisible) return
            tvContinue.isVisible.let {
                if (!it) return
                // The 100 ms delay lets layout finish, so measuredHeight is set. A container 1600
                // px tall scrolls the root to y = 800.
                tvContinue.postDelayedAction(100L) {
                    val pixels = csDirectStoreContainer.measuredHeight / 2
                    if (isSmoothScroll) root.smoothScrollTo(0, pixels)
                    else root.scrollTo(0, pixels)
                }
            }
        }
    }

    /**
     * Item clicks start a purchase only for non-premium accounts.
     */
    override fun acceptClickItemToBuy(): Boolean {
        return !isPremiumAccount()
    }
}
