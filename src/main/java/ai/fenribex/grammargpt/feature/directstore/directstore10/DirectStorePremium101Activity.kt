package ai.fenribex.grammargpt.feature.directstore.directstore10

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.directstore.base.CommonBaseDirectStoreActivity
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreStyle
import ai.fenribex.grammargpt.databinding.ActivityDirectStore101Binding

import android.os.Build
import android.os.Bundle
import android.view.WindowManager

import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding
import androidx.recyclerview.widget.RecyclerView

import co.solvaza.library.extension.dpToPx

import kotlin.jvm.internal.Ref

import unnamed.BaseSkuAdapter
import unnamed.DirectStore101ClickListener
import unnamed.DirectStorePremium101Observer
import unnamed.PromotionChecker
import unnamed.SheetDragTouchListener
import unnamed.WindowUtils
import unnamed.isTrialSku
import unnamed.isWeeklySku
import unnamed.setupDebouncedClick
import unnamed.setupPressFeedback

/**
 * Store screen with a draggable bottom sheet. The sheet's scroll progress (0 to 1) fades the
 * header, reveals the package list and picks the continue button text.
 */
open class DirectStorePremium101Activity :
    CommonBaseDirectStoreActivity<ActivityDirectStore101Binding>(
        ActivityDirectStore101Binding::class.java
    ) {

    val adapter by lazy { Premium101Adapter(this, getDirectStoreConfig(), getDirectStoreStyle()) }
    /** The sheet's upper height bound, set by recalculateScale once the card is measured. */
    var pendingScroll: Int = 0
    private var scrollProgress: Float = 0f
    var lastState: Int = 0
    var lastHeight: Int = 0

    /** The item count last seen by DirectStorePremium101Observer. */
    var cachedValue: Int? = null

    final override fun shouldShowStore(): Boolean = false

    override fun getDirectStoreStyle(): DirectStoreStyle = DirectStoreStyle.DS_PREMIUM_10_1

    final override fun onLoadingStateChanged(isLoading: Boolean) {
        binding.tvContinue.isVisible = !isLoading
    }

    override fun setupViews() = with(binding) {
        enableEdgeToEdge()

        icClose.setupPressFeedback()

        // Handle window insets for the status bar
        ViewCompat.setOnApplyWindowInsetsListener(cardContainer) { v, insets ->
            // Pad the top for the status bar area
            v.updatePadding(
                left = 0,
                top = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top,
                right = 0,
                bottom = 0,
            )
            // Insets are returned unconsumed so child views still receive them.
            insets
        }

        // Handle window insets for navigation bar on background container
        ViewCompat.setOnApplyWindowInsetsListener(root) { v, insets ->
            v.updatePadding(
                left = 0,
                top = 0,
                right = 0,
                bottom = maxOf(
                    insets.getInsets(WindowInsetsCompat.Type.ime()).bottom,
                    insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom,
                ),
            )
            insets
        }

        // Shared drag state for the touch listener
        val startY = Ref.FloatRef()
        val startHeight = Ref.IntRef()
        // Posted so cardContainer has been laid out. Before layout its height is 0 and the
        // spacer would not clear the sheet.
        cardContainer.post { adjustBackgroundPadding() }
        val onTouch =
            SheetDragTouchListener(
                this@DirectStorePremium101Activity,
                startY,
                startHeight,
                binding
            )
        // All three views share one listener, and so the same startY/startHeight refs. A drag can
        // start on any of them.
        viewDragHandle.setOnTouchListener(onTouch)
        tvTitleFree.setOnTouchListener(onTouch)
        cardContainer.setOnTouchListener(onTouch)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            window.attributes.dimAmount = 0.3f
            WindowUtils.setEdgeToEdge(window)
        }

        icClose.setOnClickListener(
            DirectStore101ClickListener(this@DirectStorePremium101Activity, 0)
        )
        tvContinue.setupDebouncedClick {
            selectedSku?.let {
                purchase(it)
            }
        }

        adapter.registerAdapterDataObserver(
            DirectStorePremium101Observer(
                this@DirectStorePremium101Activity,
                adapter,
                this,
            )
        )

        tvPolicies.setOnClickListener(
            DirectStore101ClickListener(this@DirectStorePremium101Activity, 1)
        )
        tvTerms.setOnClickListener(
            DirectStore101ClickListener(this@DirectStorePremium101Activity, 2)
        )

        updatePriceText(null)
        // Wire up the blur backdrop with the scroll source
        viewLensBlur.setScrollSource(nsvBackground)
        viewLensBlur.captureWhenLaidOut()
    }

    final override fun selectSkuIndex(skuIndex: Int) {
        // Rebinds every row so the old selection is cleared as well as the new one drawn.
        adapter.setSelected(skuIndex)
        // Update only the price text
        updatePriceText(null)
    }

    /**
     * A null progressOverride falls back to the last stored scrollProgress, which is 0 until the
     * first scroll callback.
     */
    fun updatePriceText(progressOverride: Float?) {
        val progress = progressOverride ?: scrollProgress
        with(binding) {
            val selected = selectedSku
            if (selected == null) {
                tvContinue.text = getString(R.string.continue_str)
                return
            }

            // Find weekly trial price info if present, else any trial, else selected
            val weeklyTrial = adapter.getSkuItems().find { it.isTrialSku() && it.isWeeklySku() }
            val anyTrial = weeklyTrial ?: adapter.getSkuItems().find { it.isTrialSku() }
            // The header always shows a trial price when one exists: a weekly trial first, then
            // any trial, and only then the selected SKU. It can show a price other than the
            // selected one.
            val displayPrice = PromotionChecker.formatPrice(anyTrial ?: selected)
            val originalPrice =
                PromotionChecker.formatPrice(anyTrial ?: selected)

            // Top text: Free for 3 days, then <price>/ week
            tvTitleFree.text =
                getString(
                    R.string.free_for_3_days_then,
                    displayPrice + getString(R.string.per_slash_week)
                )

            // Continue button text logic
            tvContinue.text =
                when {
                    // Below half expansion, or with a weekly trial selected, the button offers the
                    // trial at originalPrice. Otherwise it reads plain continue.
                    progress < 0.5f ||
                        (selected.isWeeklySku() && selected.isTrialSku()) ->
                        getString(R.string.try_for, originalPrice)

                    else -> getString(R.string.continue_str)
                }
        }
    }

    fun onScrollProgress(progress: Float) {
        scrollProgress = progress
        with(binding) {
            // The header fades out over the first 0.4 of progress. At 0.2, alpha is 0.5. From 0.4
            // on, it is 0.
            tvTitleFree.alpha = (1f - (progress / 0.4f)).coerceIn(0f, 1f)

            // The list is hidden until progress passes 0.01. Its alpha then ramps from progress
            // 0.1 to 0.8. At 0.45, alpha is 0.5.
            rcvPackagePrice.isVisible = progress > 0.01f
            rcvPackagePrice.alpha = ((progress - 0.1f) / 0.7f).coerceIn(0f, 1f)

            // Passing progress directly so the text matches this frame, not the previously stored
            // value.
            updatePriceText(progress)

            // Redraw the blur backdrop
            viewLensBlur.invalidate()
        }
    }

    fun adjustBackgroundPadding() {
        with(binding) {
            // The spacer is the sheet height plus 4dp, so scrolled content can end above the
            // collapsed sheet.
            val heightCollapse = cardContainer.height + 4.dpToPx()
            viewBottomSpacer.updateLayoutParams { height = heightCollapse }
            layoutBackgroundContent.updatePadding(bottom = 0)
            nsvBackground.updatePadding(bottom = 0)
        }
    }

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lock portrait orientation except on Android 8.0 (API 26)
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    override fun setPurchaseEnabled(enabled: Boolean) {
        binding.tvContinue.isEnabled = enabled
    }

    /**
     * Sets the sheet's height bounds once the card is measured: the collapsed height of
     * expandablePart is the lower bound, its full content height (at its own width, inside the
     * card's padding) the upper one.
     */
    fun recalculateScale(card: android.view.View) {
        val part = binding.layoutExpandablePart
        lastState = part.height
        part.measure(
            android.view.View.MeasureSpec.makeMeasureSpec(part.width, android.view.View.MeasureSpec.EXACTLY),
            android.view.View.MeasureSpec.makeMeasureSpec(0, android.view.View.MeasureSpec.UNSPECIFIED)
        )
        pendingScroll = maxOf(part.measuredHeight, lastState)
        lastHeight = lastState
    }

    /** A tap on the plan link in the terms text buys the selected plan. */
    fun onStoreSKUClick() {
        selectedSku?.let { purchase(it) }
    }

    final override fun getStoreData(): BaseSkuAdapter = adapter

    final override fun getRecyclerView(): RecyclerView = binding.rcvPackagePrice
}
