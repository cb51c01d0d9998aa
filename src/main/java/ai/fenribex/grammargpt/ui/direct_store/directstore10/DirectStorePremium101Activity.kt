/*
 * Shows a subscription store screen with a bottom card that the user drags between a collapsed
 * height and its full measured height, which reveals the package list as it opens. Touches on the
 * handle, the title and the card resize layoutExpandablePart. Each height becomes a progress from
 * 0 to 1, which updateAnimationProgress stores and uses to fade the title and the list. That
 * progress also picks the continue label and the item a purchase uses, with 0.5 as the dividing
 * line. The drag limits depend on laid-out view sizes, so they are computed in posted runnables at
 * setup and again whenever the adapter's item count changes.
 */
package ai.fenribex.grammargpt.ui.direct_store.directstore10

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.ActivityDirectStore101Binding
import ai.fenribex.grammargpt.ext.applyPressEffect
import ai.fenribex.grammargpt.ext.formatPrice
import ai.fenribex.grammargpt.ext.setOnThrottledClick
import ai.fenribex.grammargpt.ui.direct_store.CommonBaseDirectStoreActivity
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreStyle
import android.annotation.SuppressLint
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.animation.DecelerateInterpolator
import androidx.activity.EdgeToEdge
import androidx.core.math.MathUtils
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView
import co.solvaza.library.extension.dpToPx
import unnamed.SkuPeriodHelper

class DirectStorePremium101Activity : CommonBaseDirectStoreActivity<ActivityDirectStore101Binding>(ActivityDirectStore101Binding::class.java) {

    override val directStoreStyle: DirectStoreStyle
        get() = DirectStoreStyle.DS_PREMIUM_10_1

    override val listView: RecyclerView
        get() = viewbinding.rcvPackagePrice

    /**
     * Created on first access, so the base class (through getDirectStoreAdapter) and this screen
     * share one instance.
     */
    private val storeAdapter by lazy {
        Premium101Adapter(this, directStoreScreenConfig, directStoreStyle)
    }

