/*
 * Wraps an inflated editor layout in a FrameLayout and keeps its voice and scan buttons, centered
 * placeholder hint and clipboard-paste entries in step with the text and a handful of visibility
 * flags. Each edit flows through onTextChanged, which toggles the icons, notifies the
 * SpeechRecognitionListener and the onAfterTextChange callback, and posts a deferred refresh.
 * Clipboard presence is cached in clipboardHasContent. It is re-read on attach and whenever the
 * window regains focus, and an update is posted only when the cached value changes. Long texts are
 * laid out off the main thread by setContentChunked before being shown.
 */
package ai.fenribex.grammargpt.core.ui.view

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.databinding.LayoutFeatureInputViewV2Binding
import android.content.ClipboardManager
import android.content.Context
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.InputFilter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import androidx.core.widget.doAfterTextChanged
import android.widget.FrameLayout
import androidx.constraintlayout.widget.Group
import androidx.core.text.PrecomputedTextCompat
import androidx.core.widget.TextViewCompat
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.ClickListener2
import unnamed.ClipboardChangeListener
import unnamed.FeatureInputViewRunnable
import unnamed.FocusChangeListener
import unnamed.LayoutCallback2
import unnamed.SpeechRecognitionListener
import unnamed.ViewUtils
import unnamed.CommonUtils
import unnamed.setOnClickAction
import unnamed.hideViews
import unnamed.StringUtils2

