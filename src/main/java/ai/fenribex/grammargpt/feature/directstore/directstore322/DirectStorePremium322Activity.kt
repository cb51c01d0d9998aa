/*
 * Runs a subscription screen for users who are not premium, listing skus from PremiumAdapter322 in
 * a three-column grid. setupViews reads the direct store config once to place the close icon and
 * continue text. Either both start hidden and are revealed through setupRandomButtonVisibility
 * callbacks, or their visibility comes straight from config flags. The terms view is refreshed
 * from the adapter's skus on each full data change. Tapping continue asks for confirmation before
 * onContinueClick runs, and selectSkuIndex and setPurchaseEnabled do nothing here.
 */
package ai.fenribex.grammargpt.feature.directstore.directstore322

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.directstore.base.CommonBaseDirectStoreActivity
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreStyle
import ai.fenribex.grammargpt.databinding.ActivityDirectStore322Binding

import android.text.TextUtils
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import co.solvaza.library.objects.SkuInfo

import unnamed.BaseSkuAdapter
import unnamed.FontCache
import unnamed.GridSpacingDecoration
import unnamed.SpanUtils
import unnamed.findStoreConfig
import unnamed.hideWithAnimation

class DirectStorePremium322Activity :
    CommonBaseDirectStoreActivity<ActivityDirectStore322Binding>(ActivityDirectStore322Binding::class.java) {
    companion object {
        const val defaultIndex = 0
    }

    /**
     * Created on first access, so getDirectStoreConfig is read then and not while the activity
     * object is constructed; getStoreData hands out this same instance.
     */
    val adapter: PremiumAdapter322 by lazy {
        PremiumAdapter322(getDirectStoreConfig())
    }

    var selectedPosition: Int? = null

    override fun shouldShowStore(): Boolean {
        return isPremium().not()
    }

    override fun getDirectStoreStyle(): DirectStoreStyle {
        return DirectStoreStyle.DS_PREMIUM_3_2_2
    }

    /**
     * The chosen sku is ignored; only the continue label is reset by premium state, by the same
     * rule setupViews applies.
     */
    override fun onSkuSelected(skuInfo: SkuInfo) {
        binding.txtContinue.setText(
            if (isPremium()) {
                R.string.continue_str
            } else {
                R.string.continue_limited_version
            }
        )
    }

    override fun setPurchaseEnabled(enabled: Boolean) {
    }

    override fun getStoreData(): BaseSkuAdapter {
        return adapter
    }

    override fun setupViews() {
        binding.apply {
            val config = getDirectStoreConfig()
            // With a null config the visibility rules are skipped and both views keep their layout
            // state.
            if (config != null) {
                // Only an explicit true takes this branch, and null counts as false; a missing
                // timeShowButton is passed on as 0.
                if (config.isCloseDsRandomly == true) {
                    val showCloseOnAny = config.timeShowButton ?: 0L
                    icClose.visibility = View.GONE
                    txtContinue.visibility = View.GONE
                    // In order, the lambdas reveal the close icon, switch the continue label to
                    // the limited-version text, reveal the continue text and finish the activity;
                    // when each one runs is up to setupRandomButtonVisibility.
                    setupRandomButtonVisibility(
                        showCloseOnAny,
                        {
                            icClose.visibility = View.VISIBLE
                        },
                        {
                            txtContinue.text = getString(R.string.continue_limited_version)
                        },
                        {
                            txtContinue.visibility = View.VISIBLE
                        },
                        {
                            finish()
                        }
                    )
                } else {
                    // Null flags count as false, so each view stays hidden unless its flag is set.
                    icClose.visibility = if (config.showCloseButton == true) View.VISIBLE else View.GONE
                    txtContinue.visibility = if (config.showTitleLimitVersion == true) View.VISIBLE else View.GONE
                    // With false it can at most hide the continue text, and it never reveals the
                    // close icon.
                    hideContinueButton(false)
                }
            }
            // Only onChanged is overridden, so item-range notifications such as notifyItemChanged
            // leave the terms text as it was.
            adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                override fun onChanged() {
                    subscriptionTermsView.setSubscriptionTermInformation(
                        adapter.skuItems, getDirectStoreConfig(), findStoreConfig()
                    )
                }
            })
            // Three spans are joined into one text: bold, coloured with color_button_green, then
            // bold.
            tvDsHeaderTitle.text = TextUtils.concat(
                SpanUtils.bold(tvDsHeaderTitle.context.getString(R.string.upgrade_to)),
                SpanUtils.colored(
                    ContextCompat.getColor(
                        tvDsHeaderTitle.context,
                        R.color.color_button_green
                    ), tvDsHeaderTitle.context.getString(R.string.unlimited)
                ),
                SpanUtils.bold(tvDsHeaderTitle.context.getString(R.string.answer))
            )
            tvJoinPremiumNow.text = TextUtils.concat(
                SpanUtils.bold(tvJoinPremiumNow.context.getString(R.string.join)),
                SpanUtils.withTypeface(
                    FontCache.getTypeface(
                        tvJoinPremiumNow.context,
                        true
                    ),
                    tvJoinPremiumNow.context.getString(R.string.premium)
                ),
                SpanUtils.bold(tvJoinPremiumNow.context.getString(R.string.now))
            )
            val joinString = if (isPremium()) {
                R.string.continue_str
            } else {
                R.string.continue_limited_version
            }
            txtContinue.setText(joinString)
            icClose.setOnClickListener {
                // Goes through the back dispatcher rather than finish, so any registered back
                // callbacks get to handle it.
                onBackPressedDispatcher.onBackPressed()
            }
            txtContinue.setOnClickListener {
                showConfirmCloseDialog()
            }
            txtPolicies.setOnClickListener {
                navigateToPrivacyPolicy()
            }
            txtTerms.setOnClickListener {
                navigateToServiceTerms()
            }
        }
    }

    override fun selectSkuIndex(index: Int) {
    }

    /** Asks before leaving with the limited version; confirming closes the store unpaid. */
    fun showConfirmCloseDialog() {
        AlertDialog.Builder(this)
            .setMessage(R.string.continue_limited_version)
            .setPositiveButton(R.string.confirm) { _, _ ->
                logContinueClickedEvent()
                onContinueClick()
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    /**
     * Acts only while the close icon is not visible and the continue text is visible. The continue
     * text is then hidden with hideWithAnimation(100L), whose lambda shows the close icon when
     * showAfterClose is true.
     */
    fun hideContinueButton(showAfterClose: Boolean) {
        binding.apply {
            if (icClose.visibility != View.VISIBLE) {
                if (txtContinue.visibility == View.VISIBLE) {
                    txtContinue.hideWithAnimation(100L) {
                        if (showAfterClose) {
                            icClose.visibility = View.VISIBLE
                        }
                    }
                }
            }
        }
    }

    override fun getRecyclerView(): RecyclerView {
        val recyclerView = binding.rcvDs322
        val spacing = recyclerView.context.resources.getDimensionPixelOffset(R.dimen.modifier_16)
        // The 3 here matches the span count given to GridLayoutManager below; change both
        // together.
        val decoration = GridSpacingDecoration(3, spacing, 0, true)
        // A new layout manager is set on every call, unlike the decoration.
        recyclerView.layoutManager = GridLayoutManager(recyclerView.context, 3)
        // The list may be requested more than once; add the spacing only once
        if (recyclerView.itemDecorationCount == 0) {
            recyclerView.addItemDecoration(decoration)
        }
        return recyclerView
    }

    override fun shouldShowLoadingDS(): Boolean {
        // Returns false when the config or its isLoading flag is null.
        return getDirectStoreConfig()?.isLoading == true
    }
}
