/*
 * Switches the keyboard into its voice input state. It hides the other panels and the main layout,
 * shows the voice input view and styles that view for the keyboard version. Text size, button
 * background and icon, hint colour and button top margin each take one of two values, depending on
 * whether the version counts as V2. The wave animation starts once the view has been processed.
 * Nothing happens when the params carry no binding.
 */
package unnamed

import ai.fenribex.grammargpt.R

import android.util.TypedValue
import android.view.ViewGroup

class KeyboardLayoutApplier : KeyboardBinder2 {
    override fun bind(params: KeyboardUiUpdateParams) {
        val binding = params.binding ?: return

        val layoutSuggestion = binding.layoutSuggestion
        val keyboardTabBar = binding.keyboardTabBar
        val keyboardGrammar = binding.keyboardGrammar
        val keyboardParaphrase = binding.keyboardParaphrase
        val keyboardDictionary = binding.keyboardDictionary
        val layoutLoading = binding.layoutLoading.root
        val keyboardErrorView = binding.keyboardErrorView
        val keyboardTopBar = binding.keyboardTopBar
        val keyboardTopBarV2 = binding.keyboardTopBarV2
        val stubEmojiPickup = binding.stubEmojiPicker
        // These panels are hidden first, so among them only the voice input view stays visible.
        hideViews(
            listOf(
                layoutSuggestion,
                keyboardTabBar,
                keyboardGrammar,
                keyboardParaphrase,
                keyboardDictionary,
                layoutLoading,
                keyboardErrorView,
                keyboardTopBar,
                keyboardTopBarV2,
                stubEmojiPickup,
            ),
        )

        val viewVoiceInput = binding.viewKeyboardVoiceInput
        viewVoiceInput.root.show()

        // Every styling choice below branches on this one flag, so adding a version means
        // revisiting each branch.
        val isV2 = KeyboardVersions.isV2(params.keyboardVersion)
        val context = viewVoiceInput.root.context

        // Update text size
        viewVoiceInput.tvVoiceInput.setTextSize(
            TypedValue.COMPLEX_UNIT_SP,
            if (isV2) 24f else 16f,
        )

        // Update button background based on version
        val buttonBackground = if (isV2) {
            R.drawable.bg_red_corner_24
        } else {
            R.drawable.bg_red_corner_8
        }
        viewVoiceInput.tvStopListening.setBackgroundResource(buttonBackground)

        // Update button icon
        val mainKeyboardIcon = if (isV2) {
            R.drawable.ic_keyboard
        } else {
            R.drawable.ic_main_keyboard
        }
        viewVoiceInput.icMainKeyboard.setImageResource(mainKeyboardIcon)

        // Update text color for hint text

        val textColor = if (isV2) {
            // In V2 the hint colour depends on night mode, using white_30 at night and black_30
            // otherwise, while older versions use the inverse primary button colour.
            context.getColor(
                if (context.isNightMode()) {
                    R.color.white_30
                } else {
                    R.color.black_30
                },
            )
        } else {
            context.getPrimaryButtonColorInverse()
        }
        viewVoiceInput.tvTrySayingSomething.setTextColor(textColor)

        // Update button margin
        val verticalMargin =
            if (isV2) {
                24f
            } else {
                32f
            }
        // Converts dp to pixels and truncates, e.g. 24 at density 2.75 gives 66 px, and 32 at
        // density 1.5 gives 48 px.
        val marginInPixels =
            (verticalMargin * viewVoiceInput.root.resources.displayMetrics.density).toInt()

        // Get the current layout params of the view
        val currentLayoutParams = viewVoiceInput.tvStopListening.layoutParams

        // Only margin layout params carry a top margin
        if (currentLayoutParams is ViewGroup.MarginLayoutParams) {
            // To prevent unnecessary re-layout, only apply the changes if they are actually different.
            if (currentLayoutParams.topMargin != marginInPixels) {
                // Modify the margins directly on the existing layout params.
                currentLayoutParams.topMargin = marginInPixels

                // Assign the modified params back to the view.
                viewVoiceInput.tvStopListening.layoutParams = currentLayoutParams
            }
        }

        // Posted to the view's message queue, so the animation starts after the pending show and
        // layout changes are handled.
        viewVoiceInput.root.post {
            viewVoiceInput.lottieWaveAnim.playAnimation()
        }

        val layoutMain = binding.keyboardMain
        // The main keyboard is not in the list above, so it is hidden separately here.
        layoutMain.hide()
    }
}
