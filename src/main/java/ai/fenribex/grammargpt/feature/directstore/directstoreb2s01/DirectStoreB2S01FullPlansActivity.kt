package ai.fenribex.grammargpt.feature.directstore.directstoreb2s01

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
import androidx.viewbinding.ViewBinding

import co.solvaza.library.objects.SkuInfo

import unnamed.BaseSkuAdapter
import unnamed.PremiumSkuItemAdapter
import unnamed.SubscriptionTermsObserver
import unnamed.WindowUtils
import unnamed.setOnSafeClickListener

class DirectStoreB2S01FullPlansActivity :
    CommonBaseDirectStoreActivity<ActivityDirectStoreB2s01FullPlansBinding>(
        ActivityDirectStoreB2s01FullPlansBinding::class.java,
    ) {
    var selectedPosition: Int? = null
    val adapter: PremiumSkuItemAdapter by lazy {
        PremiumSkuItemAdapter(
            onSkuClick = { pos, sku ->
                selectedPosition = pos
                selectSku(sku)
            },
        )
    }

    override fun shouldShowStore(): Boolean = false

    override fun getDirectStoreStyle(): DirectStoreStyle = DirectStoreStyle.DS_B2S01

    override fun getStoreKey(): String = DirectStoreType.ONBOARDING.source

    override fun getSkuAdapter(): BaseSkuAdapter<out ViewBinding> = adapter

    override fun getRecyclerView(): RecyclerView =
        binding.rcvPackagePrice.apply {
            layoutManager = LinearLayoutManager(context)
        }

    override fun shouldShowLoadingDS(): Boolean = getDirectStoreConfig()?.isLoading == true

    override fun setPurchaseEnabled(enabled: Boolean) {
        // The card is shown only while purchasing is not enabled.
        binding.cardContainer.isVisible = !enabled
    }

    override fun selectSkuIndex(index: Int) {
        adapter.selectedIndex = index
        adapter.notifyDataSetChanged()
    }

    override fun onSkuSelected(skuInfo: SkuInfo) {
        // Card visible until purchased
        binding.cardContainer.isVisible = !isPremium()
    }

    override fun setupViews() {
        enableEdgeToEdge()
        // Captured once so each insets pass adds the status bar height to the layout's own margin
        // rather than to the last result (16 + 24 stays 40 on every pass).
        val initialTopMargin =
            (binding.icClose.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0
        // Keeps the close button below the status bar
        ViewCompat.setOnApplyWindowInsetsListener(binding.icClose) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                topMargin = initialTopMargin + systemBars.top
            }
            // Insets are returned unconsumed so later listeners and child views still receive
            // them.
            insets
        }
        ViewCompat.setOnApplyWindowInsetsListener(binding.cardContainer) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Only horizontal padding is added, keeping the card clear of side insets such as a
            // landscape cutout.
            view.updatePadding(left = systemBars.left, right = systemBars.right)
            insets
        }

        // The dimmed backdrop and window edge-to-edge setup run only on API 31 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            window.attributes.dimAmount = 0.3f
            WindowUtils.applyEdgeToEdge(window)
        }

        adapter.registerAdapterDataObserver(
            SubscriptionTermsObserver(this, binding),
        )

        binding.backIcon.setOnClickListener { finish() }
        binding.icClose.setOnClickListener { finish() }
        // Does nothing until a SKU has been selected.
        binding.tvContinue.setOnSafeClickListener {
            selectedSku?.let { startPurchaseFlow(it) }
        }
        binding.policiesText.setOnClickListener {
            startActivity(Intent(this, PoliciesActivity::class.java))
        }
        binding.termsText.setOnClickListener {
            startActivity(Intent(this, TermsActivity::class.java))
        }

        binding.nsvBackground.let { scrollView ->
            binding.lensBlurView.apply {
                setScrollSource(scrollView)
                captureWhenLaidOut()
            }
        }

        // Posted so it runs after layout, when the card's measured height is known; the scroll
        // content then gets at least that height.
        binding.cardContainer.post {
            val sv = binding.cardContainer
            binding.cardContainer.translationY = 0f
            binding.scrollViewContainer.minimumHeight = sv.height
            binding.scrollViewContainer.requestLayout()
        }
    }

    companion object {
        const val PAGE_REQUEST_CODE = 0
    }
}
