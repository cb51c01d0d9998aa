/*
 * Wraps a themed text field and a clear button for typing inside the keyboard, and reports touches
 * and focus to the host through two optional callbacks. A text watcher shows the clear icon only
 * while the field has text. The theme is reapplied each time the view becomes visible. Hosts read
 * or write the text through getContent, setContent and getEditText, and cap its length with
 * setLimitedCharacters.
 */
package ai.fenribex.grammargpt.feature.keyboard.view

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.LayoutKeyboardInputBinding
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.view.isVisible
import androidx.core.widget.doOnTextChanged
import ai.fenribex.grammargpt.ext.setMaxLength
import unnamed.createRoundedDrawable
import unnamed.getPrimaryButtonColor
import unnamed.hide
import unnamed.isNightMode

class KeyboardInputView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyle: Int = NONE
) : FrameLayout(context, attrs, defStyle) {

    // region Variables
    var binding: LayoutKeyboardInputBinding
    /**
     * Stored limit; only setLimitedCharacters pushes a value into the field, so 2500 is not
     * applied to the field by itself.
     */
    private var charLimit = 2500
    var onFocusListener: (() -> Unit)? = null
    var onUserTouchListener: (() -> Unit)? = null
    //endregion

    // region init
    init {
        val rootView =
            LayoutInflater.from(context)
                .inflate(R.layout.layout_keyboard_input, this, false)
        addView(rootView)
        binding = LayoutKeyboardInputBinding.bind(rootView)
        // Sets the themed background and colours first. The statement below then replaces that
        // background with a white one until applyTheme runs again, for example when the view next
        // becomes visible.
        applyTheme()

        // Starts hidden because the field starts empty; from here on the text watcher keeps it in
        // step.
        binding.icClear.hide()

        binding.rootView.background = createRoundedDrawable(
            context.getColor(R.color.white),
            strokeColor = null,
            radius = resources.getDimensionPixelSize(R.dimen.space_8).toFloat(),
            null,
        )


        binding.edtInput.apply {
            doOnTextChanged { text, _, _, _ ->
                binding.icClear.isVisible = !text.isNullOrEmpty()
            }
            setOnTouchListener { _, _ ->
                onUserTouchListener?.invoke()
                // Returning false leaves the touch unconsumed, so the field still places the
                // cursor and takes focus as usual.
                false
            }
            // Fires only when focus is gained; losing focus is ignored.
            setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) onFocusListener?.invoke()
            }
        }
        binding.icClear.setOnClickListener {
            // Setting the text to null also triggers the watcher, which hides the icon; the
            // explicit hide sets the same state directly.
            binding.edtInput.text = null
            binding.icClear.isVisible = false
        }
    }

    // endregion init

    /**
     * apply theme keyboard.
     */
    fun applyTheme() {
        binding.run {
            rootView.background = createRoundedDrawable(
                color = context.getPrimaryButtonColor(),
                strokeColor = null,
                radius = resources.getDimensionPixelSize(R.dimen.space_8).toFloat(),
                null,
            )
            // The clear icon colour flips with night mode: the normal keyboard background colour
            // at night, the dark grey item colour by day.
            context.getColor(if (context.isNightMode()) com.android.gmkeyboard.R.color.keyboard_bg_normal_color else com.android.gmkeyboard.R.color.keyboard_bg_item_grey_dark)
                .also { icClear.setColorFilter(it) }
            edtInput.apply {
                setHintTextColor(
                    context.getColor(if (context.isNightMode()) com.android.gmkeyboard.R.color.keyboard_hint_color_dark else com.android.gmkeyboard.R.color.keyboard_hint_color)
                )
                setTextColor(
                    context.getColor(if (context.isNightMode()) R.color.white_80 else R.color.black_80)
                )
            }
        }
    }

    fun getContent(): String {
        return binding.edtInput.text.toString()
    }

    fun getEditText(): AppCompatEditText {
        return binding.edtInput
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // Re-themes on every show, so a day/night switch made while the view was hidden is picked
        // up.
        if (visibility == VISIBLE) applyTheme()
    }

    fun setContent(content: String?) {
        try {
            // Null leaves the current text untouched, while an empty string clears it.
            if (content == null) return
            with(binding.edtInput) {
                setText(content)
                // Moves the cursor to the end of the new text; for example, after "hello" the
                // selection sits at 5.
                setSelection(length())
            }
        } catch (ex: Exception) {
        }
    }

    fun setLimitedCharacters(limit: Int) {
        charLimit = limit
        binding.edtInput.setMaxLength(charLimit)
    }

    companion object {
        const val NONE = 0
    }
}
