/*
 * Wraps an inflated text field and clear button in a horizontal, bottom-aligned row whose field
 * never raises the system soft keyboard on focus and whose input connection is handed out through
 * this layout. A touch on the field runs activateInput, which enables and focuses it. Focus
 * changes then repaint the background and hint colours through updateHintColors, and so do height
 * changes and becoming visible. The clear button tracks whether the text is empty. disableInput,
 * showPrompt and deactivateFocus each lock the field to a different degree, and of these only
 * disableInput stops a later press from re-enabling it.
 */
package ai.fenribex.grammargpt.views

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.LayoutKeyboardInputV2Binding
import ai.fenribex.grammargpt.ext.hide
import ai.fenribex.grammargpt.ext.limitInputLength
import ai.fenribex.grammargpt.ext.show

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import unnamed.BackgroundDrawables
import unnamed.ThemeUtils

class KeyboardInputViewV2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : LinearLayout(context, attrs) {

    private val binding =
        LayoutKeyboardInputV2Binding.inflate(LayoutInflater.from(context), this)

    /**
     * Only setLimitedCharacters changes this; the code here never applies the 1000 default to the
     * field.
     */
    private var charLimit = 1000
    var onClearClick: (() -> Unit)? = null
    var onFocusListener: (() -> Unit)? = null
    var onUserTouchListener :(()->Unit)? = null
    init {
        orientation = HORIZONTAL
        gravity = Gravity.BOTTOM
        // Focusing the field does not pop up the system soft keyboard, so focus can be given on
        // every touch without the keyboard appearing.
        binding.etInput.showSoftInputOnFocus = false
            // On finger lift the field is activated first, so it is enabled and focused by the
            // time onUserTouchListener runs; requestFocus inside activateInput may already have
            // fired onFocusListener.
            binding.etInput.setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_UP) {
                    // Handle full focus here
                    activateInput()
                    onUserTouchListener?.invoke()
                }
                false // allow other touch behaviors like selection
            }
        // Losing focus hides the cursor, but gaining focus does not show it; activateInput turns
        // the cursor back on.
        binding.etInput.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) onFocusListener?.invoke() else binding.etInput.isCursorVisible = false
            updateHintColors(hasFocus)
        }
        binding.etInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Whitespace counts as text here, unlike in activateInput: text of two spaces shows
            // the button here, yet activateInput hides it because it checks the trimmed value.
            override fun afterTextChanged(editable: Editable?) {
                if (editable != null && editable.isNotEmpty()) {
                    // Show clear button when there's text
                    binding.ivClear.show()
                } else {
                    binding.ivClear.hide()
                }
            }
        })

        // clearInput empties the text, which hides the button through afterTextChanged before
        // onClearClick runs.
        binding.ivClear.setOnClickListener {
            clearInput()
            onClearClick?.invoke()
        }

        updateTheme()
    }

    fun clearInput() {
        binding.etInput.text?.clear()
    }

    /**
     * Clearing isClickable is what stops dispatchTouchEvent from re-enabling the field on the next
     * press.
     */
    fun disableInput() {
        binding.etInput.isEnabled = false
        binding.etInput.isClickable = false
    }

    /**
     * Restores only enabled and clickable; focusability removed by deactivateFocus or showPrompt
     * comes back only through activateInput.
     */
    fun enableInput() {
        binding.etInput.isEnabled = true
        binding.etInput.isClickable = true
    }


    /**
     * Focusability is set before requestFocus because a non-focusable view cannot take focus. The
     * clear button here follows the trimmed text.
     */
    fun activateInput() {
        binding.etInput.isEnabled = true
        binding.etInput.isClickable = true
        binding.etInput.isFocusable = true
        binding.etInput.isFocusableInTouchMode = true
        binding.etInput.isCursorVisible = true
        binding.etInput.requestFocus()
        moveCursorToEnd()
        val text = getUserInput()
        val clearBtn = binding.ivClear
        if (text.isNotEmpty()) {
            clearBtn.show()
        } else {
            clearBtn.hide()
        }

    }

    /**
     * Leaves the field enabled, so a later touch still reaches the touch listener, which calls
     * activateInput.
     */
    fun deactivateFocus() {
        binding.etInput.isFocusable = false
        binding.etInput.isFocusableInTouchMode = false
        binding.etInput.isCursorVisible = false
    }

    fun isInputFocused(): Boolean {
        return binding.etInput.isFocused
    }


    /**
     * Any failure of setSelection is swallowed, and the cursor stays where it was.
     */
    fun moveCursorToEnd() {
        try {
            val length = binding.etInput.text?.length ?: 0
            binding.etInput.setSelection(length)
        } catch (t: Throwable) {
        }
    }

    /**
     * Shows read-only text, and the clear button stays visible even for an empty prompt,
     * overriding afterTextChanged. isClickable is left as it was, so a clickable field is
     * re-enabled by the next press through dispatchTouchEvent.
     */
    fun showPrompt(prompt: String) {
        binding.etInput.setText(prompt)
        binding.etInput.isEnabled = false
        binding.etInput.isFocusable = false
        binding.etInput.isFocusableInTouchMode = false
        binding.etInput.isCursorVisible = false
        moveCursorToEnd()
        val clearBtn = binding.ivClear
        clearBtn.show()
    }

    /**
     * Tints the clear icon white or black depending on night mode and sets the text colour, then
     * rebuilds the background and hint for the current focus.
     */
    fun updateTheme() {
        val isNightMode = ThemeUtils.isNightMode(context)
        binding.ivClearIcon.setColorFilter(
            ContextCompat.getColor(
                context,
                if (isNightMode) R.color.white else R.color.black
            )
        )
        binding.etInput.setTextColor(ThemeUtils.getTextColor(context))
        updateHintColors(isInputFocused())
    }

    fun updateHintColors(focused: Boolean) {
        val isNightMode = ThemeUtils.isNightMode(context)
        val density = resources.displayMetrics.density
        val cornerRadius = 20 * density
        // The value passed as elevation is 20dp capped at half the view height. With density 2
        // that is 40px, so a 60px-high view gets 30px, while a view not yet measured (height 0)
        // gets 30dp, which is 60px.
        val elevation = if (height > 0) {
            minOf(cornerRadius, height / 2f)
        } else {
            30 * density
        }
        // The focused background also takes the zomp colour and a 1dp value truncated to whole
        // pixels; for example, density 2.75 gives 2.
        if (focused) {
            binding.root.background = BackgroundDrawables.createFocusedBackground(
                ThemeUtils.getSurfaceColor(context),
                ContextCompat.getColor(context, R.color.zomp),
                elevation,
                (1 * density).toInt(),
            )
        } else {
            binding.root.background = BackgroundDrawables.createBackground(
                ThemeUtils.getSurfaceColor(context),
                null,
                elevation,
            )
        }
        // Focused hints use the 80 colour variants and unfocused hints the 30 ones, chosen by
        // night mode.
        var hintColor: Int
        if (focused) {
            hintColor = if (isNightMode) {
                ContextCompat.getColor(context, R.color.white_80)
            } else {
                ContextCompat.getColor(context, R.color.black_80)
            }
        } else {
            hintColor = if (isNightMode) {
                ContextCompat.getColor(context, R.color.white_30)
            } else {
                ContextCompat.getColor(context, R.color.black_30)
            }
        }
        binding.etInput.setHintTextColor(hintColor)
    }

    /**
     * Returns the text untrimmed, or an empty string when the field has no text; getUserInput
     * trims it.
     */
    fun getContent(): String {
        return binding.etInput.text?.toString() ?: ""
    }

    fun getEditText() = binding.etInput

    fun getUserInput(): String {
        return (binding.etInput.text?.toString() ?: "").trim()
    }

    /**
     * An input method connecting to this layout is handed the inner field's connection, so its
     * edits land in the field.
     */
    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection? {
        return binding.etInput.onCreateInputConnection(outAttrs)
    }

    /**
     * A disabled EditText gets no touch listener calls, so a press on it is caught here and
     * re-enables it before the press is passed on; its own listener then handles ACTION_UP.
     * A field locked by disableInput (not clickable) stays locked.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.actionMasked == MotionEvent.ACTION_DOWN && !binding.etInput.isEnabled && binding.etInput.isClickable && isOnInput(ev)) {
            activateInput()
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Compares raw screen coordinates against the field's on-screen box, with left and top
     * inclusive and right and bottom exclusive. With the field at x 10 and 300px wide, rawX 309 is
     * inside and 310 is not.
     */
    private fun isOnInput(ev: MotionEvent): Boolean {
        val loc = IntArray(2)
        binding.etInput.getLocationOnScreen(loc)
        return ev.rawX >= loc[0] && ev.rawX < loc[0] + binding.etInput.width &&
            ev.rawY >= loc[1] && ev.rawY < loc[1] + binding.etInput.height
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // Only height feeds the capped radius in updateHintColors, so changes to width alone skip
        // the rebuild.
        if (h != oldh) {
            updateHintColors(isInputFocused())
        }
    }

    /**
     * This also fires when an ancestor's visibility changes, so the theme is reapplied whenever
     * this view or a parent becomes visible.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
       if(visibility==VISIBLE){
           updateTheme()
       }
    }
     /**
      * Null leaves the field unchanged. Otherwise the cursor goes to the end, and any failure
      * while setting the text is swallowed.
      */
     fun setContent(content: String?) {
        if (content != null) {
            try {
                binding.etInput.setText(content)
                binding.etInput.setSelection(content.length)
            } catch (e: Exception) {
            }
        }

    }

    /**
     * Records the limit as well as applying it, whereas setMaxLength applies a limit without
     * updating charLimit.
     */
    fun setLimitedCharacters(limit: Int) {
        charLimit = limit
        binding.etInput.limitInputLength(charLimit)
    }

    fun setMaxLength(limit: Int) {
        binding.etInput.limitInputLength(limit)
    }
}
