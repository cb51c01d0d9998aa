package ai.fenribex.grammargpt.core.ui.view

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.LayoutFeatureInputViewBinding
import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.annotation.StringRes
import androidx.core.widget.doAfterTextChanged
import unnamed.SpeechRecognitionListener
import unnamed.ViewUtils
import unnamed.hideViews

/**
 * The input of the home's email section V1 (layout_feature_input_view): an edit text with its
 * description while empty, the character count, the clear button and the upgrade message.
 */
class FeatureInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    val binding: LayoutFeatureInputViewBinding
    var listener: SpeechRecognitionListener? = null
        private set

    /** Set when text is written in by code: the next change is not taken as typing past the limit. */
    var flag = false
    /** The upgrade message shows while the input is empty. */
    var editable = true
        set(value) { field = value; refresh() }
    var clipboardEnabled = true
        set(value) { field = value; binding.tvClipboard.visibility = if (value) VISIBLE else GONE }
    /** The text starts at the top of the input instead of its middle. */
    var forceAlignTop = false
        set(value) {
            field = value
            binding.inputEdit.gravity = Gravity.START or if (value) Gravity.TOP else Gravity.CENTER_VERTICAL
        }
    private var descriptionEnabled = false
    private var maxLength = 0
    private var limitEnabled = false

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_feature_input_view, this, false)
        addView(view)
        binding = LayoutFeatureInputViewBinding.bind(view)
        // This input has no voice, scan or paraphrase mode.
        hideViews(listOf(binding.animVoice, binding.waveVoiceLayout, binding.ivScan, binding.flVoice,
            binding.paraphraseDivider, binding.changeParaphraseModeText))
        binding.inputEdit.doAfterTextChanged { onTextChanged(it?.length ?: 0) }
        binding.ivClear.setOnClickListener { binding.inputEdit.setText("") }
        refresh()
    }

    private fun onTextChanged(length: Int) {
        refresh()
        listener?.onListeningChanged(length == 0)
        if (flag) {
            flag = false
        } else if (!limitEnabled && maxLength in 1 until length) {
            // Typed past the limit that is shown but not enforced.
            listener?.onBeginningOfSpeech()
        }
    }

    private fun refresh() {
        val length = binding.inputEdit.length()
        binding.tvUpgrade.visibility = if (length == 0 && editable) VISIBLE else GONE
        binding.tvDescription.visibility = if (length == 0 && descriptionEnabled) VISIBLE else GONE
        binding.tvCount.visibility = if (length > 0) VISIBLE else GONE
        binding.ivClear.visibility = if (length > 0) VISIBLE else GONE
        binding.tvCount.text = "%d/%d".format(length, maxLength)
    }

    /** The description shows while the input is empty. */
    fun setupDescription() {
        descriptionEnabled = true
        refresh()
    }

    fun setPlaceholderToEditText(@StringRes resId: Int) = setPlaceholder(context.getString(resId))

    fun setPlaceholder(text: String) {
        binding.inputEdit.hint = text
    }

    fun setListener(listener: SpeechRecognitionListener) {
        this.listener = listener
    }

    fun getContent(): String = binding.inputEdit.text?.toString().orEmpty()

    /** The text without its surrounding blanks, or null while there is none. */
    fun getInput(): String? = getContent().trim().takeIf { it.isNotEmpty() }

    fun setContent(text: String) {
        binding.inputEdit.setText(text)
        binding.inputEdit.setSelection(binding.inputEdit.length())
    }

    /** As the other input views: true turns the input off (while a request runs). */
    fun setInputEnabled(isEnabled: Boolean) {
        binding.inputEdit.isEnabled = !isEnabled
    }

    /** Leaves the input: no focus, no keyboard. */
    fun initEditText() {
        binding.inputEdit.clearFocus()
        ViewUtils.hideKeyboard(binding.inputEdit)
    }

    /** The limit shown in the count; [limitEnabled] also stops typing past it. */
    fun setMaxLength(maxLength: Int, limitEnabled: Boolean) {
        this.maxLength = maxLength
        this.limitEnabled = limitEnabled
        binding.inputEdit.filters = if (limitEnabled) arrayOf(InputFilter.LengthFilter(maxLength)) else emptyArray()
        refresh()
    }
}
