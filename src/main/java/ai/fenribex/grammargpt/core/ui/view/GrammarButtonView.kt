/*
 * Builds a button from an inflated layout and restyles it entirely from one TextSpanStyle passed
 * to bindParams. bindParams picks background and shadow by color, resizes the title, swaps the
 * left icon for a loading animation, can set the title in a bold font, shows an end icon, and
 * places the title and left view by gravity through horizontal bias and margins. Only the views
 * hold state between calls, so each bindParams call should carry the full wanted state.
 * observeLoading hands the loading view to a lifecycle-bound helper.
 */
package ai.fenribex.grammargpt.core.ui.view

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.ui.span.CustomTypefaceSpan
import ai.fenribex.grammargpt.databinding.LayoutGrammarButtonBinding
import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import co.solvaza.library.extension.dpToPx
import unnamed.FontCache
import unnamed.TextSpanStyle
import unnamed.observeDrawableWhenDisable

class GrammarButtonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    /**
     * Inflated without attaching, then added as the single child in init.
     */
    private val binding = LayoutGrammarButtonBinding.inflate(
        LayoutInflater.from(context),
        this,
        false
    )

    init {
        addView(binding.root)
    }

    /**
     * Takes a GrammarButtonColor rather than an Int, so it does not override
     * View.setBackgroundColor; each branch sets both the container drawable and the root's shadow
     * color.
     */
    private fun setBackgroundColor(grammarButtonColor: GrammarButtonColor) {
        when (grammarButtonColor) {
            GrammarButtonColor.GREEN -> {
                binding.container.background = ContextCompat.getDrawable(
                    context,
                    R.drawable.bg_ripple_daynight_green_radius_16
                )
                binding.root.setShadowColor(
                    ContextCompat.getColor(context, R.color.color_shadow_green)
                )
            }

            GrammarButtonColor.BLUE -> {
                binding.container.background = ContextCompat.getDrawable(
                    context,
                    R.drawable.bg_ripple_daynight_blue_radius_16
                )
                binding.root.setShadowColor(ContextCompat.getColor(context, R.color.color_shadow_blue))
            }
        }
    }

    fun bindParams(param: TextSpanStyle) {
        setBackgroundColor(param.color)
        val titleTextView = binding.tvTitle
        // Text size is only ever set, never reset: if both underlined and italic are true the
        // italic size wins because it runs last, and if neither is true the size from an earlier
        // call stays.
        if (param.underlined) {
            titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        }

        if (param.italic) {
            val isSmallScreen = titleTextView.context.resources.getBoolean(R.bool.isSmallScreen)
            if (isSmallScreen) {
                titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            } else {
                titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            }
        }
        val viewLeft = binding.viewLeft
        viewLeft.visibility = if (param.loading) View.VISIBLE else View.GONE
        val icLeft = binding.icLeft
        val icLoading = binding.icLoading
        icLoading.visibility = if (param.loading) View.VISIBLE else View.GONE

        // The isAnimating checks keep repeated binds with the same loading value from restarting
        // or re-cancelling the animation.
        if (param.loading) {
            icLeft.visibility = View.GONE
            if (!icLoading.isAnimating) {
                icLoading.playAnimation()
            }
        } else {
            icLeft.visibility = View.VISIBLE
            if (icLoading.isAnimating) {
                icLoading.cancelAnimation()
            }
        }

        // Set the title text, and apply the bold typeface if needed.
        val content = param.title
        titleTextView.text = content
        if (param.strikethrough) {
            // The bold typeface is cached after the first load; falls back to the default typeface
            val boldTypeface: Typeface = FontCache.boldTypeface ?: try {
                Typeface.createFromAsset(context.assets, "fonts/NotoSansDisplay-Bold.ttf").also {
                    FontCache.boldTypeface = it
                }
            } catch (e: Exception) {
                Typeface.DEFAULT
            }
            // The span covers the whole title, from 0 to its length.
            val spannable = SpannableString(content)
            spannable.setSpan(
                CustomTypefaceSpan(boldTypeface),
                0,
                content?.length ?: 0,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
            titleTextView.text = spannable
        }

        val icRight = binding.icRight
        // endIndex is used as a drawable resource id; null or a value of 0 or less hides the icon.
        param.endIndex?.let {
            if (it > 0) {
                icRight.visibility = View.VISIBLE
                icRight.setImageResource(it)
            } else {
                icRight.visibility = View.GONE
            }
        } ?: run {
            icRight.visibility = View.GONE
        }

        // START and LEFT give bias 0, END and RIGHT give 1, and any other gravity, for example
        // CENTER, gives 0.5.
        val bias = when (param.gravity) {
            Gravity.START -> 0f
            Gravity.END -> 1f
            Gravity.LEFT -> 0f
            Gravity.RIGHT -> 1f
            else -> 0.5f
        }
        (viewLeft.layoutParams as ConstraintLayout.LayoutParams).apply {
            horizontalBias = bias
            // Assigning the params back requests a new layout, so the changed bias takes effect.
            viewLeft.layoutParams = this
        }
        (titleTextView.layoutParams as ConstraintLayout.LayoutParams).apply {
            horizontalBias = bias
            // A side-aligned title gets a 16dp margin on the side it sits against, with the other
            // margin cleared; any other gravity clears both margins.
            when (param.gravity) {
                Gravity.START -> {
                    marginStart = 16.dpToPx()
                    marginEnd = 0
                }
                Gravity.END -> {
                    marginEnd = 16.dpToPx()
                    marginStart = 0
                }
                Gravity.LEFT -> {
                    marginStart = 16.dpToPx()
                    marginEnd = 0
                }
                Gravity.RIGHT -> {
                    marginEnd = 16.dpToPx()
                    marginStart = 0
                }
                else -> {
                    marginStart = 0
                    marginEnd = 0
                }
            }
            titleTextView.layoutParams = this
        }

        val icPromoted = binding.icPromoted
        // Hidden on every bind, whatever the param holds.
        icPromoted.visibility = View.GONE

        // startIndex, when present, becomes the container height in pixels; null leaves the
        // current height as it is.
        param.startIndex?.let {
            binding.container.apply {
                layoutParams = layoutParams.apply {
                    height = it
                }
            }
        }
    }

    fun observeLoading(lifecycleOwner: LifecycleOwner) {
        binding.icLoading.observeDrawableWhenDisable(lifecycleOwner, true)
    }
}