class FeatureInputViewV2 @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Assigned in init right after the inflated root is added, and every view access in the class
     * goes through it.
     */
    val binding: LayoutFeatureInputViewV2Binding
    /**
     * Compared with the raw text length in onTextChanged, where growing past it notifies the
     * listener.
     */
    var characterLimit = 1000

    /**
     * When false, updateHintVisibility leaves the centered hint group alone and only schedules a
     * refresh.
     */
    var hintPlaceCenter = true

    /**
     * True makes setControlsVisible force voice and scan visible, while onTextChanged hides them.
     * isVoiceInputRunning reports this flag.
     */
    var controlsHidden = false

    private var showScanAndVoice = true

    private var showClipboard = true

    /**
     * Fixed to GRAMMAR, so every placeholder this view sets by itself uses the grammar text.
     */
    private val endpoint = Endpoint.GRAMMAR

    var hintShown = false
    /**
     * Chooses where updateHint puts the placeholder: in hintText when true, in the editor's own
     * hint when false.
     */
    var hintHidden = false

    var unusedFlag = false
    /**
     * Holds the previous text length, so the over-limit call fires only while text grows. With
     * limit 1000, going 1000→1001 fires, 1001→1002 fires again, and 1002→1001 does not.
     */
    var unusedCounter: Int = 0
    /**
     * When true, the over-limit check is skipped for exactly one text change and the flag is
     * reset.
     */
    var unusedToggle: Boolean = false

    internal var listener: SpeechRecognitionListener? = null
    var onAfterTextChange: ((Editable) -> Unit)? = null

    /**
     * The same instance is added on attach and removed on detach, so the removal matches the
     * registration.
     */
    private val clipboardListener =
        ClipboardChangeListener(this, 1)

    var clipboardHasContent = false

    /** The dictionary's filter (the home adds it while Dictionary is selected): a word or phrase, so letters, spaces, hyphens and apostrophes only. */
    val contentUpdater = InputFilter { source, start, end, _, _, _ ->
        source.subSequence(start, end).filter { it.isLetter() || it == ' ' || it == '-' || it == '\'' }.takeIf { it.length != end - start }
    }

    init {
        // The layout is inflated without attaching and then added, so the binding is bound to the
        // inflated root itself.
        val rootView =
            LayoutInflater.from(context).inflate(R.layout.layout_feature_input_view_v2, this, false)
        addView(rootView)
        binding = LayoutFeatureInputViewV2Binding.bind(rootView)

        binding.container.setOnClickListener(ClickListener2(this, 0))

        binding.flVoice.setOnClickAction(LayoutCallback2(this, 1))

        binding.flScan.setOnClickListener(ClickListener2(this, 1))

        binding.tryExampleText.setOnClickListener(ClickListener2(this, 2))

        listOf(
            binding.clipboardText, binding.clipboardCenterText
        ).forEach { textView ->
            textView.setOnClickListener {
                // If the view tree has no lifecycle owner, for example while detached, the tap
                // does nothing.
                findViewTreeLifecycleOwner()?.lifecycleScope?.launch { deliverClipboardText(context) }
            }
        }


        binding.edtInput.apply {
            setEmojiCompatEnabled(false)
            doAfterTextChanged { s -> onTextChanged(s) }

            onFocusChangeListener = FocusChangeListener(this@FeatureInputViewV2, 3)
            // Returning false lets the EditText still handle the touch for cursor and keyboard.
            // onReady fires on every finger lift.
            setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_UP) listener?.onReady()
                false
            }
        }

        // At this point the text is empty, so voice and scan become visible as long as
        // showScanAndVoice is set.
        setControlsVisible(false)

        post(
            FeatureInputViewRunnable(this, 1)
        )
    }

    fun clearInputFilters() {
        // Removes every filter at once, including contentUpdater if it was added.
        binding.edtInput.filters = emptyArray()
    }

    fun setInputEnabled(isEnabled: Boolean) {
        listOf(
            binding.root, binding.edtInput, binding.flScan
        ).forEach {
            it.isEnabled = !isEnabled
            it.isClickable = !isEnabled
        }
    }

    /**
     * Only GRAMMAR and REPHRASE get specific prompts, and any other endpoint falls back to the
     * generic string.
     */
    fun getPlaceholder(endpoint: Endpoint): String = when (endpoint) {
        Endpoint.GRAMMAR -> context.getString(R.string.type_or_paste_text_to_check_grammar)
        Endpoint.REPHRASE -> context.getString(R.string.type_or_paste_text_to_paraphrase)
        else -> context.getString(R.string.enter_text)
    }

    fun updateHintVisibility(hintHidden: Boolean) {
        if (!this.hintPlaceCenter) {
            scheduleRefresh()
            return
        }
        this.hintHidden = hintHidden
        val inputEmpty = inputLength == 0
        val group: Group = binding.groupPlaceHolderHint
        // This is always true here, because the early return above handles the false case.
        val placeCenter = this.hintPlaceCenter

        // The centered hint group shows only when center placement is on, hintHidden is true and
        // the input is empty.
        group.visibility = if (placeCenter && hintHidden && inputEmpty) View.VISIBLE else View.GONE
        // With hintHidden true, the placeholder moves into hintText and the editor hint is
        // cleared. Example: center on, hidden true and empty input shows the group, while typing
        // "a" hides it.
        updateHint(endpoint = endpoint)
        scheduleRefresh()
    }

    /**
     * Does nothing while the clipboard entries are turned off. Otherwise the work is posted to the
     * editor's queue and runs on a later main-loop turn.
     */
    fun scheduleRefresh() {
        if (!showClipboard) {
            return
        }
        binding.edtInput.post(
            FeatureInputViewRunnable(this, 4)
        )
    }

    /**
     * When false, this branch can only make the icons visible and never hides them. Hiding happens
     * in onTextChanged.
     */
    fun setControlsVisible(controlsHidden: Boolean) {
        this.controlsHidden = controlsHidden
        if (controlsHidden) {
            listOf(binding.flVoice, binding.flScan).forEach { it.visibility = View.VISIBLE }

        } else {
            listOf(binding.flVoice, binding.flScan).forEach {
                if (showScanAndVoice && binding.edtInput.text.isNullOrEmpty()) it.visibility = View.VISIBLE
            }
        }
        scheduleRefresh()
        requestLayout()
        invalidate()
    }

    fun refreshEditor() {
        binding.edtInput.post(
            FeatureInputViewRunnable(this, 2)
        )
    }

    val content: String get() = binding.edtInput.text?.toString() ?: ""

    val contentEditable: Editable? get() = binding.edtInput.text

    /**
     * Trimmed, unlike content, so whitespace-only text gives an empty string here.
     */
    val input: String get() = binding.edtInput.text.toString().trim()
    /**
     * This counts the raw text, so it can differ from the length of the trimmed getInput().
     */
    val inputLength get() = binding.edtInput.text.toString().length

    val limitedCharacter get() = characterLimit

    // Typing hides the description; voice and scan show only on empty input while voice is off.
    // Typing past the limit, growing, reports once to the listener.
    private fun onTextChanged(s: Editable?) {
        val length = s?.length ?: 0
        val showIcons = if (showScanAndVoice && length == 0 && !controlsHidden) View.VISIBLE else View.GONE
        // The description is hidden on every change, including one that empties the field.
        binding.descriptionText.visibility = View.GONE
        binding.flScan.visibility = showIcons
        binding.flVoice.visibility = showIcons
        // Receives true exactly when the field has become empty.
        listener?.onListeningChanged(length == 0)
        if (s != null) onAfterTextChange?.invoke(s)
        scheduleRefresh()
        if (unusedToggle) {
            unusedToggle = false
        } else if (!unusedFlag && length > characterLimit && length > unusedCounter) {
            listener?.onBeginningOfSpeech()
        }
        // Updated on every change, including the one skipped through unusedToggle.
        unusedCounter = length
    }

    val layoutMainBinding get() = binding

    /** Voice input runs while the input's controls are hidden. */
    val isVoiceInputRunning get() = controlsHidden

    fun startAnimation(show: Boolean) = setControlsVisible(show)

    /**
     * The reason argument is ignored.
     */
    fun stopSpeech(reason: String) = setControlsVisible(false)

    fun requestInputFocus() = binding.edtInput.requestFocus()

    fun showKeyboard() = ViewUtils.showKeyboard(binding.edtInput)

    fun hideKeyboardForMacro() = ViewUtils.hideKeyboard(binding.edtInput)

    fun scheduleTextUpdate() {
        binding.edtInput.post(
            FeatureInputViewRunnable(this, 0)
        )
    }

    // Long texts are precomputed off the main thread; on failure a truncated text is set instead.
    suspend fun setContentChunked(text: String) {
        val editText = binding.edtInput
        try {
            // Texts of up to 800 characters are set synchronously. A 500-character text never
            // reaches the precompute path.
            if (text.length <= 800) {
                editText.setText(text)
                return
            }

            // The metrics are captured before switching threads. They are compared again on Main
            // because the editor's font or size may change while precomputing. On a mismatch, the
            // text passed through StringUtils2.truncate with 800 is shown instead.
            val params = TextViewCompat.getTextMetricsParams(editText)

            val precomputed = withContext(Dispatchers.Default) {
                PrecomputedTextCompat.create(
                    text, params
                )
            }

            withContext(Dispatchers.Main) {
                if (TextViewCompat.getTextMetricsParams(editText) == precomputed.params) {
                    TextViewCompat.setPrecomputedText(editText, precomputed)
                } else {
                    editText.setText(StringUtils2.truncate(800, text))
                }
            }
        } catch (exception: Throwable) {
            // Any failure in precomputing or setting the text ends with the same truncated text
            // set on the main thread.
            withContext(Dispatchers.Main) {
                editText.setText(StringUtils2.truncate(800, text))
            }
        }
    }


    fun moveCursorToEnd() {
        try {
            val et = binding.edtInput
            // A null text places the cursor at 0, and any exception from setSelection is
            // swallowed.
            et.setSelection(et.text?.length ?: 0)
        } catch (e: Exception) {

        }
    }

    companion object {
        const val FLAG_NONE = 0
    }

    fun refreshClipboardState() {
        // Runs on IO and is skipped entirely when no lifecycle owner is found.
        this.findViewTreeLifecycleOwner()?.lifecycleScope?.launch(Dispatchers.IO) {
            val clipboardManager =
                context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
            val hasClipboard = try {
                // Only the presence of a clip description is checked, not its content. Reading
                // errors count as no clipboard.
                clipboardManager?.primaryClipDescription != null
            } catch (ignore: Exception) {
                false
            }

            // The cached flag is updated first, and the view posts its update only on a change, so
            // repeated focus gains with the same clipboard post nothing.
            if (clipboardHasContent != hasClipboard) {
                this@FeatureInputViewV2.clipboardHasContent = hasClipboard
                withContext(Dispatchers.Main) {
                    post(
                        FeatureInputViewRunnable(this@FeatureInputViewV2, 5)
                    )
                }
            }
        }
    }

    fun updateHint(endpoint: Endpoint) {
        if (hintHidden) {
            binding.edtInput.hint = ""
            binding.hintText.text = getPlaceholder(endpoint)
        } else {
            binding.edtInput.hint = getPlaceholder(endpoint)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        // Refreshing right away makes the state correct without waiting for the next clip change.
        clipboardManager?.addPrimaryClipChangedListener(clipboardListener)
        refreshClipboardState()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        val clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        clipboardManager?.removePrimaryClipChangedListener(clipboardListener)
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        // The clipboard can change while the window is unfocused, so it is re-read when focus
        // returns.
        if (hasWindowFocus) {
            refreshClipboardState()
        }
    }

    fun setContent(spannableStringBuilder: SpannableStringBuilder) {
        binding.edtInput.setText(spannableStringBuilder)
    }

    fun setListener(newListener: SpeechRecognitionListener) {
        listener = newListener
    }

    fun setShowClipboard(isShow: Boolean) {
        // Passing true later does not re-show the hidden entries. It only lets scheduleRefresh run
        // again.
        showClipboard = isShow
        if (!showClipboard) {
            hideViews(listOf(binding.clipboardCenterText, binding.clipboardText))
        }
    }

    fun setShowHintPlaceCenter(isShow: Boolean) {
        this.hintPlaceCenter = isShow
        // Turning centering on only stores the flag. Turning it off resets hintHidden, so
        // updateHint puts the placeholder back into the editor hint.
        if (!this.hintPlaceCenter) {
            this.hintHidden = false
            val inputEmpty = inputLength == 0
            val showVoiceAndScan = inputEmpty && showScanAndVoice
            binding.flVoice.visibility = if (showVoiceAndScan) View.VISIBLE else View.GONE
            binding.flScan.visibility = if (showVoiceAndScan) View.VISIBLE else View.GONE
            binding.groupPlaceHolderHint.visibility = View.GONE
            updateHint(endpoint = endpoint)
            scheduleRefresh()
            this.hintShown = true

            scheduleRefresh()
        }
    }

    fun setShowScanAndVoice(isShow: Boolean) {
        // Like setShowClipboard, passing true does not make the buttons visible again here.
        showScanAndVoice = isShow
        if (!showScanAndVoice) {
            hideViews(listOf(binding.flScan, binding.flVoice))
        }

    }

    internal suspend fun deliverClipboardText(context: Context) {
        val str = withContext(Dispatchers.IO) {
            // A null clipboard text becomes an empty string, so the listener still gets a call,
            // which is dropped if no listener is set.
            CommonUtils.getClipboardText(context) ?: ""
        }

        listener?.onFinalResult(str)
    }
}
