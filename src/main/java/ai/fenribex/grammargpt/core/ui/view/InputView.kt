/*
 * A compound input box: inflates its layout, wires the EditText and buttons to an InputListener,
 * and styles the voice button. Every callback goes through listener?., so events before
 * setListener are dropped. Text edits, including ones made by clear and by tapping the example,
 * reach the listener through the TextWatcher and then may reveal the top layout. The voice
 * container's look and visibility are recomputed only in updateVoiceState.
 */
package ai.fenribex.grammargpt.core.ui.view

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.LayoutInputViewBinding
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.FrameLayout
import androidx.core.view.isVisible
import unnamed.InputListener
import unnamed.ResourceColors
import unnamed.DrawableUtils
import unnamed.applyIconStyle
import unnamed.ViewUtils
import androidx.core.view.doOnLayout
import unnamed.findViewTreeLifecycleOwner
import unnamed.hide
import ai.fenribex.grammargpt.ext.setMaxLength

class InputView : FrameLayout {
    /**
     * Passes 0 as the default style attribute, meaning none.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, DEFAULT_FLAG)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        // Inflated without attaching and then added, so the binding wraps that child view.
        val view = LayoutInflater.from(context).inflate(R.layout.layout_input_view, this, false)
        this.addView(view)
        binding = LayoutInputViewBinding.bind(view)

        val voiceContainer = binding.layoutVoice
        // Outline shadow colors exist only from API 28.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            voiceContainer.outlineAmbientShadowColor = ResourceColors.getColor(voiceContainer.context, R.color.zomp)
            voiceContainer.outlineSpotShadowColor = ResourceColors.getColor(voiceContainer.context, R.color.zomp)
        }
        voiceContainer.doOnLayout {
            invalidate()
        }

        binding.ivClear.setOnClickListener {
            // Clearing fires the TextWatcher first, so the listener gets onContentChanged("")
            // before onClearClick.
            binding.edtInput.setText("")
            listener?.onClearClick()
            moveCursorToEnd()
        }
        binding.ivScan.setOnClickListener {
            listener?.onCameraClick()
        }

        binding.txtExample.setOnClickListener {
            val example = binding.txtExample.text.toString()
            // Also goes through the TextWatcher; the cursor is then placed after the last
            // character.
            binding.edtInput.setText(example)
            binding.edtInput.setSelection(example.length)
        }

        val input = binding.edtInput
        // Handle text changes
        input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable?) {
                // A null Editable is reported as an empty string.
                listener?.onContentChanged(s?.toString() ?: "")
                updateTopLayoutVisibility()
            }
        })
        input.setOnFocusChangeListener { _, hasFocus ->
            listener?.onInputViewFocusChanged(hasFocus)
        }

        // Handle EditText click
        input.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                listener?.onInputClick()
            }
            false
        }

        // Builds the idle style and the initial voice visibility.
        updateVoiceState(false)
    }

    fun hideTopLayout() {
        binding.layoutTopInput.hide()
    }

    private fun updateVoiceState(isRecording: Boolean) {
        voiceActive = isRecording
        val baseColor = ResourceColors.getColor(context, R.color.color_button_green)
        val whiteColor = ResourceColors.getColor(context, R.color.color_daynight_white)
        val cornerRadius = resources.getDimensionPixelSize(R.dimen.space_16).toFloat()
        val borderWidth = resources.getDimensionPixelSize(R.dimen.space_1)
        val borderColor = ResourceColors.getColor(context, R.color.color_daynight_black10)
        if (isRecording) {
            // Recording state: filled rounded background and inverted icons.
            binding.layoutVoiceContainer.background =
                DrawableUtils.createRoundedDrawable(baseColor, null, cornerRadius, null)
            binding.ivVoice.applyIconStyle { invert() }
            binding.animVoice.applyIconStyle { invert() }
        } else {
            val drawable = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                setColor(whiteColor)
                // Eight values are x/y radius pairs for the four corners, all equal here.
                cornerRadii = floatArrayOf(
                    cornerRadius, cornerRadius,
                    cornerRadius, cornerRadius,
                    cornerRadius, cornerRadius,
                    cornerRadius, cornerRadius
                )
                setStroke(borderWidth, borderColor)
            }
            binding.layoutVoiceContainer.background = drawable
            binding.ivVoice.applyIconStyle {
                normal()
            }
            binding.animVoice.applyIconStyle {
                normal()
            }
        }
        // Voice is shown only while the input is empty; this runs when the voice state is set, not
        // on every text change.
        binding.layoutVoice.isVisible =
            voiceEnabled && binding.edtInput.length() == 0
        // Visibility and background may both change, so layout and drawing are both requested.
        requestLayout()
        invalidate()
    }

    fun setLimitedCharacters(limit: Int) {
        // maxCharacters keeps the value; the length limit itself goes to the EditText through
        // setMaxLength.
        maxCharacters = limit
        binding.edtInput.setMaxLength(limit)
    }

    fun setContent(content: String) {
        binding.edtInput.setText(content)
    }

    fun setContent(spannableStringBuilder: SpannableStringBuilder) {
        binding.edtInput.setText(spannableStringBuilder)
    }

    fun setListener(newListener: InputListener) {
        this.listener = newListener
    }

    fun updateTopLayoutVisibility() {
        // Once visible, the top layout stays visible even after the text is cleared; only
        // hideTopLayout hides it again.
        if (binding.layoutTopInput.isVisible) {
            return
        }
        val length = binding.edtInput.text?.length ?: 0
        binding.layoutTopInput.isVisible = length > 0
    }

    private fun moveCursorToEnd() {
        // Any exception from setSelection is swallowed, leaving the cursor as it was.
        try {
            binding.edtInput.setSelection(
                binding.edtInput.text?.length ?: 0
            )
        } catch (_: Exception) {
        }
    }

    fun focusInput() {
        val input = binding.edtInput
        // Posted so the focus request runs on a later message-loop turn, after work already queued
        // on the EditText.
        input.post {
            input.requestFocus()
        }
    }

    fun refocus() {
        // Waits one more message-loop turn than focusInput: one post on this view, then
        // focusInput's own post.
        post {
            focusInput()
        }
    }

    fun enableInput() {
        binding.edtInput.isEnabled = true
        binding.edtInput.isFocusable = true
        binding.edtInput.isFocusableInTouchMode = true
        binding.ivClear.isEnabled = true
    }

    /**
     * The EditText stays enabled but cannot take focus, and its focus is cleared on a later
     * message-loop turn; enableInput reverses this by setting all three flags.
     */
    fun disableInput() {
        binding.edtInput.isFocusable = false
        binding.ivClear.isEnabled = false
        binding.edtInput.post {
            binding.edtInput.clearFocus()
        }
    }

    fun getInput(): String {
        // The result is trimmed, so its length can differ from getInputLength, which counts the
        // raw text.
        val content = binding.edtInput.text.toString().trim()
        return content
    }

    fun getInputLength(): Int {
        // For "  hi " this returns 5, while getInput returns "hi".
        return binding.edtInput.text.toString().length
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Binds the voice animation to the lifecycle owner found through the view tree once
        // attached; the owner may differ between attachments.
        ViewUtils.bindLifecycle(binding.animVoice, findViewTreeLifecycleOwner(), true)
    }

    companion object {
        private const val DEFAULT_FLAG = 0
    }

    private val binding: LayoutInputViewBinding
    /**
     * Stays 1000 until setLimitedCharacters is called.
     */
    private var maxCharacters: Int = 1000
    /**
     * A constant true, so voice visibility depends only on the input being empty.
     */
    private val voiceEnabled: Boolean = true
    /**
     * Readable from outside but set only by updateVoiceState.
     */
    var voiceActive: Boolean = false
        private set
    private var listener: InputListener? = null
}
