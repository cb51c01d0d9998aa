/*
 * Shows the full list of subscription plans in a RecyclerView and lets the user buy the selected
 * one, with links to the policies and terms screens. The shared base activity drives it through
 * the overridden hooks: it asks for the adapter and list, reports selection through selectSkuIndex
 * and onSkuSelected, and toggles purchase state through setPurchaseEnabled. setupViews wires
 * everything once. After that, an adapter observer rebuilds the subscription terms text whenever
 * the plan count changes, and insets listeners keep the close button and bottom card clear of the
 * system bars.
 */
package ai.fenribex.grammargpt.feature.directstore.directstoreb2s01

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.directstore.base.CommonBaseDirectStoreActivity
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreStyle
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreType
import ai.fenribex.grammargpt.databinding.ActivityDirectStoreB2s01FullPlansBinding

import android.content.Intent
import android.os.Build
import android.view.ViewGroup
import android.view.WindowManager

import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import co.solvaza.library.objects.SkuInfo

import unnamed.BaseSkuAdapter
import ai.fenribex.grammargpt.ext.setOnSafeClickListener
import unnamed.WindowUtils
import unnamed.findStoreConfig

class DirectStoreB2S01FullPlansActivity :
    CommonBaseDirectStoreActivity<ActivityDirectStoreB2s01FullPlansBinding>(
        ActivityDirectStoreB2s01FullPlansBinding::class.java,
    ) {
    /**
     * Holds the item count recorded when the terms text was last built, not a selected index; it
     * stays null until the first adapter change.
     */
    var selectedPosition: Int? = null
    /**
     * Lazy, so it is built on first use, after the activity can supply its store config.
     */
    val adapter: PremiumB2S01Adapter by lazy {
        PremiumB2S01Adapter(this, getDirectStoreConfig(), DirectStoreStyle.DS_B2S01)
    }

    override fun shouldShowStore(): Boolean = false

    override fun getDirectStoreStyle(): DirectStoreStyle = DirectStoreStyle.DS_B2S01

    override fun getStoreKey(): String = DirectStoreType.ONBOARDING.source

    override fun getSkuAdapter(): BaseSkuAdapter = adapter

    /**
     * Sets a fresh LinearLayoutManager on every call, so this should only be used for the one-time
     * list setup.
     */
    override fun getRecyclerView(): RecyclerView =
        binding.packagePriceRecycler.apply {
            layoutManager = LinearLayoutManager(context)
        }

    /**
     * A null config counts as not loading, so the loading state shows only when the config exists
     * and reports isLoading true.
     */
    override fun shouldShowLoadingDS(): Boolean = getDirectStoreConfig()?.isLoading == true

    override fun setPurchaseEnabled(enabled: Boolean) {
        binding.cardContainer.isVisible = !enabled
    }

    /**
     * Writes the index to the adapter field and also calls setSelected, so both the adapter's
     * stored state and its refresh go through this one entry point.
     */
    override fun selectSkuIndex(index: Int) {
        adapter.selectedIndex = index
        adapter.setSelected(index)
    }

    override fun onSkuSelected(skuInfo: SkuInfo) {
        // Card visible until purchased
        binding.cardContainer.isVisible = !isPremium()
    }

    override fun setupViews() {
        enableEdgeToEdge()
        // Captured before any insets arrive, so each insets pass adds the status bar height to the
        // layout's own margin instead of stacking onto a margin that was already adjusted.
        val initialTopMargin =
            (binding.closeIcon.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0
        // Keeps the close button below the status bar
        ViewCompat.setOnApplyWindowInsetsListener(binding.closeIcon) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                topMargin = initialTopMargin + systemBars.top
            }
            insets
        }
        // Only side insets are padded here; the card's bottom is left as laid out.
        ViewCompat.setOnApplyWindowInsetsListener(binding.cardContainer) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.updatePadding(left = systemBars.left, right = systemBars.right)
            insets
        }

        // The 0.3 dim behind the window and the edge-to-edge helper apply only on Android 12 and
        // later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            window.attributes.dimAmount = 0.3f
            WindowUtils.applyEdgeToEdge(window)
        }

        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                // Rebuilds the terms only when the count changes. For example, the first change
                // with 3 plans runs, since the field is null, and stores 3; a later change still
                // at 3 is skipped; a change to 4 runs again.
                if (selectedPosition == null || selectedPosition != adapter.listItem.size) {
                    binding.subscriptionTermsView.setTextColor(R.color.black)
                    binding.subscriptionTermsView.setSubscriptionTermInformation(
                        adapter.listItem, getDirectStoreConfig(), findStoreConfig(),
                        onCancelSubscriptionCallback = { openCancelGuide() },
                    )
                    selectedPosition = adapter.listItem.size
                }
            }
        })

        binding.backIcon.setOnClickListener { finish() }
        binding.closeIcon.setOnClickListener { finish() }
        binding.continueText.setOnSafeClickListener {
            selectedSku?.let { purchase(it) }
        }
        binding.policiesText.setOnClickListener {
            startActivity(Intent(this, PoliciesActivity::class.java))
        }
        binding.termsText.setOnClickListener {
            startActivity(Intent(this, TermsActivity::class.java))
        }

        // Binds the blur view to the background scroll view so it captures content from that view
        // once it has been laid out.
        binding.backgroundScrollView.let { scrollView ->
            binding.lensBlurView.apply {
                setScrollSource(scrollView)
                captureWhenLaidOut()
            }
        }

        // Posted so it runs after layout, when the card's height is known. The spacer is given
        // that height so the scrolling content ends with room as tall as the card.
        binding.cardContainer.post {
            val sv = binding.cardContainer
            binding.cardContainer.translationY = 0f
            binding.bottomSpacerView.minimumHeight = sv.height
            binding.bottomSpacerView.requestLayout()
        }
    }

    companion object {
        const val PAGE_REQUEST_CODE = 0
    }
}
