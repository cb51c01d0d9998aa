/*
 * Base activity for a store screen that lists SKUs in a three-column grid, shown only to
 * non-premium users, with subclasses supplying the SKU adapter and the default style. setupViews
 * first wires the close, continue, privacy and terms controls, then creates the adapter through
 * adapterLazy and registers a SkuListDataObserver on it. getStoreData and getRecyclerView hand
 * that same adapter and the configured grid to the parent class. The direct-store config decides
 * whether the close and continue controls appear at once, follow a timed random sequence, or keep
 * their layout defaults when the config is null.
 */
package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.directstore.base.CommonBaseDirectStoreActivity
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreStyle
import ai.fenribex.grammargpt.databinding.ActivityDirectStorePremium32Binding
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.solvaza.library.objects.SkuInfo

abstract class BaseDirectStorePremium32 : CommonBaseDirectStoreActivity<ActivityDirectStorePremium32Binding>(
    ActivityDirectStorePremium32Binding::class.java) {

    /**
     * The store is shown only while isPremium() is false.
     */
    override fun shouldShowStore(): Boolean = !isPremium()

    abstract fun createAdapter(): BaseSkuAdapter

    override fun getDirectStoreStyle(): DirectStoreStyle {
        return getDefaultStyle()
    }

    abstract fun getDefaultStyle(): DirectStoreStyle

    var selectedSkuIndex: Int? = null

    /**
     * Lazy, so createAdapter runs once and setupViews and getStoreData share one instance.
     */
    val adapterLazy = lazy { createAdapter() }

    private fun setupBottomGroup() {
        binding.txtContinue.setText(
            if (isPremium()) {
                R.string.continue_str
            } else {
                R.string.continue_limited_version
            }
        )

        // The binding is held in a local so the visibility lambdas below reuse it.
        val bindingCache = binding

        binding.imgClose.setOnClickListener {
            finish()
        }

        binding.txtContinue.setOnClickListener {
            finish()
        }
        binding.txtPolicies.setOnClickListener {
            openPrivacyWebPage()
        }

        binding.txtTerms.setOnClickListener {
            openTermsWebPage()
        }

        val config = getDirectStoreConfig()
        config?.let {
            // Random mode hides both controls first and lets the callbacks reveal them in turn,
            // and a missing timeShowButton becomes 0 ms.
            if (it.isCloseDsRandomly == true) {
                val time = it.timeShowButton
                binding.imgClose.visibility = View.GONE
                binding.txtContinue.visibility = View.GONE
                setupRandomButtonVisibility(
                    timeWaiting = time ?: 0L,
                    runnableShowButtons = {
                        bindingCache.imgClose.visibility = View.VISIBLE
                    },
                    runnableDishWaiting = {
                        hideContinueIfNeeded(true)
                    },
                    runnableHideButtons = {
                        bindingCache.txtContinue.visibility = View.VISIBLE
                    },
                    runnableDishOver = {
                        if (!isFinishing && !isDestroyed)
                            finish()
                    }
                )
            } else {
                // Fixed mode uses the flags, where a null flag counts as false and so hides its
                // control.
                binding.imgClose.visibility = if (it.showCloseButton == true) View.VISIBLE else View.GONE
                binding.txtContinue.visibility = if (it.showTitleLimitVersion == true) View.VISIBLE else View.GONE
                hideContinueIfNeeded(false)
            }
        }
    }

    /**
     * Left empty, so choosing an index changes nothing on this screen.
     */
    override fun selectSkuIndex(index: Int) {

    }

    /**
     * Only acts when close is not visible and continue is visible, and after 100 ms it either sets
     * continue visible or fades it from alpha 0 to 1 over 300 ms.
     */
    fun hideContinueIfNeeded(animate: Boolean) {
        with(binding) {
            if (imgClose.visibility != View.VISIBLE && txtContinue.visibility == View.VISIBLE) {
                txtContinue.delay(100L) {
                    if (!animate) {
                        txtContinue.visibility = View.VISIBLE
                        return@delay
                    }
                    txtContinue.alpha = 0f
                    txtContinue.visibility = View.VISIBLE
                    txtContinue.animate().alpha(1f).setDuration(300L).start()
                }
            }
        }
    }

    /**
     * The label depends only on premium state, never on the chosen SKU.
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

    override fun setupViews() {
        setupBottomGroup()
        val bindingCache = binding
        val adapter = adapterLazy.value
        // setupBottomGroup must run first so the controls are wired before the list's observer
        // starts.
        adapter.registerAdapterDataObserver(SkuListDataObserver(adapter, this, bindingCache, 0))
    }

    override fun setPurchaseEnabled(enabled: Boolean) {
    }

    override fun getStoreData(): BaseSkuAdapter? {
        return adapterLazy.value
    }

    override fun getRecyclerView(): RecyclerView? {
        return binding.recyclerView.apply {
            val margin = context.resources.getDimensionPixelOffset(R.dimen.space_16)
            // Three columns with space_16 used for both spacing values, matching the three-span
            // GridLayoutManager.
            val itemDecoration = GridSpacingDecoration(3, margin, margin, false)
            layoutManager = GridLayoutManager(context, 3)
            // The check keeps repeated getRecyclerView calls from stacking spacing decorations.
            if (itemDecorationCount == 0) {
                addItemDecoration(itemDecoration)
            }
        }
    }

    override fun shouldShowLoadingDS(): Boolean {
        // A null config or a null isLoading both give false.
        return getDirectStoreConfig()?.isLoading == true
    }
}
