/*
 * Fills the keyboard setup screen for one of three states, checked in order: the V2 flag, then
 * first-time setup, else the V1 status card. Each branch works on optional bindings in params and
 * skips its work when the binding it needs is null.
 */
package unnamed

import ai.fenribex.grammargpt.R

import android.view.Gravity
import androidx.core.content.ContextCompat

class KeyboardSetupStateRenderer : KeyboardSetupUIUpdater {
    override fun render(params: KeyboardSetupUIUpdateParam) {
        // Without a root binding there is nothing to fill, so the call ends silently.
        val binding = params.binding ?: return
        val context = binding.root.context

        // The V2 flag takes priority over firstTimeSetupKeyboard, because the return below skips
        // both later branches.
        if (params.isKeyboardV2Enabled) {
            // Setup views are reset before the status card is filled; if v2Status is null, only
            // the reset happens.
            resetSetupViews(binding)
            params.v2Status?.let { status ->
                status.layoutEnableSwitch.show()
                status.layoutActive.hide()
                bindStatusV2(status, context, 2)
                status.tvStatusTitle.setText(R.string.text_switch_to_grammar_keyboard)
                status.tvStatusSubtitle.setText(R.string.choose_grammar_keyboard_as_your_active_keyboard)
                status.ivStatusPreview.setImageResource(R.drawable.keyboard_setup_guide_switch)
                status.tvStatusActionText.setText(R.string.switch_keyboard)
                status.ivStatusActionIcon.setImageResource(R.drawable.ic_reload)
            }
            return
        }

        if (params.firstTimeSetupKeyboard) {
            showFirstTimeSetup(binding)

            // The turn-on step is shown as done (check shown, step label hidden) and its root is
            // then set not visible, so the switch step is the active one and finish stays
            // inactive.
            binding.turnOnGrammarKeyboardItem.viewBinding.apply {
                tvStepSetupKeyboard.hide()
                llSetupKeyboard.show()
                ivCheck.show()
                tvTitle.setTextColor(getColor(tvTitle.context, R.color.color_daynight_black80))
                root.setVisible(false)
            }

            binding.switchToGrammarItem.showActiveState()
            binding.finishItem.showInactiveState()
        } else {
            resetSetupViews(binding)
            params.v1Status?.let { status ->
                status.ivActionKeyboardCheck.hide()
                status.llActionKeyboard.background = getDrawable(context, R.drawable.bg_button_green_radius_16)
                status.tvActionKeyboard.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    ContextCompat.getDrawable(context, R.drawable.ic_arrow_right),
                    null,
                )
                status.tvActionKeyboard.setTextColor(ContextCompat.getColor(context, R.color.white))
                status.tvActionKeyboard.gravity = Gravity.CENTER_VERTICAL
                status.tvActionKeyboard.text = context.getString(R.string.text_switch_to_grammar_keyboard)
                bindStatusV1(status, 1)
            }
        }
    }
}
