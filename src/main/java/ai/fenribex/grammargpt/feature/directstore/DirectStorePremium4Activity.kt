/*
 * An onboarding-keyed purchase screen lists SKUs from a lazily built Premium4Adapter and tracks
 * the selected row through selectSkuIndex. Its action button buys the selected SKU, then logs a
 * purchase event. onViewCreated colours the system bars and wires the buttons. It then applies the
 * config's close and continue visibility, either as a random reveal through
 * setupRandomButtonVisibility or from fixed flags. animateContinueButton scrolls the content down
 * by the toolbar height, but only on small screens while continue is shown and close is hidden.
 */
package ai.fenribex.grammargpt.feature.directstore

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.directstore.base.CommonBaseDirectStoreActivity
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreStyle
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreType
import ai.fenribex.grammargpt.databinding.ActivityDirectStorePremium4Binding
import android.view.Gravity
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import co.solvaza.library.objects.SkuInfo
import unnamed.BaseSkuAdapter
import unnamed.DecorationWrapper
import unnamed.PageIndicatorCallback
import unnamed.ViewUtils
import unnamed.applyConstraint
import unnamed.setupNavigationBarColor
import unnamed.statusBarColor

class DirectStorePremium4Activity : CommonBaseDirectStoreActivity<ActivityDirectStorePremium4Binding>(
    ActivityDirectStorePremium4Binding::class.java
) {

    /**
     * Built on the first read of value; selectSkuIndex and getStoreData work on this one instance.
     */
    val adapter = lazy { Premium4Adapter(getDirectStoreConfig()) }

    override fun shouldShowStore(): Boolean {
        // Returns false whatever the premium state.
        return false
    }

    override fun getDirectStoreStyle(): DirectStoreStyle {
        return DirectStoreStyle.DS_ONBOARDING_4
    }

    override fun onSkuSelected(skuInfo: SkuInfo) {
        // skuInfo is not used; any selection disables the action button's root layout.
        binding.actionButton.rootLayout.isEnabled = false
    }

    override fun selectSkuIndex(index: Int) {
        (adapter.value as Premium4Adapter?).let {
            // The selected index is stored, then every row is redrawn so the old and new
            // selections both update.
            it?.selectedIndex = index
            it?.notifyDataSetChanged()
        }
    }

    override fun setPurchaseEnabled(isEnabled: Boolean) {

    }

    override fun getStoreKey(): String {
        // The store key comes from the ONBOARDING type's source value.
        return DirectStoreType.ONBOARDING.source
    }

    override fun onViewCreated() {
        val config = getDirectStoreConfig()
        with(binding) {
            root.setupNavigationBarColor(this@DirectStorePremium4Activity)
            statusBarColor(R.color.bg_onboarding2)

            imgClose.setOnClickListener { finish() }
            // The shared action-button layout is reused with centred continue text and its own
            // close icon hidden.
            actionButton.also {
                it.txtTitle.also { t ->
                    t.setText(R.string.continue_str)
                    t.gravity = Gravity.CENTER
                }
                it.imgClose.isVisible = false
                it.viewBackground.setBackgroundResource(R.drawable.bg_ultramarine_blue_corners_8)
                it.rootLayout.setOnClickListener {
                    // The purchase is started before the event is logged.
                    purchaseSelectedSku()
                    logPurchasedEvent()
                }
            }
            txtContinue.setOnClickListener {
                logContinueClickedEvent()
                finish()
            }
            txtPolicies.setOnClickListener { openPrivacyWebPage() }
            txtTerms.setOnClickListener { openTermsWebPage() }

            // With no config, the close and continue views keep their layout visibility. Their
            // click listeners are already set above either way.
            config?.let { model ->
                val isRandom = model.isCloseDsRandomly ?: false
                val rate = model.timeShowButton
                if (isRandom) {
                    imgClose.visibility = View.GONE
                    txtContinue.visibility = View.GONE
                    setupRandomButtonVisibility(
                        rate ?: 0L,
                        { imgClose.visibility = View.VISIBLE },
                        {
                            // The close button moves to the start of the screen and shows.
                            (imgClose.parent as? ConstraintLayout)?.applyConstraint {
                                // END is cleared so the START link alone places the close button.
                                // The safe cast skips the change if the parent is not a
                                // ConstraintLayout.
                                clear(R.id.imgClose, ConstraintSet.END)
                                connect(R.id.imgClose, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                            }
                            imgClose.visibility = View.VISIBLE
                        },
                        { txtContinue.visibility = View.VISIBLE },
                        { animateContinueButton(true) }
                    )
                } else {
                    imgClose.visibility = if (model.showCloseButton == true) View.VISIBLE else View.GONE
                    // A null flag counts as false and hides the view.
                    txtContinue.visibility = if (model.showTitleLimitVersion == true) View.VISIBLE else View.GONE
                    animateContinueButton(false)
                }
            }
        }
    }

    override fun getStoreData(): BaseSkuAdapter? {
        return adapter.value
    }

    fun animateContinueButton(show: Boolean) {
        if (isLargeScreen) return
        with(binding) {
            // For example, a dimension resolving to 168 px scrolls to y = 168. It falls back to 0
            // when resources are null.
            val toolbarHeight = resources?.getDimension(R.dimen.height_toolbar_activity_main)?.toInt() ?: 0
            // The check runs after the height lookup but before anything is scheduled. A visible
            // close button or hidden continue means no scroll.
            if (!txtContinue.isVisible || imgClose.isVisible) return
            ViewUtils.runDelayed(txtContinue, 100L) {
                if (show) scrollView.smoothScrollTo(0, toolbarHeight) else scrollView.scrollTo(0, toolbarHeight)
            }
        }
    }

    override fun getRecyclerView(): RecyclerView? {
        return binding.recyclerView.also {
            // The decoration is added only when none exists, so repeated calls don't stack it.
            // Missing context gives spacings of 0.
            if (it.itemDecorationCount == 0) {
                it.addItemDecoration(
                    DecorationWrapper(
                        PageIndicatorCallback(
                            topSpace = (it.context?.resources?.getDimension(R.dimen.space_32)?.toInt() ?: 0),
                            spaceLine = (it.context?.resources?.getDimension(R.dimen.space_8)?.toInt() ?: 0),
                            3
                        )
                    )
                )
            }
        }
    }
}
