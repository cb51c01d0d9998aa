/*
 * Chooses one of three screen states from the update parameters and applies it to the keyboard
 * setup views. The V2 flag takes precedence over the first-time flag, so both true still gives the
 * V2 state. The V2 and V1 paths hide the legacy views and then fill their own status views only
 * when those are supplied, while the first-time path shows the legacy views and highlights only
 * the first step.
 */
package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.FragmentKeyboardSetupBinding

import android.content.Context
import android.view.Gravity
import androidx.core.content.ContextCompat

/**
 * Applies UI state to keyboard setup screens based on keyboard version and setup state.
 */
class KeyboardSetupStateApplier : KeyboardSetupStateHandler {

    override fun applyState(params: KeyboardSetupUIUpdateParam) {
        // With a null binding nothing is changed.
        val binding = params.binding ?: return
        val context = binding.root.context

        when {
            params.isKeyboardV2Enabled -> applyV2State(binding, context, params)
            params.firstTimeSetupKeyboard -> applyLegacyFirstTimeState(binding)
            else -> applyV1State(binding, context, params)
        }
    }

    /**
     * Keyboard V2 state: shows the step for switching on the keyboard.
     */
    private fun applyV2State(
        binding: FragmentKeyboardSetupBinding,
        context: Context,
        params: KeyboardSetupUIUpdateParam
    ) {
        // Ensure legacy views are hidden
        KeyboardSetupUi.hideLegacyViews(binding)

        // When v2Status is null only the legacy views are hidden.
        params.v2Status?.let { views ->
            views.layoutEnableSwitch.show()
            views.layoutActive.invisible()
            KeyboardSetupUi.bindV2Status(views, context, 1)
            views.tvStatusTitle.setText(R.string.text_turn_on_grammar_keyboard)
            views.tvStatusSubtitle.setText(R.string.tap_to_switch_on_grammar_keyboard_in_settings)
            views.ivStatusPreview.setImageResource(R.drawable.keyboard_setup_guide_enable)
            views.tvStatusActionText.setText(R.string.text_turn_on_grammar_keyboard)
            views.ivStatusActionIcon.setImageResource(R.drawable.ic_arrow_right_v3)
        }
    }

    /**
     * Legacy first-time setup state (isKeyboardV2Enabled = false, firstTimeSetupKeyboard = true).
     */
    private fun applyLegacyFirstTimeState(binding: FragmentKeyboardSetupBinding) {
        KeyboardSetupUi.showLegacyViews(binding)

        // Only the turn-on step is highlighted; the switch and finish steps are reset, so a
        // repeated call leaves the same result.
        binding.turnOnGrammarKeyboardItem.highlight()
        binding.switchToGrammarItem.unhighlight()
        binding.finishItem.unhighlight()
    }

    /**
     * Keyboard V1 state: simple button view.
     */
    private fun applyV1State(
        binding: FragmentKeyboardSetupBinding,
        context: Context,
        params: KeyboardSetupUIUpdateParam
    ) {
        KeyboardSetupUi.hideLegacyViews(binding)

        // When v1Status is null the screen keeps only the legacy views hidden; otherwise text,
        // background and gravity are set before bindV1Status is called with 0.
        params.v1Status?.let { views ->
            views.llActionKeyboard.background =
                ContextCompat.getDrawable(context, R.drawable.bg_button_green_radius_16)
            views.tvActionKeyboard.gravity = Gravity.CENTER_VERTICAL
            views.tvActionKeyboard.text = context.getString(R.string.text_turn_on_grammar_keyboard)

            KeyboardSetupUi.bindV1Status(views, 0)
        }
    }
}
