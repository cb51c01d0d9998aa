/*
 * A reusable text input panel: an edit field, paste/scan/sample icons, a character counter with a
 * clear button, and an error line, with user actions forwarded to a FeatureInputListener. Every
 * text change, whether typed, pasted, cleared or set by a caller, goes through one TextWatcher
 * that refreshes the counter, toggles the action row and may report the character limit. The limit
 * comes from an explicit value or from the premium flag, and it also caps the field's length.
 * Listener calls made before setListener are skipped, and the clipboard watcher is active only
 * while the view is attached.
 */
package ai.fenribex.grammargpt.ui.homefeature.widgets

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.LayoutFeatureInputViewV3Binding
import ai.fenribex.grammargpt.ext.characterCount
import ai.fenribex.grammargpt.ext.getClipboardText
import ai.fenribex.grammargpt.ext.gone
import ai.fenribex.grammargpt.ext.setMaxLength
import ai.fenribex.grammargpt.ext.visible
import ai.fenribex.grammargpt.ext.withView
import ai.fenribex.grammargpt.models.Endpoint
import ai.fenribex.grammargpt.models.EndpointConfigHelper

import android.content.ClipboardManager
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent

import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope

import co.solvaza.library.extension.hideKeyboard
import co.solvaza.library.extension.showKeyboard

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import unnamed.FeatureInputListener

