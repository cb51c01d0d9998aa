/*
 * Shows purchase options in a grid, sets the grid's column count from the number of items, and
 * decides when the close and continue buttons appear. Subclasses supply the adapter and the style,
 * and the inherited store logic calls the overridden hooks. onViewCreated reads
 * directStoreScreenConfig to either reveal the buttons through the random path or set them
 * straight away. It then observes the adapter so the subscription terms are rebound whenever the
 * item count changes.
 */
package ai.fenribex.grammargpt.feature.directstore.directstore32

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.common.ext.postDelayedSafely
import ai.fenribex.grammargpt.core.directstore.base.AppBaseDirectStoreAdapter
import ai.fenribex.grammargpt.core.directstore.base.CommonBaseDirectStoreActivity
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreStyle
import ai.fenribex.grammargpt.core.ui.decoration.GridSpacingItemDecoration
import ai.fenribex.grammargpt.databinding.ActivityDirectStorePremium32Binding
import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.solvaza.library.objects.SkuInfo

abstract class BaseDirectStorePremium32Activity : CommonBaseDirectStoreActivity<ActivityDirectStorePremium32Binding>(
    ActivityDirectStorePremium32Binding::class.java,
) {
    /**
     * Item count the terms were last bound for; it starts null, so the first onChanged always
     * binds them.
     */
    private var itemsSize: Int? = null
    /**
     * Lazy, so createAdapter runs once and the same instance is both returned by
     * getDirectStoreAdapter and observed in onViewCreated.
     */
    private val storeAdapter by lazy {
        createAdapter()
    }

    abstract fun createAdapter(): AppBaseDirectStoreAdapter<*>

    abstract fun getScreenDirectStoreStyle(): DirectStoreStyle

    override fun onPurchased(isPurchased: Boolean) {
    }

    override fun getDirectStoreStyle(): DirectStoreStyle {
        return getScreenDirectStoreStyle()
    }

    override fun setSelected(position: Int) {

    }

    override fun getListView(): RecyclerView {
        val recyclerView = viewbinding.recyclerView
        val spacing = recyclerView.context.resources.getDimensionPixelOffset(R.dimen.space_16)
        // Three columns to start; the observer in onViewCreated narrows this when there are fewer
        // items.
        val gridSpacingItemDecoration = GridSpacingItemDecoration(3, spacing, spacing, false)
        val manager = GridLayoutManager(recyclerView.context, 3)
        recyclerView.layoutManager = manager
        // The layout manager is replaced on every call, but the spacing decoration is added only
        // once, so repeated calls don't stack extra spacing.
        if (recyclerView.itemDecorationCount == 0) {
            recyclerView.addItemDecoration(gridSpacingItemDecoration)
        }
        return recyclerView
    }

    override fun getDirectStoreAdapter(): AppBaseDirectStoreAdapter<*> {
        return storeAdapter
    }

    override fun notifyBoughtPackageItem(skuInfo: SkuInfo) {
        super.notifyBoughtPackageItem(skuInfo)
        // After a purchase, the label switches between the full and limited-version wording
        // depending on premium state.
        viewbinding.txtContinue.setText(
            if (isPremiumAccount) R.string.continue_str
            else R.string.continue_limited_version
        )
    }

    override fun useLoading(): Boolean {
        return directStoreScreenConfig?.showLoading == true
    }

    override fun acceptClickItemToBuy(): Boolean {
        // A premium account cannot start a purchase by tapping an item.
        return !isPremiumAccount
    }

    override fun onViewCreated() {
        viewbinding.apply {

            // With a null config, both buttons keep their layout visibility and no automatic
            // scroll happens.
            directStoreScreenConfig?.let { config ->
                if (config.isRandomCloseButton == true) {
                    showCloseButtonRandomly(config.randomCloseTime)
                } else {
                    imgClose.isVisible = config.closeButtonVisible == true
                    txtContinue.isVisible = config.continueButtonVisible == true
                    // This is an instant scroll on the static path; the random path later
                    // smooth-scrolls instead.
                    manualScroll(false)
                }
            }

            storeAdapter.apply {
                registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                    override fun onChanged() {
                        super.onChanged()
                        val itemCount = storeAdapter.itemCount
                        // For example, 2 items give 2 columns, while 0 or 5 items give 3.
                        val spanCount = if (itemCount in 1..2) {
                            itemCount
                        } else {
                            3
                        }
                        (viewbinding.recyclerView.layoutManager as? GridLayoutManager)?.apply {
                            this.spanCount = spanCount
                        }
                        // Terms are rebound only when the count differs, so a full refresh with
                        // the same count keeps the current terms. Only onChanged is overridden, so
                        // ranged item notifications do not reach this code.
                        if (itemsSize != itemCount) {
                            subscriptionTermsView.bindTerms(
                                storeAdapter.listItem,
                                directStoreScreenConfig,
                                subscriptionTermConfig
                            ) {
                                openCancelLink()
                            }
                            itemsSize = itemCount
                        }
                    }
                })
            }

            txtContinue.setText(
                if (isPremiumAccount) R.string.continue_str
                else R.string.continue_limited_version
            )
            // Both the close button and continue simply finish the activity.
            imgClose.setOnClickListener {
                finish()
            }

            txtContinue.setOnClickListener {
                finish()
            }

            txtPolicies.setOnClickListener {
                openPrivacyPolicy()
            }

            txtTerms.setOnClickListener {
                openTerms()
            }
        }
    }

    private fun manualScroll(isSmoothScroll: Boolean) {
        viewbinding.apply {
            // Nothing to scroll to when the close button is already shown.
            if (imgClose.isVisible) {
                return
            }
            if (txtContinue.isVisible) {
                // The scroll runs 100 ms later, then uses the container's measured height at that
                // moment.
                txtContinue.postDelayedSafely(100L) {
                    // Scrolls to half the container height; a 1800 px container scrolls to 900.
                    val scrollY = (container.measuredHeight / 2)
                    if (isSmoothScroll) {
                        nestedScrollView.smoothScrollTo(0, scrollY)
                    } else {
                        nestedScrollView.scrollTo(0, scrollY)
                    }
                }
            }
        }
    }

    private fun showCloseButtonRandomly(time: Long?) {
        viewbinding.apply {
            // Both buttons start hidden. randomButtonCloseAndTextContinueVisibility, given the
            // configured time, decides which of the four callbacks run.
            imgClose.isVisible = false
            txtContinue.isVisible = false
            randomButtonCloseAndTextContinueVisibility(time, {
                imgClose.isVisible = true
            }, {
                // Moves the close button to the start side through a constraint set before showing
                // it.
                setConstraintSetButtonCloseDisplayFromStart(container, R.id.imgClose)
                imgClose.isVisible = true
            }, {
                txtContinue.visibility = View.VISIBLE
            }, {
                // Smooth scroll, unlike the instant scroll on the static path.
                manualScroll(true)
            })
        }
    }
}
