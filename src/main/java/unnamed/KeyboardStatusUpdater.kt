/*
 * Puts the keyboard setup screen into its running state when bind is called. Nothing happens when
 * params.binding is null; otherwise KeyboardSetupUi.prepare runs first, and a null status block
 * for the chosen version skips the rest.
 */
package unnamed

import ai.fenribex.grammargpt.R
import android.view.Gravity
import androidx.core.content.ContextCompat

class KeyboardStatusUpdater : KeyboardStatusBindable {
  override fun bind(params: KeyboardSetupUIUpdateParam) {
    params.binding?.let { binding ->
      KeyboardSetupUi.prepare(binding)
      // The V2 flag picks the block: V2 hides the enable switch and shows the active layout with
      // an underlined link, V1 restyles the action button.
      if (params.isKeyboardV2Enabled) {
        params.v2Status?.let { v2Status ->
          ViewVisibility.hide(v2Status.layoutEnableSwitch)
          ViewVisibility.visible(v2Status.layoutActive)
          v2Status.tvLearnHowToUse.paint.isUnderlineText = true
        }
      } else {
        val context = binding.rootView.context
        params.v1Status?.let { status ->
          status.llActionKeyboard.background = Drawables.getDrawable(
            context,
            R.drawable.bg_item_button_secondary_radius_16_divider
          )
          ViewVisibility.visible(status.ivActionKeyboardCheck)
          status.tvActionKeyboard.apply {
            // Clearing all compound drawables leaves the centered text as the only content of the
            // button.
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            setTextColor(
              ContextCompat.getColor(
                context,
                R.color.color_button_green
              )
            )
            text = context.getString(R.string.keyboard_is_running)
            gravity = Gravity.CENTER
          }
          KeyboardSetupUi.applyStatus(status, 2)
        }
      }
    }
  }
}
