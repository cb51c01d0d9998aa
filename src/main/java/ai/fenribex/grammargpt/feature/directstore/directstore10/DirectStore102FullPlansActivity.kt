/*
 * Shows the full list of DS_PREMIUM_10_2 plans in a vertical RecyclerView backed by a
 * Premium101Adapter. A bottom card holds the continue button and the policy links. The base
 * activity drives loading and purchase through the overrides here. getStoreData and
 * getRecyclerView hand it the adapter and the list, and selectSkuIndex forwards selection to the
 * adapter. onSkuSelected and setPurchaseEnabled toggle the bottom card.
 */
package ai.fenribex.grammargpt.feature.directstore.directstore10

import ai.fenribex.grammargpt.core.directstore.base.CommonBaseDirectStoreActivity
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreStyle
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreType
import ai.fenribex.grammargpt.databinding.ActivityDirectStore102FullPlansBinding
import android.os.Build
import android.view.View
import android.view.WindowManager
import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.solvaza.library.objects.SkuInfo
import unnamed.BaseSkuAdapter
import unnamed.DirectStore102PlansObserver
import unnamed.WindowUtils
import unnamed.setupDebouncedClick
import unnamed.setupPressFeedback

class DirectStore102FullPlansActivity :
    CommonBaseDirectStoreActivity<ActivityDirectStore102FullPlansBinding>(ActivityDirectStore102FullPlansBinding::class.java) {
    private companion object {
        const val DEFAULT_POSITION = 0;
    }

    override fun shouldShowStore(): Boolean {
        return false
    }

    override fun getDirectStoreStyle(): DirectStoreStyle {
        return DirectStoreStyle.DS_PREMIUM_10_2
    }

    var selectedPosition: Int? = null
    override fun setPurchaseEnabled(isEnabled: Boolean) {
        binding.cardContainer.setVisibility(if (isEnabled) View.GONE else View.VISIBLE)
    }

    /**
     * The chosen SKU itself is not used here. The card hides only when isPremium() reports a
     * premium user.
     */
    override fun onSkuSelected(skuInfo: SkuInfo) {
        binding.cardContainer.setVisibility(if (isPremium()) View.GONE else View.VISIBLE)
    }

    override fun setupViews() {
        enableEdgeToEdge()
        binding.apply {
            icClose.setupPressFeedback()
            icBack.setupPressFeedback()
            // Pads the card for system bars and display cutouts on the left, right and bottom,
            // leaving the top alone. Returning the insets unchanged lets other views still receive
            // them.
            ViewCompat.setOnApplyWindowInsetsListener(cardContainer) { view, insets ->
                val systemBars = insets.getInsets(
                    WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout()
                )
                view.updatePadding(
                    left = systemBars.left,
                    right = systemBars.right,
                    bottom = systemBars.bottom
                )
                insets
            }
            // Dim and blur the content behind the window where the platform supports it
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                window.attributes.dimAmount = 0.3f
                WindowUtils.applyBlurBehind(window)
            }
            icBack.setOnClickListener {
                finish()
            }
            icClose.setOnClickListener {
                finish()
            }
            tvContinue.setupDebouncedClick {
                purchaseSelectedSku()
            }
            tvPolicies.setOnClickListener {
                openPrivacyPolicy()
            }
            tvTerms.setOnClickListener {
                openTermsOfUse()
            }
            viewLensBlur.setScrollSource(nsvBackground)
            viewLensBlur.captureWhenLaidOut()

            getPlanAdapter().registerAdapterDataObserver(
                DirectStore102PlansObserver(
                    this@DirectStore102FullPlansActivity,
                    this
                )
            )

            // Posted so that measuredHeight is read after the card has been laid out. The scroll
            // view's bottom padding then equals the card height, so its last content can scroll
            // clear of the card.
            cardContainer.post {
                nsvBackground.updatePadding(bottom = cardContainer.measuredHeight)
            }
        }
    }

    override fun selectSkuIndex(index: Int) {
        getPlanAdapter().run {
            setSelected(index)
        }
    }

    /**
     * Created on first access, reading getDirectStoreConfig() at that moment. The same adapter
     * instance then serves getPlanAdapter, getStoreData and selectSkuIndex.
     */
    private val adapterLazy: Lazy<Premium101Adapter> = lazy {
        Premium101Adapter(this, getDirectStoreConfig(), getDirectStoreStyle())
    }

    fun getPlanAdapter() = adapterLazy.value

    override fun getStoreKey(): String {
        return DirectStoreType.ONBOARDING.source
    }

    override fun getStoreData(): BaseSkuAdapter {
        return getPlanAdapter()
    }

    /**
     * Assigns a new vertical LinearLayoutManager on every call, replacing any layout manager set
     * earlier.
     */
    override fun getRecyclerView(): RecyclerView {
        return binding.rcvPackagePrice.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        }
    }

    /**
     * A null config counts as not loading.
     */
    override fun shouldShowLoadingDS(): Boolean {
        return getDirectStoreConfig()?.isLoading == true
    }
}