class FeatureInputViewV3 @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var listener: FeatureInputListener? = null

    /**
     * Shown in the counter until updateCharacterLimit runs; only that method also applies it as
     * the field's maximum length.
     */
    private var limitChar = 1000

    private var isPremium: Boolean = false

    /**
     * Once set, limit callbacks are skipped while the text stays at or above the limit, and the
     * flag clears once the text drops below it. For example, with a limit of 1000, pasting 1000
     * characters reports nothing, deleting down to 999 clears the flag, and typing back to 1000
     * reports the limit.
     */
    private var isPreventPopupLimit = false

    private val binding: LayoutFeatureInputViewV3Binding =
        LayoutFeatureInputViewV3Binding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Kept as a field so the same instance that is added on attach can be removed on detach.
     */
    private val clipboardListener =
        ClipboardManager.OnPrimaryClipChangedListener { updateClipboardState() }

    /**
     * The binding is created earlier in declaration order, so these setup calls can already reach
     * the inflated views.
     */
    init {
        setupInputs()
        setupActions()
        setupCountChar()
    }

    private fun setupActions() {
        binding.ivPaste.setOnClickListener {
            // Without a view tree lifecycle owner the tap does nothing. The clipboard is read off
            // the main thread, and the text is applied back in the lifecycle scope.
            findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
                val text = withContext(Dispatchers.Default) {
                    context.getClipboardText().orEmpty()
                }
                // An empty clipboard leaves the field untouched and sends no paste callback.
                if (text.isNotEmpty()) {
                    setText(text)
                    listener?.onTextPasted(text)
                }
            }
        }

        binding.ivScan.setOnClickListener {
            listener?.onScanClick()
        }

        binding.ivSample.setOnClickListener {
            listener?.onSampleClick()
        }
    }

    private fun setupCountChar() {
        binding.layoutCountChar.tvClearCharacter.setOnClickListener {
            // The TextWatcher has already reported the empty input by the time onClearText is
            // called.
            setText("")
            listener?.onClearText()
        }
        updateCountableView()
    }

    private fun setupInputs() {
        binding.edtInput.apply {
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(input: Editable?) {
                    updateCountableView()
                    // A null Editable counts as zero characters.
                    val numberOfChars = input?.characterCount() ?: 0
                    val isEmpty = (numberOfChars == 0)
                    listener?.onInputEmptyChanged(isEmpty)

                    // The paste/scan/sample row appears only while the field is empty.
                    if (isEmpty) {
                        binding.llActions.visible()
                    } else {
                        binding.llActions.gone()
                    }

                    // Notify the listener once the limit is reached, unless the popup was suppressed
                    if (!isPreventPopupLimit && numberOfChars >= limitChar) {
                        listener?.onCharacterLimitReached()
                        isPreventPopupLimit = false
                    } else if (numberOfChars < limitChar) {
                        isPreventPopupLimit = false
                    }
                }
            })
            setOnFocusChangeListener { _, hasFocus ->
                listener?.onInputFocusChanged(hasFocus)
            }
            setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_UP) {
                    listener?.onInputTouched()
                }
                // Returning false lets the EditText still handle the touch for focus and cursor
                // placement.
                return@setOnTouchListener false
            }
        }

    }

    private fun updateClipboardState() {
        val hasClip =
            (context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager)?.hasPrimaryClip() == true
        binding.ivPaste.apply {
            // With no primary clip, or with no clipboard service, the paste icon is dimmed to half
            // opacity and disabled.
            alpha = if (hasClip) 1f else 0.5f
            isEnabled = hasClip
        }
    }

    private fun updateCountableView() {
        val input = binding.edtInput.text
        val numberOfChars = input?.characterCount() ?: 0
        binding.layoutCountChar.apply {
            // Renders as count over limit, for example "12/1000".
            tvLimitedCharacter.text = String.format(
                "%d/%d", numberOfChars, limitChar
            )
            // The counter and clear button stay hidden while the field is empty.
            if (numberOfChars > 0) flCountCharContainer.visible() else flCountCharContainer.gone()
        }
    }

    fun clearText() {
        binding.edtInput.setText("")
    }

    fun closeKeyboard() {
        binding.edtInput.withView { it.hideKeyboard() }
    }

    /**
     * Enabled and clickable state change together on the root, the field and all three icons.
     */
    fun disable(isDisable: Boolean) {
        listOf(
            binding.root, binding.edtInput, binding.ivPaste, binding.ivScan, binding.ivSample
        ).forEach {
            it.isEnabled = !isDisable
            it.isClickable = !isDisable
        }
    }

    fun getEditText(): AppCompatEditText {
        return binding.edtInput
    }

    fun getHintTextByFeature(endpoint: Endpoint): String {
        return when (endpoint) {
            Endpoint.GRAMMAR -> context.getString(R.string.type_or_paste_text_to_check_grammar)
            Endpoint.REPHRASE -> context.getString(R.string.type_or_paste_text_to_paraphrase)
            Endpoint.EMAIL -> context.getString(R.string.paste_or_type_email_here)
            else -> context.getString(R.string.enter_text)
        }
    }

    fun getText(): String {
        return binding.edtInput.text.toString()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        (context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager)
            ?.addPrimaryClipChangedListener(clipboardListener)
        updateClipboardState()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        (context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager)
            ?.removePrimaryClipChangedListener(clipboardListener)
    }

    fun requestKeyboard() {
        // Posting defers the keyboard request until the field has processed its queued work.
        binding.edtInput.post {
            binding.edtInput.showKeyboard()
        }
    }

    fun setEndSelection() {
        binding.edtInput.apply {
            // Places the cursor at the end, or at 0 when the text is null.
            setSelection(text?.length ?: 0)
        }
    }

    fun setError(error: String?) {
        binding.tvError.apply {
            // A null or empty message hides the error line.
            if (error.isNullOrEmpty()) gone() else {
                text = error
                visible()
            }
        }
    }

    fun setListener(listener: FeatureInputListener) {
        this.listener = listener
    }

    fun setPremium(premium: Boolean) {
        this.isPremium = premium
        // Recomputes the limit from the premium flag, replacing any limit that was passed
        // explicitly.
        updateCharacterLimit()
    }

    fun setPreventListenerShowLimitPopup() {
        isPreventPopupLimit = true
    }

    fun setText(text: String) {
        binding.edtInput.setText(text)
    }

    fun updateCharacterLimit(limit: Int? = null) {
        // Without an explicit limit, the value always comes from the email limit for the current
        // premium state, whatever endpoint is shown.
        this.limitChar = limit ?: EndpointConfigHelper.characterLimitEmail(isPremium)
        binding.edtInput.setMaxLength(this.limitChar)
        updateCountableView()
    }

    fun updateViewByEndpoint(endpoint: Endpoint) {
        binding.apply {
            edtInput.hint = getHintTextByFeature(endpoint)
        }
        // Changing the endpoint also resets the limit to the premium-based default.
        updateCharacterLimit()
    }
}
