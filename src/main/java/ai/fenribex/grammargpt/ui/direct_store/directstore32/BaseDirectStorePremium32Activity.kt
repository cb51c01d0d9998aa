/*
 * Builds a store screen that lists purchasable items in a grid and controls when the close button
 * and the continue text appear. Subclasses supply the adapter and the style. The adapter is
 * created once and then shared by the list, the data observer and the terms view. When the view is
 * created, the screen config picks either a random reveal of those controls or fixed visibility.
 * An adapter observer then resizes the grid columns and refills the subscription terms when the
 * item count changes.
 */
package ai.fenribex.grammargpt.ui.direct_store.directstore32

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.ActivityDirectStorePremium32Binding
import ai.fenribex.grammargpt.ext.postDelayed
import ai.fenribex.grammargpt.ui.direct_store.AppBaseDirectStoreAdapter
import ai.fenribex.grammargpt.ui.direct_store.CommonBaseDirectStoreActivity
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreStyle
import ai.fenribex.grammargpt.views.GridSpacingItemDecoration
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.solvaza.library.objects.SkuInfo

abstract class BaseDirectStorePremium32Activity :
    CommonBaseDirectStoreActivity<ActivityDirectStorePremium32Binding>(
        ActivityDirectStorePremium32Binding::class.java
    ) {

    /**
     * Lazy, so createAdapter runs only on first access and every later caller gets the same
     * instance; subclasses build it from getDirectStoreScreenConfig at that moment.
     */
    private val storeAdapterDelegate = lazy {
        createAdapter()
    }

    private fun getStoreAdapter(): AppBaseDirectStoreAdapter<*> {
        return storeAdapterDelegate.value
    }

    /**
     * Item count last passed to subscriptionTermsView; null until the first onChanged, so the
     * first notification always fills the terms view.
     */
    private var itemsSize: Int? = null

    /**
     * Scrolls halfway down only when the continue text is shown without the close button; for
     * example, a container measured at 2000 px scrolls to y = 1000.
     */
    private fun manualScroll(isSmoothScroll: Boolean) = with(viewbinding) {
        /**
         * If close button already visible, not need to scroll down
         * Scroll when limited text button is visible
         * */
        if (imgClose.isVisible || !txtContinue.isVisible) {
            return@with
        } else {
            // The scroll runs 100 ms after posting on txtContinue, and container.measuredHeight is
            // read only then.
            txtContinue.postDelayed(100) {
                val scrollY = container.measuredHeight / 2
                if (isSmoothScroll) {
                    nestedScrollView.smoothScrollTo(0, scrollY)
                } else {
                    nestedScrollView.scrollTo(0, scrollY)
                }
            }
        }
    }

    /**
     * Both controls start hidden, and the callbacks below reveal the close button at the end or
     * top position, reveal the continue text, or trigger a smooth scroll, as
     * randomButtonCloseAndTextContinueVisibility decides for the given time.
     */
    private fun showCloseButtonRandomly(time: Long?) = with(viewbinding) {
        imgClose.isVisible = false
        txtContinue.isVisible = false
        randomButtonCloseAndTextContinueVisibility(
            time = time,
            onShowCloseButtonEndOfScr = {
                imgClose.isVisible = true
            },
            onShowCloseButtonTopScr = {
                setConstraintSetButtonCloseDisplayFromStart(container, R.id.imgClose)
                imgClose.isVisible = true
            },
            onShowTextContinue = {
                txtContinue.isVisible = true
            },
            onScrollScr = {
                manualScroll(isSmoothScroll = true)
            }
        )
    }

    /**
     * Item clicks lead to a purchase only for accounts that are not premium.
     */
    override fun acceptClickItemToBuy(): Boolean {
        return !isPremiumAccount()
    }

    override fun getDirectStoreAdapter(): AppBaseDirectStoreAdapter<*> {
        return getStoreAdapter()
    }

    override fun getDirectStoreStyle(): DirectStoreStyle {
        return getScreenDirectStoreStyle()
    }

    abstract fun getScreenDirectStoreStyle(): DirectStoreStyle

    abstract fun createAdapter(): AppBaseDirectStoreAdapter<*>

    override fun getListView(): RecyclerView {
        val margin = viewbinding.recyclerView.context.resources.getDimensionPixelOffset(R.dimen.space_16)
        val itemDecoration = GridSpacingItemDecoration(
            spanCount = 3,
            marginLeft = margin,
            marginRight = margin,
            includeEdge = false
        )
        // The grid starts with 3 columns; the data observer later narrows it for one or two items.
        val manager = GridLayoutManager(viewbinding.recyclerView.context, 3)
        return viewbinding.recyclerView.apply {
            layoutManager = manager
            // The decoration is added only when none exists, so repeated calls do not stack extra
            // spacing.
            if (itemDecorationCount == 0) {
                addItemDecoration(itemDecoration)
            }
        }
    }

    /**
     * After a purchase the continue label is re-read, so a premium account sees the plain continue
     * text.
     */
    override fun notifyBoughtPackageItem(skuInfo: SkuInfo) {
        super.notifyBoughtPackageItem(skuInfo)
        with(viewbinding) {
            txtContinue.setText(
                if (isPremiumAccount()) R.string.continue_str else R.string.continue_limited_version
            )
        }
    }

    /**
     * Both are intentionally empty for this screen.
     */
    override fun onPurchased(isPurchased: Boolean) {}
    override fun setSelected(position: Int) {}

    override fun onViewCreated() {
        with(viewbinding) {
            val screenConfig = getDirectStoreScreenConfig()
            // With a null config, neither visibility branch runs and both controls keep their
            // layout state.
            screenConfig?.let {
                if (it.isCloseDsRandomly() == true) {
                    showCloseButtonRandomly(time = it.getTimeShowButton())
                } else {
                    // Comparing with true treats a null flag as false.
                    imgClose.isVisible = it.getShowCloseButton() == true
                    txtContinue.isVisible = it.getShowTitleLimitVersion() == true
                    manualScroll(isSmoothScroll = false)
                }
            }
            getStoreAdapter().apply {
                registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                    override fun onChanged() {
                        super.onChanged()
                        val size = getStoreAdapter().itemCount
                        // 1 item gives 1 column, 2 give 2, and 0 or 3 and more give 3.
                        val spanCount = if (size in 1..2) size else 3
                        (viewbinding.recyclerView.layoutManager as? GridLayoutManager)?.apply {
                            this.spanCount = spanCount
                        }
                        // Only a change in item count refills the terms view; a notification that
                        // keeps the same count leaves it as it was.
                        if (itemsSize == null || itemsSize != size) {
                            subscriptionTermsView.setData(
                                getStoreAdapter().listItem,
                                getDirectStoreScreenConfig(),
                                getSubscriptionTermConfig()
                            ) {
                                openCancelLink()
                            }
                            itemsSize = size
                        }
                    }
                })
            }
            txtContinue.setText(
                if (isPremiumAccount()) R.string.continue_str else R.string.continue_limited_version
            )
            // The close button and the continue text both just finish the screen.
            imgClose.setOnClickListener { finish() }
            txtContinue.setOnClickListener { finish() }
            txtPolicies.setOnClickListener { openPrivacyPolicy() }
            txtTerms.setOnClickListener { openTerms() }
        }
    }

    override fun useLoading(): Boolean {
        // A null config or a null flag means no loading.
        return getDirectStoreScreenConfig()?.isLoading() == true
    }
}
