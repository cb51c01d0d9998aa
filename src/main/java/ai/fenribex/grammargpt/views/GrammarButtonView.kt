/*
 * A rounded button that inflates its layout once and is then restyled through bind, which reads
 * one GrammarButtonModel and sets the background and shadow, the title's size and weight, the left
 * icon or loading indicator, the right icon, the promotion badge, the horizontal placement and the
 * container height. Some steps act only when a field asks for a change, so a reused view keeps an
 * earlier text size, left icon or height where the model leaves them unset.
 */
package ai.fenribex.grammargpt.views

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.LayoutGrammarButtonBinding
import ai.fenribex.grammargpt.ext.getContextColor
import ai.fenribex.grammargpt.ext.observeLifecycle
import ai.fenribex.grammargpt.utils.CustomTypefaceSpan
import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import co.solvaza.library.extension.dpToPx
import unnamed.DeviceUtils
import unnamed.FontProvider

class GrammarButtonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    lateinit var binding: LayoutGrammarButtonBinding

    init {
        binding = LayoutGrammarButtonBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * Overloads View.setBackgroundColor by parameter type; each colour pairs a ripple drawable for
     * the container with a shadow colour set on the root.
     */
    private fun setBackgroundColor(grammarButtonColor: GrammarButtonColor) {
        when (grammarButtonColor) {
            GrammarButtonColor.GREEN -> {
                binding.container.background = ContextCompat.getDrawable(context, R.drawable.bg_ripple_daynight_green_radius_16)
                binding.root.setShadowColor(context.getContextColor(R.color.color_shadow_green))
            }

            GrammarButtonColor.BLUE -> {
                binding.container.background = ContextCompat.getDrawable(context, R.drawable.bg_ripple_daynight_blue_radius_16)
                binding.root.setShadowColor(context.getContextColor(R.color.color_shadow_blue))
            }
        }
    }

    fun bind(param: GrammarButtonModel) {
        // background
        setBackgroundColor(param.color)

        // compact
        if (param.isCompact) {
            binding.tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        }

        // smaller text size on tablets
        if (param.isAdaptive) {
            // This runs after the compact step, so an adaptive model overrides the compact 14sp: a
            // tablet gets 14sp and any other device gets 16sp.
            val textSize = if (DeviceUtils.isTablet(binding.tvTitle.context)) 14f else 16f
            binding.tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
        }

        // left
        binding.viewLeft.isVisible = param.isLoading || param.leftIcon != null
        // A non-positive id hides the icon, and a null leftIcon leaves icLeft as the last bind set
        // it.
        if (!param.isLoading) {
            param.leftIcon?.let { leftIcon ->
                if (leftIcon > 0) {
                    binding.icLeft.isVisible = true
                    binding.icLoading.isVisible = false
                    binding.icLeft.setImageResource(leftIcon)
                } else {
                    binding.icLeft.isVisible = false
                }
            }
        }

        // loading
        binding.icLoading.isVisible = param.isLoading
        // Loading takes priority over the left icon; the isAnimating checks keep repeated binds
        // from restarting a running animation.
        if (param.isLoading) {
            binding.icLeft.isVisible = false
            if (!binding.icLoading.isAnimating) {
                binding.icLoading.playAnimation()
            }
        } else {
            if (binding.icLoading.isAnimating) {
                binding.icLoading.cancelAnimation()
            }
        }

        // text
        binding.tvTitle.text = param.title

        // bold text
        if (param.isBold) {
            // The span runs from 0 to the title's length and replaces the plain text set just
            // above.
            val typeface = FontProvider.getTypeface(context, true)
            val boldSpannable = SpannableString(param.title)
            val typefaceSpan = CustomTypefaceSpan(typeface = typeface)
            boldSpannable.setSpan(
                typefaceSpan,
                0,
                param.title?.length ?: 0,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            binding.tvTitle.text = boldSpannable
        }

        // right
        param.rightIcon?.let { rightIcon ->
            if (rightIcon > 0) {
                // A null or non-positive id hides the right icon, so its state is reset on every
                // bind.
                binding.icRight.isVisible = true
                binding.icRight.setImageResource(rightIcon)
            } else {
                binding.icRight.isVisible = false
            }
        } ?: run {
            binding.icRight.isVisible = false
        }

        // layout left and title side by side
        val horizontalBias = when (param.gravity) {
            // START and LEFT give bias 0, END and RIGHT give 1, and any other gravity, such as
            // CENTER, gives 0.5; viewLeft and tvTitle get the same bias so they move together.
            Gravity.START -> 0f
            Gravity.END -> 1f
            Gravity.LEFT -> 0f
            Gravity.RIGHT -> 1f
            else -> 0.5f
        }
        (binding.viewLeft.layoutParams as ConstraintLayout.LayoutParams).apply {
            this.horizontalBias = horizontalBias
            // Assigning the params back makes the view request a new layout with the changed bias.
            binding.viewLeft.layoutParams = this
        }
        (binding.tvTitle.layoutParams as ConstraintLayout.LayoutParams).apply {
            this.horizontalBias = horizontalBias

            // reset margin
            when (param.gravity) {
                // Every branch sets both margins, 16dp on the side the title leans to and zero on
                // the other, so no margin from an earlier bind survives.
                Gravity.START -> {
                    marginStart = dpToPx(16)
                    marginEnd = 0
                }

                Gravity.END -> {
                    marginEnd = dpToPx(16)
                    marginStart = 0
                }

                Gravity.LEFT -> {
                    marginStart = dpToPx(16)
                    marginEnd = 0
                }

                Gravity.RIGHT -> {
                    marginEnd = dpToPx(16)
                    marginStart = 0
                }

                else -> {
                    marginStart = 0
                    marginEnd = 0
                }
            }
            binding.tvTitle.layoutParams = this
        }

        // promotion
        binding.icPromoted.isVisible = param.isPromoted

        // container height
        param.containerHeight?.let { containerHeight ->
            binding.container.layoutParams = binding.container.layoutParams.apply {
                // The value goes straight into the layout height, so it is in pixels or a
                // LayoutParams constant.
                this.height = containerHeight
            }
        }
    }

    fun bindLifecycle(lifecycleOwner: LifecycleOwner) {
        // Hands the owner to the loading icon's observeLifecycle extension; bind never does this
        // itself.
        binding.icLoading.observeLifecycle(lifecycleOwner)
    }
}