    /**
     * Starts as null, so the first onChanged always counts as a change, even when the count is 0.
     */
    private var itemsSize: Int? = null
    /**
     * Ranges from 0 (collapsed) to 1 (fully expanded) and starts at 0, so the screen opens
     * collapsed; both onPurchasedItem and onUpdateActionContinue read it.
     */
    private var currentExpansionProgress: Float = 0f
    /**
     * Pixel limits for the card height; they stay 0 until updateDragLimits' posted block runs, and
     * the drag listener ignores touches while either one is 0.
     */
    private var minHeight = 0
    private var maxHeight = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Portrait is locked on every SDK level except API 26, where the current orientation is
        // left unchanged.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    override fun onPurchased(isPurchased: Boolean) {
        viewbinding.tvContinue.visibility = if (isPurchased) View.GONE else View.VISIBLE
    }


    /**
     * setupManualDrag calls updateDragLimits, which posts the first measurement, so the limits are
     * computed only after the first layout pass.
     */
    override fun onViewCreated() {
        val binding = viewbinding
        applyEdgeToEdge()
        setupManualDrag()
        setupGlassBlur()

        binding.icClose.setOnClickListener {
            finish()
        }

        binding.tvContinue.setOnThrottledClick {
            onPurchasedItem()
        }

        storeAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                super.onChanged()
                val count = storeAdapter.itemCount
                // Work is done only when the item count differs from the last one recorded,
                // because more or fewer rows change the measured maxHeight.
                if (itemsSize != count) {
                    binding.subscriptionTermsView.setTextColor(R.color.black)
                    if (storeAdapter.itemCount > 0) {
                        viewbinding.cardContainer.visibility = View.VISIBLE

                        // The card has just become visible and the list now has rows, so both drag
                        // limits are measured again.
                        updateDragLimits()
                    }
                    binding.subscriptionTermsView.bind(
                        storeAdapter.getSkuItems(),
                        directStoreScreenConfig,
                        subscriptionTermConfig
                    ) {
                        openCancelLink()
                    }
                    itemsSize = storeAdapter.itemCount
                }
            }
        })

        binding.tvPolicies.setOnClickListener { openPrivacyPolicy() }
        binding.tvTerms.setOnClickListener { openTerms() }

        // Sets the label before any data arrives; with no selected item it shows continue_str.
        onUpdateActionContinue()

        binding.viewLensBlur.setScrollSource(binding.nsvBackground)
        binding.viewLensBlur.refreshWhenLaidOut()
    }

    /**
     * The label depends on the selected item once the card is past half open, so it is recomputed
     * after every selection.
     */
    override fun setSelected(position: Int) {
        storeAdapter.setSelected(position)
        onUpdateActionContinue()
    }

    private fun onPurchasedItem() {
        val context = this
        val item = when {
            // This uses the same 0.5 threshold as onUpdateActionContinue, so the item bought
            // matches the label shown. For example, at progress 0.3 with a monthly item selected,
            // the first weekly item with a trial is bought, not the selected one.
            currentExpansionProgress < 0.5f -> {
                // Logic: Tìm gói weekly có Trial trước.
                // Nếu không có -> Lấy gói Weekly đầu tiên.
                // Nếu không có Weekly -> Lấy gói đang được chọn hiện tại.
                storeAdapter.getSkuItems().find { 
                    SkuPeriodHelper.isWeekly(it) && SkuPeriodHelper.hasFreeTrial(it) 
                } ?: storeAdapter.getSkuItems().find {
                    SkuPeriodHelper.isWeekly(it)
                } ?: getSelectedItem()
            }

            else -> getSelectedItem()
        }
        // Nothing happens when no item is resolved, for example with an empty list and no
        // selection.
        item?.let {
            setUpEvent()
            onSkuInfoItemClick(context, billingManager, item)
        }
    }

    /**
     * Cập nhật tiêu đề và nút tiếp tục theo gói ưu tiên:
     * 1. Gói Weekly có Trial.
     * 2. Gói Weekly đầu tiên.
     * 3. Gói đang được chọn (Fallback).
     */
    private fun onUpdateActionContinue(progress: Float? = null) {
        // Called without an argument, it uses the stored progress; drag updates pass the new
        // value.
        val expansionProgress = progress ?: currentExpansionProgress
        val binding = viewbinding
        // Returns early, so the title keeps its previous text when nothing is selected.
        val selectedItem = getSelectedItem() ?: run {
            binding.tvContinue.text = getString(R.string.continue_str)
            return
        }

        // Fallback for title: Priority #1 or fallback to selected item
        val priorityItem = storeAdapter.getSkuItems().firstOrNull { item ->
            SkuPeriodHelper.isWeekly(item) && SkuPeriodHelper.hasFreeTrial(item)
        } ?: storeAdapter.getSkuItems().firstOrNull { item ->
            SkuPeriodHelper.isWeekly(item)
        }

        // The title uses the priority item's period price, or the selected item's when the list
        // has no item that SkuPeriodHelper.isWeekly accepts.
        val periodPrice = priorityItem?.let { SkuPeriodHelper.priceText(it) }
            ?: run { SkuPeriodHelper.priceText(selectedItem) } // fallback

        val price = priorityItem?.sku?.details()?.let { formatPrice(it, 0f) }
            ?: formatPrice(selectedItem.sku.details(), 0f)

        binding.tvTitleFree.text = getString(
            R.string.free_for_3_days_then,
            (periodPrice + getString(R.string.per_slash_week))
        )

        binding.tvContinue.text = when {
            // Example: at progress 0.7 with a yearly item selected, the label is continue_str.
            // With a weekly trial item selected, or at any progress below 0.5, it is try_for with
            // the priority item's price.
            expansionProgress >= 0.5f && (!SkuPeriodHelper.hasFreeTrial(selectedItem) || !SkuPeriodHelper.isWeekly(selectedItem)) -> {
                getString(R.string.continue_str)
            }

            else -> {
                // Default for collapsed/priority items
                getString(
                    R.string.try_for,
                    price
                )
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupManualDrag() {
        val binding = viewbinding
        // These start values are shared by all three views' touch events; ACTION_DOWN resets them
        // for each gesture.
        var initialTouchY = 0f
        var initialHeight = 0

        updateDragLimits()

        val dragListener = View.OnTouchListener { v, event ->
            if (minHeight == 0 || maxHeight == 0) {
                return@OnTouchListener false
            }
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    initialTouchY = event.rawY
                    initialHeight = binding.layoutExpandablePart.height
                    true
                }

                MotionEvent.ACTION_MOVE -> {
                    // rawY is in screen coordinates, so resizing the card does not shift the
                    // reference point. Moving the finger up gives a positive delta. Example: with
                    // min 200, max 600, start 200 and the finger 150px up, the height becomes 350
                    // and the progress (350-200)/400 = 0.375.
                    val deltaY = initialTouchY - event.rawY
                    val newHeight = MathUtils.clamp((initialHeight + deltaY).toInt(), minHeight, maxHeight)
                    binding.layoutExpandablePart.updateLayoutParams { height = newHeight }
                    binding.cardContainer.requestLayout()
                    // This guard avoids dividing by zero when the measured content is no taller
                    // than the collapsed height.
                    val progress = if (maxHeight > minHeight) {
                        (newHeight - minHeight).toFloat() / (maxHeight - minHeight)
                    } else 0f
                    updateAnimationProgress(progress)
                    true
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    // On release the card snaps to the nearer limit. With min 200 and max 600 the
                    // midpoint is 400, so a height of 401 opens fully and 400 collapses.
                    val targetHeight = if (binding.layoutExpandablePart.height > (minHeight + maxHeight) / 2) {
                        maxHeight
                    } else {
                        minHeight
                    }
                    animateToHeight(targetHeight, minHeight, maxHeight)
                    true
                }

                else -> true
            }
        }

        // The same listener and captured state serve all three views, so a drag can start on any
        // of them.
        binding.viewDragHandle.setOnTouchListener(dragListener)
        binding.tvTitleFree.setOnTouchListener(dragListener)
        binding.cardContainer.setOnTouchListener(dragListener)
    }

    private fun animateToHeight(targetHeight: Int, minH: Int, maxH: Int) {
        // The animation starts from the current height, and each frame feeds
        // updateAnimationProgress just as a drag does, so the fades and the label follow it.
        ValueAnimator.ofInt(viewbinding.layoutExpandablePart.height, targetHeight).apply {
            duration = 300
            interpolator = DecelerateInterpolator()
            addUpdateListener { animator ->
                val value = animator.animatedValue as Int
                viewbinding.layoutExpandablePart.updateLayoutParams {
                    height = value
                }
                viewbinding.cardContainer.requestLayout()
                val progress = if (maxH > minH) (value - minH).toFloat() / (maxH - minH) else 0f
                updateAnimationProgress(progress)
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // The spacer tracks the settled card height. The blur refresh is posted so
                    // that it runs after the new height has been laid out.
                    updateBackgroundPadding()
                    with(viewbinding.viewLensBlur) {
                        post { refreshWhenLaidOut() }
                    }
                }
            })
            start()
        }
    }

    private fun updateAnimationProgress(progress: Float) {
        currentExpansionProgress = progress
        val binding = viewbinding

        // The title fades out over the first 40% of progress; at 0.2 its alpha is 0.5.
        binding.tvTitleFree.alpha = (1f - (progress / 0.4f)).coerceIn(0f, 1f)
        // The list is removed from layout when the card is collapsed, so it takes no space.
        binding.rcvPackagePrice.visibility = if (progress > 0.01f) View.VISIBLE else View.GONE
        // The list fades in between progress 0.1 and 0.8; at 0.45 its alpha is 0.5.
        binding.rcvPackagePrice.alpha = ((progress - 0.1f) / 0.7f).coerceIn(0f, 1f)
        
        onUpdateActionContinue(progress)
        binding.viewLensBlur.invalidate()
    }
    
    private fun updateDragLimits() {
        val binding = viewbinding
        // The code is posted so that the handle, title and card widths and heights are already
        // measured.
        binding.cardContainer.post {
            // The collapsed height is the handle plus the title plus 36dp of spacing.
            minHeight = binding.viewDragHandle.height + dpToPx(12) + (binding.tvTitleFree.height + dpToPx(24))
            // The list is made visible but transparent before measuring, so its rows count toward
            // maxHeight without flashing on screen.
            binding.rcvPackagePrice.visibility = View.VISIBLE
            binding.rcvPackagePrice.alpha = 0f
            val widthSpec = View.MeasureSpec.makeMeasureSpec(binding.cardContainer.width, View.MeasureSpec.EXACTLY)
            // An UNSPECIFIED height spec gives the part's full natural height at the card's exact
            // width.
            val heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            binding.layoutExpandablePart.measure(widthSpec, heightSpec)
            maxHeight = binding.layoutExpandablePart.measuredHeight

            // When the card is nearly collapsed, it is reset to minHeight with the list hidden;
            // otherwise the list stays shown.
            if (currentExpansionProgress < 0.1f) {
                binding.rcvPackagePrice.visibility = View.GONE
                binding.layoutExpandablePart.updateLayoutParams { height = minHeight }
            } else {
                binding.rcvPackagePrice.visibility = View.VISIBLE
            }
            
            binding.cardContainer.requestLayout()
            updateBackgroundPadding()
            binding.viewLensBlur.post { binding.viewLensBlur.refreshWhenLaidOut() }
        }
    }

    private fun updateBackgroundPadding() {
        val binding = viewbinding
        // The spacer is the card height plus 4dp, so background content can scroll clear of the
        // card that overlaps it.
        val spacerHeight = binding.cardContainer.height + dpToPx(4)
        binding.viewBottomSpacer.updateLayoutParams { height = spacerHeight }
        binding.layoutBackgroundContent.setPadding(
            binding.layoutBackgroundContent.paddingLeft,
            binding.layoutBackgroundContent.paddingTop,
            binding.layoutBackgroundContent.paddingRight,
            0
        )
        binding.nsvBackground.setPadding(
            binding.nsvBackground.paddingLeft,
            binding.nsvBackground.paddingTop,
            binding.nsvBackground.paddingRight,
            0
        )
    }

    private fun applyEdgeToEdge() {
        EdgeToEdge.enable(this)
        val binding = viewbinding
        binding.icClose.applyPressEffect()

        // The card and the terms view get the navigation bar inset as bottom padding. Returning
        // the insets unchanged lets other views receive them too.
        ViewCompat.setOnApplyWindowInsetsListener(binding.cardContainer) { v, insets ->
            val navBarInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
            v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, navBarInsets.bottom)
            insets
        }

        ViewCompat.setOnApplyWindowInsetsListener(binding.subscriptionTermsView) { v, insets ->
            val navBarInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
            v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, navBarInsets.bottom)
            insets
        }
    }

    override fun getDirectStoreAdapter(): Premium101Adapter {
        return storeAdapter
    }

    private fun setupGlassBlur() {
        // Window background blur exists only from API 31; on older versions the window gets
        // neither dim nor blur.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            window.attributes.dimAmount = 0.3f
            window.setBackgroundBlurRadius(80)
        }
    }

    override fun acceptClickItemToBuy(): Boolean = false
}
