/*
 * Shows an input row built around an EditText that does not open the system keyboard on focus.
 * Touch, focus and clear-button events go to optional lambdas that the host assigns.
 * updateFocusStyle rebuilds the row's background and hint color when focus, text, height or
 * visibility change. A focused row gets a filled rounded rectangle with a 1dp border, and an
 * unfocused row gets a plain rounded drawable. refreshColors recolors the clear icon and the text
 * and then restyles; it runs at construction and whenever the view becomes visible.
 */
package ai.fenribex.grammargpt.core.ui.view

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.LayoutKeyboardInputV2Binding
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.widget.addTextChangedListener
import kotlin.math.min
import unnamed.DrawableUtils
import androidx.core.content.ContextCompat
import unnamed.getPrimaryButtonColor
import unnamed.getPrimaryTextColor
import unnamed.isNightMode
import unnamed.ViewUtils

class KeyboardInputViewV2(
    context: Context, attrs: AttributeSet?
) : LinearLayout(context, attrs) {

    private val binding: LayoutKeyboardInputV2Binding
    var onUserTouchListener: (() -> Unit)? = null
    var onFocusListener: (() -> Unit)? = null
    var onClearClick: (() -> Unit)? = null
    /**
     * This default is never applied to the EditText in init; a length cap takes effect only after
     * setLimitedCharacters or setMaxLength is called.
     */
    private var characterLimit = 1000

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_keyboard_input_v2, this, true)
        // The layout is inflated with attachToRoot true and bound to this view, so binding.root is
        // this LinearLayout, and updateFocusStyle sets the background on the whole row.
        binding = LayoutKeyboardInputV2Binding.bind(this)
        orientation = HORIZONTAL
        gravity = android.view.Gravity.BOTTOM

        binding.etInput.apply {
            // Focusing the field places the cursor but does not show the system soft keyboard.
            showSoftInputOnFocus = false
            setOnTouchListener { v, event ->
                onUserTouchListener?.invoke()
                // Stops an enclosing scrolling parent from taking over the rest of the gesture;
                // returning false still lets the EditText handle the touch for focus and cursor
                // placement.
                v.getParent().requestDisallowInterceptTouchEvent(true)
                return@setOnTouchListener false
            }
            setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    onFocusListener?.invoke()
                }
                updateFocusStyle(hasFocus)
            }

            addTextChangedListener {
                // Every edit re-applies the style for the field's current focus and then redraws.
                updateFocusStyle(hasFocus())
                invalidate()
            }
        }

        binding.ivClear.setOnClickListener {
            onClearClick?.invoke()
        }
        refreshColors()
    }

    /**
     * Cập nhật background và hint color dựa trên focus state của EditText.
     */
    fun updateFocusStyle(isFocused: Boolean) {
        val isNight = context.isNightMode()
        val displayMetrics = resources.displayMetrics
        val density = displayMetrics.density
        // The radius is 20dp capped at half the height. For example, at density 3 and height 90px,
        // min(60, 45) gives 45px. Before layout, when the height is 0, it falls back to 30dp;
        // onSizeChanged restyles once a real height exists.
        var cornerRadiusPx = 20 * density

        if (height > 0) {
            cornerRadiusPx = min(cornerRadiusPx, height / 2f)
        } else {
            cornerRadiusPx = 30 * density
        }
        val colorInt = context.getPrimaryButtonColor()
        val borderWidth = (1 * density).toInt()
        binding.root.background = if (isFocused) {
            val borderColor = ContextCompat.getColor(context, R.color.zomp)
            GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                setColor(colorInt)
                cornerRadii =
                    floatArrayOf(
                        cornerRadiusPx,
                        cornerRadiusPx,
                        cornerRadiusPx,
                        cornerRadiusPx,
                        cornerRadiusPx,
                        cornerRadiusPx,
                        cornerRadiusPx,
                        cornerRadiusPx
                    )
                setStroke(borderWidth, borderColor)
            }
        } else {
            DrawableUtils.createRoundedDrawable(colorInt, null, cornerRadiusPx, null)
        }
        // Focused hints use the 80 shades and unfocused hints the 30 shades, in white at night and
        // black by day.
        val hintColor = if (isFocused && isNight) {
            ContextCompat.getColor(context, R.color.white_80)
        } else if (isFocused && !isNight) {
            ContextCompat.getColor(context, R.color.black_80)
        } else if (!isFocused && isNight) {
            ContextCompat.getColor(context, R.color.white_30)
        } else {
            ContextCompat.getColor(context, R.color.black_30)
        }
        binding.etInput.setHintTextColor(hintColor)
    }

    fun moveCursorToEnd() {
        // Any exception thrown by setSelection is discarded.
        runCatching {
            val length = binding.etInput.text?.length ?: 0
            binding.etInput.setSelection(length)
        }
    }

    fun refreshColors() {
        val isNight = context.isNightMode()
        binding.ivClearIcon.setColorFilter(ContextCompat.getColor(context, if (isNight) R.color.white else R.color.black))

        val textColor = context.getPrimaryTextColor()
        binding.etInput.setTextColor(textColor)
        // Restyles for whatever focus the field has now, so a recolor does not drop the focused
        // border.
        val hasFocus = binding.etInput.isFocused
        updateFocusStyle(hasFocus)
    }

    fun getContent(): String {
        // Returns the raw text, untrimmed, or "" when the field has no text; getUserInput trims
        // it.
        return binding.etInput.text?.toString() ?: ""
    }

    fun getEditText(): AppCompatEditText {
        return binding.etInput
    }

    fun getUserInput(): String {
        return binding.etInput.text?.toString()?.trim() ?: ""
    }

    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection? {
        // Input connections requested from this layout are created by the EditText, so text sent
        // to the row lands in the field.
        return binding.etInput.onCreateInputConnection(outAttrs)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Only the height feeds the corner radius, so a change in width alone skips the restyle.
        if (h != oldh) {
            updateFocusStyle(binding.etInput.isFocused)
        }
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // Becoming visible reapplies the colors, so a night-mode change made while the view was
        // hidden shows up.
        if (visibility == VISIBLE) {
            refreshColors()
        }
    }

    fun setContent(content: String?) {
        // A null value leaves the current text and cursor untouched.
        if (content != null) {
            try {
                binding.etInput.setText(content)
                // The cursor goes after the stored text, which a max-length filter may have
                // shortened.
                binding.etInput.setSelection(binding.etInput.text?.length ?: 0)
            } catch (e: Exception) {
                // Failures while restoring the text are ignored
            }
        }
    }

    fun setLimitedCharacters(limit: Int) {
        // Stores the limit and caps the field, while setMaxLength applies a cap without storing
        // it.
        characterLimit = limit
        ViewUtils.setMaxLength(binding.etInput, characterLimit)
    }

    fun setMaxLength(maxLength: Int) {
        ViewUtils.setMaxLength(binding.etInput, maxLength)
    }
}
