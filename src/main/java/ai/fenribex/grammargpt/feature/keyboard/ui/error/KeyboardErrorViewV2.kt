package ai.fenribex.grammargpt.feature.keyboard.ui.error

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.LayoutKeyboardNoticeV2Binding
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.FrameLayout
import unnamed.ErrorListener
import unnamed.ThemeUtils

/**
 * Error notice view with an icon, texts and an action button.
 * Adapts layout for both normal and compact keyboard heights.
 */
class KeyboardErrorViewV2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {
    
    private val binding: LayoutKeyboardNoticeV2Binding
    
    private var listener: ErrorListener? = null
    
    init {
        // Inflated with attachToRoot false and then added by hand, so the layout root becomes the
        // single child of this FrameLayout and the binding is bound to that child.
        val view = LayoutInflater.from(context).inflate(
            R.layout.layout_keyboard_notice_v2,
            this,
            false
        )
        addView(view)
        binding = LayoutKeyboardNoticeV2Binding.bind(view)
        
        binding.btnNoticeAction.setOnClickListener {
            listener?.onAction()
        }
    }
    
    /**
     * Starts as null so the first measure with a real height always applies one of the two size
     * sets.
     */
    private var compactMode: Boolean? = null
    
    fun setListener(l: ErrorListener) {
        listener = l
    }

    /** Text colours for the keyboard's light or dark theme. */
    fun updateTheme() {
        binding.tvNoticeTitle.setTextColor(ThemeUtils.getTextColor(context))
        binding.tvNoticeDesc.setTextColor(ThemeUtils.getSecondaryTextColor(context))
        binding.btnNoticeAction.setTextColor(ThemeUtils.getTextColor(context))
    }
    
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        
        // After first measure, check height and adjust layout if needed
        val height = this.measuredHeight
        // Passes that have no height yet are skipped, so a zero height never switches the view to
        // compact.
        if (height <= 0) return
        
        val density = resources.displayMetrics.density
        // Compact below 190dp; at density 2.0 that is below 380px.
        val isCompact = height < 190f * density
        
        // Only update if compact mode changed
        if (isCompact == compactMode) return
        compactMode = isCompact
        
        // Adjust layout based on height
        val iconSizeDp = if (isCompact) 24f else 32f
        // The result is truncated, so 24dp at density 2.75 gives 66px.
        val iconSizePx = (iconSizeDp * density).toInt()
        
        // Update icon size
        val iconParams = binding.ivNoticeIcon.layoutParams
        iconParams.width = iconSizePx
        iconParams.height = iconSizePx
        binding.ivNoticeIcon.layoutParams = iconParams
        
        // Update text - responsive size
        val titleSizeSp = if (isCompact) 15f else 16f
        // Sizes in sp scale with the user's font setting.
        binding.tvNoticeTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSizeSp)
        val descSizeSp = if (isCompact) 14f else 16f
        binding.tvNoticeDesc.setTextSize(TypedValue.COMPLEX_UNIT_SP, descSizeSp)
        val buttonTextSizeSp = if (isCompact) 14f else 16f
        binding.btnNoticeAction.setTextSize(TypedValue.COMPLEX_UNIT_SP, buttonTextSizeSp)
        
        // Update button padding and margin for compact mode
        val padding = (if (isCompact) 8 else 16) * density
        // Horizontal padding is twice the vertical, so compact gives 16dp by 8dp and normal 32dp
        // by 16dp.
        binding.btnNoticeAction.setPadding(
            padding.toInt() * 2,
            padding.toInt(),
            padding.toInt() * 2,
            padding.toInt()
        )
        
        // The cast needs the button's parent to supply MarginLayoutParams; any other type throws
        // here.
        val buttonParams = binding.btnNoticeAction.layoutParams as android.view.ViewGroup.MarginLayoutParams
        buttonParams.topMargin = ((if (isCompact) 12 else 24) * density).toInt()
        binding.btnNoticeAction.layoutParams = buttonParams
        
        // Force re-measure after layout adjustment
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
