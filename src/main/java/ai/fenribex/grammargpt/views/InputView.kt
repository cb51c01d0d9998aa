/*
 * A composite text-input widget: an edit field with clear, scan and voice controls, a character
 * counter and an example hint, which forwards user actions to an InputListener. The init block
 * wires the click, focus, touch and text-change callbacks. Its text watcher recomputes which
 * controls are visible from the current character count and the scanEnabled, exampleVisible and
 * recording flags. Recording state lives in the recording field. toggleRecording and postReset
 * change it, then updateRecordingUi restyles the voice container while disableInput and
 * enableInput lock or unlock editing. Every callback goes through a nullable listener, so nothing
 * reaches the host until setListener is called.
 */
package ai.fenribex.grammargpt.views

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.LayoutInputViewBinding
import ai.fenribex.grammargpt.ext.attachAnimation
import ai.fenribex.grammargpt.ext.countChars
import ai.fenribex.grammargpt.ext.hide
import ai.fenribex.grammargpt.ext.setDebouncedClick
import ai.fenribex.grammargpt.ext.setLongClick
import ai.fenribex.grammargpt.ext.setMaxLength
import ai.fenribex.grammargpt.ext.show
import android.content.Context
import android.os.Build
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewTreeLifecycleOwner
import co.solvaza.library.extension.hideKeyboard
import co.solvaza.library.extension.showKeyboard
import unnamed.BackgroundDrawables
import unnamed.InputListener

class InputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    private var listener: InputListener? = null
    private var binding: LayoutInputViewBinding
    /**
     * Upper bound shown in the counter text; init sets it from DEFAULT_CHAR_LIMIT and
     * setLimitedCharacters replaces it, which also caps the field length.
     */
    private var characterLimit = 0
    /**
     * While true, the text watcher leaves the voice button's visibility alone, so text changes do
     * not override it during recording.
     */
    private var recording = false
    /**
     * Gates the example hint, which shows only when this is true and the field is empty.
     */
    private var exampleVisible = false
    /**
     * Gates both the scan and the voice buttons; init sets it to true.
     */
    private var scanEnabled = false

    init {
        binding = LayoutInputViewBinding.inflate(LayoutInflater.from(context), this, true)
        characterLimit = DEFAULT_CHAR_LIMIT
        scanEnabled = true

        binding.layoutVoice.run {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                outlineAmbientShadowColor = ContextCompat.getColor(context, R.color.zomp)
                outlineSpotShadowColor = ContextCompat.getColor(context, R.color.zomp)
            }
            // The voice action is bound to a long click, not a tap.
            setLongClick { listener?.onVoiceClick() }
        }
        binding.ivClear.setOnClickListener { listener?.onClearClick() }
        binding.ivScan.setOnClickListener { listener?.onScanClick() }
        binding.txtExample.setOnClickListener {
            binding.edtInput.showKeyboard()
        }
        binding.edtInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // A null editable counts as zero, so every empty-state branch below applies.
                val length = s?.countChars() ?: 0
                binding.layoutTopInput.visibility = if (length > 0) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
                // Example: with scanEnabled true, typing "a" (length 1) shows the top row and
                // hides scan and voice; deleting back to 0 reverses this.
                binding.ivScan.visibility = if (scanEnabled && length == 0) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
                if (!recording) {
                    binding.layoutVoice.visibility = if (scanEnabled && length == 0) View.VISIBLE else View.GONE
                }
                binding.txtExample.visibility = if (exampleVisible && length == 0) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
                // With the default limit this reads like "12/1000".
                binding.txtCount.text = String.format("%d/%d", length, characterLimit)
                // Fires on every text change, not only on transitions, so the listener can receive
                // the same value repeatedly.
                listener?.onInputEmptyChanged(length == 0)
            }
        })
        binding.edtInput.setOnFocusChangeListener { _, hasFocus ->
            listener?.onInputFocusChanged(hasFocus)
        }
        binding.edtInput.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                listener?.onInputTouched()
            }
            // Returning false leaves the event unconsumed, so the edit field still handles focus,
            // cursor placement and its own touch behaviour.
            return@setOnTouchListener false
        }
        // Applies the idle styling at creation, so the voice container has a background before any
        // toggle.
        updateRecordingUi(recording = false)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The lifecycle owner is looked up from the view tree only once attached, and the lookup
        // can yield null.
        binding.animVoice.attachAnimation(ViewTreeLifecycleOwner.get(this))
    }

    fun isRecording() = recording

    fun updateRecordingUi(recording: Boolean) {
        val cornerRadius = resources.getDimensionPixelSize(R.dimen.space_16).toFloat()
        val border = resources.getDimensionPixelSize(R.dimen.space_1)
        val borderColor = ContextCompat.getColor(context, R.color.color_daynight_black10)
        val iconColor = ContextCompat.getColor(context, R.color.color_button_green)
        val bgColor = ContextCompat.getColor(context, R.color.color_daynight_white)

        // Stored here as well, so callers that pass the flag directly keep the field and the UI in
        // sync.
        this.recording = recording
        binding.apply {
            if (recording) {
                layoutVoiceContainer.background = BackgroundDrawables.roundedRect(
                    color = iconColor,
                    cornerRadius = cornerRadius
                )
                ivVoice.hide()
                animVoice.show()
            } else {
                layoutVoiceContainer.background = BackgroundDrawables.borderedRoundedRect(
                    color = bgColor,
                    borderColor = borderColor,
                    radius = cornerRadius,
                    borderSize = border
                )
                ivVoice.show()
                animVoice.hide()
            }
            // Recomputed here because the text watcher skips voice visibility while recording.
            // This check uses the raw length, not countChars.
            layoutVoice.visibility = if (scanEnabled && binding.edtInput.length() == 0) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
        requestLayout()
        invalidate()
    }

    /**
     * Strips every space and newline as text arrives. setText re-triggers this watcher, which then
     * finds no whitespace and stops. Example: "ab c" becomes "abc" with the cursor at 3.
     */
    fun attachWhitespaceWatcher() = binding.edtInput.addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable?) {
            binding.edtInput.run {
                if (text.isNullOrEmpty()) {
                    return
                }
                if (text?.contains(" ") == true || text?.contains("\n") == true) {
                    setText(text.toString().replace("\n", "").replace(" ", ""))
                    setSelection(text?.length ?: 0)
                }
            }
        }
    })

    fun focusInput() = binding.edtInput.showKeyboard()

    fun moveCursorToEnd() {
        try {
            // Exceptions from setSelection are swallowed.
            binding.edtInput.setSelection(if (binding.edtInput.text == null) 0 else binding.edtInput.text!!.length)
        } catch (e: Exception) {
            // Cursor placement is best effort
        }
    }

    /**
     * Leaves an already visible top row alone, so this can show the row when text exists but never
     * hides it; hideTopInput does that.
     */
    fun updateTopInputVisibility() {
        if (binding.layoutTopInput.visibility == View.VISIBLE) {
            return
        }
        binding.layoutTopInput.visibility = if ((binding.edtInput.text?.countChars() ?: 0) > 0) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    fun postReset() {
        // Posted, so the reset runs on a later UI pass; it clears the flag, restyles the container
        // and re-enables editing.
        post {
            recording = false
            updateRecordingUi(recording = false)
            enableInput()
        }
    }

    fun toggleRecording(
        onRecord: (() -> Boolean)?,
        onStopRecord: (() -> Unit)?
    ) {
        // The flag is flipped first. If onRecord returns false it is reverted and the method
        // returns before any UI change, so a failed start leaves the view idle. A null onRecord
        // counts as success.
        recording = !recording
        if (recording) {
            onRecord?.invoke()?.run {
                if (!this) {
                    recording = false
                    return
                }
            }
        } else {
            onStopRecord?.invoke()
        }

        if (recording) {
            disableInput()
        } else {
            enableInput()
        }
        updateRecordingUi(recording)
    }

    /**
     * The input is trimmed here but getInputLength is not, so the two can disagree: "  hi " gives
     * "hi" yet a length of 5.
     */
    fun getInput(): String = binding.edtInput.text.toString().trim()

    fun getInputLength(): Int = binding.edtInput.text.toString().length

    fun clearInput() = binding.edtInput.setText("")

    fun setContent(content: String) = binding.edtInput.setText(content)

    fun setLimitedCharacters(characters: Int) {
        characterLimit = characters
        // Keeps the counter's denominator and the field's actual cap equal.
        binding.edtInput.setMaxLength(characters)
    }

    fun setListener(newListener: InputListener) {
        listener = newListener
    }

    fun focusInputDeferred() {
        binding.edtInput.post { binding.edtInput.showKeyboard() }
    }

    fun setContent(content: SpannableStringBuilder) = binding.edtInput.setText(content)

    fun disableInput() {
        binding.edtInput.isFocusable = false
        binding.ivClear.isEnabled = false
        // Hiding the keyboard is posted to the edit field's queue, so it runs on a later UI pass.
        binding.edtInput.post {
            hideKeyboard()
        }
    }

    fun enableInput() {
        // Unlike disableInput, this also sets isEnabled, restoring the field fully.
        binding.edtInput.isEnabled = true
        binding.edtInput.isFocusable = true
        binding.ivClear.isEnabled = true
    }

    fun hideTopInput() = binding.layoutTopInput.hide()

    fun hasInputFocus() = binding.edtInput.hasFocus()

    companion object {
        // Applied in init until setLimitedCharacters overrides it.
        private const val DEFAULT_CHAR_LIMIT = 1000
    }
}
