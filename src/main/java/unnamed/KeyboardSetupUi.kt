/*
 * Turns a numeric setup step into the look of the keyboard setup views. The step decides which
 * circles are green or checked, which connector and label are highlighted, and what the badge
 * says. Label styling loads typefaces from assets on first use and keeps them in FontCache for
 * later calls. Separate helpers switch the fragment between its setup and configuration containers
 * by showing one and hiding the other two.
 */
package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.FragmentKeyboardSetupBinding
import ai.fenribex.grammargpt.databinding.ViewKeyboardStatusV1Binding
import ai.fenribex.grammargpt.databinding.ViewKeyboardStatusV2Binding
import android.content.Context
import android.graphics.Typeface
import android.widget.TextView
import androidx.core.content.ContextCompat

/**
 * Worked example: step 2 puts a check on ivStepEnable, a green background on ivStepSelect and
 * gossamer on the left connector, and bolds only the Select label. Step 1 leaves ivStepEnable
 * green without a check and bolds only Enable. ivStepReady, the right connector and the Ready
 * label stay inactive for every step.
 */
fun applyStepState(binding: ViewKeyboardStatusV2Binding, context: Context, step: Int) {
    val activeGreen = R.drawable.bg_green_circle_34
    val inactiveDot = R.drawable.bg_step_dot_inactive
    val textActive = ContextCompat.getColor(context, R.color.gossamer)
    val textInactive = ContextCompat.getColor(context, R.color.color_daynight_black10)

    binding.ivStepEnable.setBackgroundResource(activeGreen)
    // A resource id of 0 leaves the view without an image, so below step 2 the circle shows only
    // its background.
    binding.ivStepEnable.setImageResource(if (step >= 2) R.drawable.ic_check_black else 0)

    when {
        step >= 2 -> {
            binding.ivStepSelect.setBackgroundResource(activeGreen)
            binding.ivStepSelect.setImageDrawable(null)
            binding.ivStepReady.setBackgroundResource(inactiveDot)
            binding.ivStepReady.setImageDrawable(null)
        }

        // Step 1 and every lower step set these views identically; they differ only in which label
        // becomes active below.
        step == 1 -> {
            binding.ivStepSelect.setBackgroundResource(inactiveDot)
            binding.ivStepSelect.setImageDrawable(null)
            binding.ivStepReady.setBackgroundResource(inactiveDot)
            binding.ivStepReady.setImageDrawable(null)
        }

        else -> {
            binding.ivStepSelect.setBackgroundResource(inactiveDot)
            binding.ivStepSelect.setImageDrawable(null)
            binding.ivStepReady.setBackgroundResource(inactiveDot)
            binding.ivStepReady.setImageDrawable(null)
        }
    }

    binding.vStepConnectorLeft.setBackgroundColor(
        if (step >= 2) textActive else textInactive,
    )
    binding.vStepConnectorRight.setBackgroundColor(textInactive)

    setLabelStyle(binding.tvLabelEnable, context, isActive = step == 1)
    setLabelStyle(binding.tvLabelSelect, context, isActive = step == 2)
    setLabelStyle(binding.tvLabelReady, context, isActive = false)

    // The badge formats the current step against a fixed total of 2, so step 1 passes 1 and 2 to
    // the format string.
    binding.tvStepBadge.text = context.getString(
        R.string.keyboard_status_badge_step_format,
        step,
        2,
    )
}

fun updateDotIndicator(binding: ViewKeyboardStatusV1Binding, step: Int) {
    // The dots are listed in reverse, so step 0 selects viewDot3 and step 2 selects viewDot1. Any
    // step outside 0..2 leaves all three unselected.
    val dots = listOf(binding.viewDot3, binding.viewDot2, binding.viewDot1)
    dots.forEachIndexed { index, view ->
        view.setBackgroundResource(
            if (index == step) R.drawable.ic_dot_green_selected else R.drawable.ic_dot_green_unselected,
        )
    }
}

fun setLabelStyle(
    textView: TextView,
    context: Context,
    isActive: Boolean,
) {
    // A cached typeface skips asset loading; bold and regular are cached separately.
    val cached = if (isActive) FontCache.boldTypeface else FontCache.regularTypeface
    val typeface = when {
        cached != null -> cached
        else -> try {
            Typeface.createFromAsset(
                context.assets,
                if (isActive) "fonts/NotoSansDisplay-Bold.ttf" else "fonts/NotoSansDisplay-Regular.ttf",
            ).also {
                // Loaded fonts are cached; the default fallback is not
                if (isActive) {
                    FontCache.boldTypeface = it
                } else {
                    FontCache.regularTypeface = it
                }
            }
        } catch (e: Exception) {
            // Any exception while opening the asset falls back to the default typeface for both
            // weights, so a later call tries the asset again.
            Typeface.DEFAULT
        }
    }
    textView.typeface = typeface
    // Active labels use gossamer, the same color applyStepState gives a filled connector.
    textView.setTextColor(
        ContextCompat.getColor(
            context,
            if (isActive) R.color.gossamer else R.color.color_daynight_black60,
        ),
    )
}

fun showSetupLayout(binding: FragmentKeyboardSetupBinding) {
    ViewUtils.show(binding.clSetupKeyboard)
    ViewUtils.hide(binding.clExploreKeyboard)
    ViewUtils.hide(binding.clConfigurationKeyboard)
}

fun showConfigurationLayout(binding: FragmentKeyboardSetupBinding) {
    ViewUtils.hide(binding.clSetupKeyboard)
    ViewUtils.hide(binding.clExploreKeyboard)
    ViewUtils.show(binding.clConfigurationKeyboard)
}
