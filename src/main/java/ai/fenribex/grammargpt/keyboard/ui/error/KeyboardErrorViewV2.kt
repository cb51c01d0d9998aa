/*
 * A FrameLayout that inflates a notice layout and fills it with either an error message or a
 * daily-limit message, each with one action button that reports to an ErrorActionListener. During
 * measurement it compares its height with 190dp and, only when the compact/regular state changes,
 * resizes the icon, text, padding and margin, then measures again. Taps do nothing until
 * setListener is called. applyTheme sets the colours separately from the message content.
 */
package ai.fenribex.grammargpt.keyboard.ui.error

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.LayoutKeyboardNoticeV2Binding
import ai.fenribex.grammargpt.ext.getContextColor
import ai.fenribex.grammargpt.feature.keyboard.view.KeyboardTabFeature
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import unnamed.ErrorActionListener
import unnamed.ThemeUtils

/**
 * Keyboard notice view (FrameLayout-based) for the error and daily-limit states,
 * switching to a compact layout when the available height is small.
 */
class KeyboardErrorViewV2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Passing true as the last argument attaches the inflated layout as a child of this view.
     */
    private val binding = LayoutKeyboardNoticeV2Binding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Null until the first measure with a positive height, so that pass always applies a layout;
     * afterwards it holds the last applied state.
     */
    private var compact: Boolean? = null
    private var listener: ErrorActionListener? = null

    init {
        // This default handler is replaced by showError or showDailyLimit.
        binding.btnNoticeAction.setOnClickListener { listener?.onBackToKeyboard() }
    }

    fun setListener(listener: ErrorActionListener) {
        this.listener = listener
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val height = measuredHeight
        // A zero height skips the switch and leaves the state unset.
        if (height <= 0) return
        // Views shorter than 190dp use the compact layout; re-measure after switching
        val density = resources.displayMetrics.density
        val threshold = 190f * density
        val isCompact = height < threshold
        // The layout is changed only on a state flip, so repeated passes do no extra work. For
        // example, at density 2.0 the threshold is 380px, so a height of 300px is compact.
        if (compact != isCompact) {
            compact = isCompact
            applyCompactLayout(isCompact, density)
            // The second measure picks up the sizes set by applyCompactLayout.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    fun applyCompactLayout(isCompact: Boolean, density: Float) {
        // Icon size
        val iconDp = if (isCompact) 24f else 32f
        // For example, 24dp at density 2.75 gives 66px, because toInt truncates.
        val iconPx = (iconDp * density).toInt()
        val iconLp = binding.ivNoticeIcon.layoutParams
        iconLp.width = iconPx
        iconLp.height = iconPx
        binding.ivNoticeIcon.layoutParams = iconLp

        // Title, description and button text size
        binding.tvNoticeTitle.setTextSize(
            TypedValue.COMPLEX_UNIT_SP,
            if (isCompact) 15f else 16f
        )
        binding.tvNoticeDesc.setTextSize(
            TypedValue.COMPLEX_UNIT_SP,
            if (isCompact) 14f else 16f
        )
        binding.btnNoticeAction.setTextSize(
            TypedValue.COMPLEX_UNIT_SP,
            if (isCompact) 14f else 16f
        )

        // Button padding (horizontal is twice the vertical) and top margin
        val vDp = if (isCompact) 8f else 16f
        val vPx = (vDp * density).toInt()
        // In compact mode at density 2.0, vPx is 16, giving 32px of horizontal padding and 16px of
        // vertical padding.
        binding.btnNoticeAction.setPadding(vPx * 2, vPx, vPx * 2, vPx)

        // The cast requires the parent layout to supply margin params, and throws
        // ClassCastException otherwise.
        val btnLp = binding.btnNoticeAction.layoutParams as ViewGroup.MarginLayoutParams
        btnLp.topMargin = ((if (isCompact) 12f else 24f) * density).toInt()
        binding.btnNoticeAction.layoutParams = btnLp
    }

    fun showError() = with(binding) {
        tvNoticeTitle.text = context.getString(R.string.uh_oh_looks_like_something_went_wrong)
        tvNoticeDesc.text = context.getString(R.string.please_try_again_later)
        ivNoticeIcon.setImageResource(R.drawable.ic_internet_fail)
        btnNoticeAction.text = btnNoticeAction.context.getString(R.string.back_to_keyboard)
        // The lambda reads listener at tap time, so a later setListener still takes effect.
        btnNoticeAction.setOnClickListener { listener?.onBackToKeyboard() }
    }

    fun showDailyLimit(keyboard: KeyboardTabFeature) = with(binding) {
        tvNoticeTitle.text = context.getString(R.string.you_ve_reached_your_daily_limit)
        tvNoticeDesc.text = context.getString(R.string.start_your_free_trial_for_unlimited_checks_anytime_or_come_back_tomorrow_for_more_free_checks)
        ivNoticeIcon.setImageResource(R.drawable.ic_diamond)
        btnNoticeAction.text = btnNoticeAction.context.getString(R.string.try_premium_for_free)
        // The keyboard argument is captured here and passed on only when the button is tapped.
        btnNoticeAction.setOnClickListener { listener?.onPremiumRequired(keyboard) }
    }

    fun applyTheme() {
        val isDark = ThemeUtils.isDarkTheme(context)
        with(binding) {
            val contentColor = getContextColor(
                context,
                if (isDark) R.color.white_80 else R.color.black_80
            )
            // The colour filter tints the icon with the same colour as the text.
            ivNoticeIcon.setColorFilter(contentColor)
            tvNoticeTitle.setTextColor(contentColor)
            tvNoticeDesc.setTextColor(contentColor)
            btnNoticeAction.setTextColor(ThemeUtils.getAccentColor(context))
        }
    }

    companion object
}
