/*
 * Chooses text from the focused editor to translate: the selected span when one exists, otherwise
 * the whole extracted text. Blank input shows a centered two-second tooltip and returns early.
 * Otherwise the translate tab is selected, the translate keyboard is filled with the text and
 * range, and the request goes through requestWithLimit.
 */
package ai.fenribex.grammargpt.feature.keyboard.core

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.LayoutKeyboardLimitTooltipV2Binding
import ai.fenribex.grammargpt.feature.keyboard.view.KeyboardTabFeature
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow
import kotlinx.coroutines.withContext
import unnamed.KeyboardTooltip
import unnamed.safeDismiss
import kotlinx.coroutines.Dispatchers
import unnamed.getPrimaryButtonColor
import unnamed.getPrimaryTextColor

suspend fun KeyboardIME.runTranslateRequest() {
    val et = withContext(Dispatchers.IO) { extractedTextForTranslate() }
    val wholeText = et?.text?.toString() ?: ""
    val selStart = et?.selectionStart ?: 0
    val selEnd = et?.selectionEnd ?: 0
    // A selection from 3 to 8 takes characters 3 through 7; a bare caret has equal offsets and
    // counts as no selection.
    val hasSelection = selEnd > selStart
    val textToTranslate = if (hasSelection) {
        wholeText.substring(selStart, selEnd)
    } else {
        wholeText
    }
    val selectionRange = if (hasSelection) selStart..selEnd else null

    // A null extraction becomes empty text and lands here, as does whitespace-only text.
    if (textToTranslate.isBlank()) {
        val rootView = binding?.root
        val msg = getString(R.string.no_input_to_translate)
        if (rootView != null) {
            // Keeps a single tracked tooltip by closing any previous one first.
            KeyboardTooltip.currentPopup?.dismiss()
            val popupView =
                LayoutKeyboardLimitTooltipV2Binding.inflate(LayoutInflater.from(rootView.context))
            popupView.rootView.setCardBackgroundColor(rootView.context.getPrimaryButtonColor())
            popupView.tvTooltipMessage.setTextColor(rootView.context.getPrimaryTextColor())
            popupView.tvTooltipMessage.text = msg

            val density = rootView.context.resources.displayMetrics.density
            // At density 2.0 this is 32 px horizontally and 24 px vertically.
            val paddingHorizontal = (16 * density).toInt()
            val paddingVertical = (12 * density).toInt()
            popupView.tvTooltipMessage.setPadding(
                paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical
            )
            // Limits text width to the screen width minus both side paddings.
            popupView.tvTooltipMessage.maxWidth =
                rootView.context.resources.displayMetrics.widthPixels - paddingHorizontal * 2

            val popup = PopupWindow(
                popupView.root,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                false // not focusable
            ).apply {
                setBackgroundDrawable(android.graphics.drawable.ColorDrawable(android.graphics.Color.TRANSPARENT))
                isOutsideTouchable = false
                elevation = 8f
                // Clears the shared reference only if it still points here, so a newer tooltip
                // stays tracked.
                setOnDismissListener {
                    if (KeyboardTooltip.currentPopup === this) KeyboardTooltip.currentPopup = null
                }
            }

            popup.showAtLocation(rootView, Gravity.CENTER, 0, 0)
            KeyboardTooltip.currentPopup = popup

            // Closes the tooltip two seconds after showing it.
            rootView.postDelayed({ popup.safeDismiss() }, 2000L)
        }
        return
    }

    stateHolder.selectedTab = KeyboardTabFeature.TRANSLATE
    translateKeyboard?.setInputText(textToTranslate, selectionRange)
    requestWithLimit(null) {
        requestTranslateKeyboard(textToTranslate, selectionRange)
    }
}
