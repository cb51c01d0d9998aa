/*
 * Covers locked paraphrase content with a blurred backdrop and an unlock button. It starts hidden
 * and, being clickable and focusable, absorbs touches meant for views behind it. The unlock button
 * forwards clicks to whichever listener was set last, the blur setters pass straight through to
 * the backdrop view, and highlightMatch builds styled text for the caller to display. hideWithFade
 * leaves alpha at 0, so making the overlay visible again also needs alpha restored.
 */
package ai.fenribex.grammargpt.feature.paraphrase.tonelock

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.ui.span.CustomTypefaceSpan
import ai.fenribex.grammargpt.core.ui.view.BlurBackdropView
import ai.fenribex.grammargpt.databinding.ViewParaphraseLockOverlayBinding

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.core.view.updatePadding

import unnamed.DrawableReplacementSpan
import unnamed.ParaphraseUnlockListener

class ParaphraseLockOverlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    companion object {
        private const val ANIM_FADE_DURATION = 150L
    }

    /**
     * Passing this as the parent attaches the inflated layout directly as children of the overlay.
     */
    private val binding: ViewParaphraseLockOverlayBinding =
        ViewParaphraseLockOverlayBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Pixel sizes read once and handed to the drawable span that marks the match.
     */
    private val space20: Int
    private val space4: Int

    private var unlockListener: ParaphraseUnlockListener? = null

    init {
        space20 = resources.getDimensionPixelSize(R.dimen.space_20)
        space4 = resources.getDimensionPixelSize(R.dimen.space_4)

        visibility = View.GONE
        isClickable = true  // Intercept touches behind this view
        isFocusable = true

        binding.btnUnlockNow.setOnClickListener { _ ->
            unlockListener?.onUnlockClick()
        }
    }

    /**
     * Marks only the first case-insensitive match with the yellow drawable span and sets the font
     * on the text around it. For "Hello World" and "world", start is 6 and end is 11, so the
     * drawable covers 6 to 11, the font covers 0 to 6, and nothing follows the match. An empty
     * search, no match or a missing drawable returns the text unstyled.
     */
    fun highlightMatch(fullText: String, search: String?): CharSequence {
        if (search.isNullOrEmpty()) return fullText

        val startIndex = fullText.indexOf(search, ignoreCase = true)
        if (startIndex < 0) return fullText

        val drawable = ContextCompat.getDrawable(context, R.drawable.bg_draw_yellow) ?: return fullText
        val endIndex = startIndex + search.length
        // A missing or unreadable font asset gives null, and then only the drawable span is
        // applied.
        val typeface = runCatching {
            Typeface.createFromAsset(context.assets, "fonts/NotoSansDisplay-Regular.ttf")
        }.getOrNull()

        return SpannableStringBuilder(fullText).apply {
            setSpan(
                DrawableReplacementSpan(drawable, space20, space4),
                startIndex,
                endIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            if (typeface != null) {
                if (startIndex > 0) {
                    setSpan(
                        CustomTypefaceSpan(typeface),
                        0,
                        startIndex,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                if (endIndex < fullText.length) {
                    setSpan(
                        CustomTypefaceSpan(typeface),
                        endIndex,
                        fullText.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
        }
    }

    fun setOnUnlockClickListener(listener: ParaphraseUnlockListener?) {
        unlockListener = listener
    }

    fun setContentTopPadding(px: Int) {
        binding.lockContent.updatePadding(top = px)
    }

    fun setBlurOffset(topCornerRadius: Float, bottomCornerRadius: Float) {
        val backdrop: BlurBackdropView = binding.blurBackdrop
        // Exact float comparison; unchanged radii skip the rebuild and redraw.
        if (backdrop.topCornerRadius == topCornerRadius && backdrop.bottomCornerRadius == bottomCornerRadius) {
            return
        }
        backdrop.topCornerRadius = topCornerRadius
        backdrop.bottomCornerRadius = bottomCornerRadius
        backdrop.rebuild()
        backdrop.invalidate()
    }

    fun setBlurPlaceholderColor(color: Int) =
        binding.blurBackdrop.setPlaceholderColor(color)

    fun setBlurTopFade(fadePx: Float) =
        binding.blurBackdrop.setTopFade(fadePx)

    fun setCaptureSource(view: View) =
        binding.blurBackdrop.setCaptureSource(view)

    fun hideWithFade() {
        // Cancelling first stops a running fade; an end action runs only when its animation ends
        // normally, so a cancelled fade never sets GONE.
        animate().cancel()
        animate()
            .alpha(0f)
            .setDuration(ANIM_FADE_DURATION)
            .withEndAction { visibility = View.GONE }
            .start()
    }

    /**
     * Toggle visibility of the "unlock now" button.
     */
    fun setUnlockButtonVisible(visible: Boolean) {
        binding.btnUnlockNow.isVisible = visible
    }
}
