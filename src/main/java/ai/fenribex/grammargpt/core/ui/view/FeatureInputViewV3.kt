package ai.fenribex.grammargpt.core.ui.view

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.LayoutFeatureInputViewV3Binding
import android.content.ClipboardManager
import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AppUtilities
import unnamed.CommonUtils
import unnamed.SpeechRecognitionListener
import unnamed.gone
import ai.fenribex.grammargpt.core.common.ext.setMaxLength
import unnamed.visible

/**
 * A `ConstraintLayout` that wraps an input `EditText` together with paste, scan, sample and clear
 * actions and a character count display.
 *
 * @param context The context in which the view is created.
 * @param attrs An `AttributeSet` containing the attributes specified in the XML layout file.
 * @param defStyleAttr The default style to apply to this view's appearance.
 */
class FeatureInputViewV3 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = defaultFlag
) : ConstraintLayout(context, attrs, defStyleAttr) {

    // The binding for the layout of this view.
    val binding: LayoutFeatureInputViewV3Binding

    // The listener for clipboard changes.
    private val clipboardListener: ClipboardManager.OnPrimaryClipChangedListener

    // The listener for input actions.
    private var listener: SpeechRecognitionListener? = null

    // Whether the user is a premium user.
    var premium: Boolean = false
        set(value) {
            // Stores the flag before updateMaxChars runs, because that method reads premium to
            // pick both the limit and the filter. Until premium is first assigned, maxChars stays
            // 1000 and the input filters are left as inflated.
            field = value
            updateMaxChars()
        }

    // The EditText view of this view.
    val editText get() = binding.inputEdit

    // The current text in the EditText view.
    val text: String get() = binding.inputEdit.text.toString()

    var hasFocus: Boolean = false

    var pendingState: Int = defaultFlag


    // The maximum number of characters that the user can enter.
    var maxChars: Int = 1000

    /**
     * Called after this view is attached to the window.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Register the clipboard listener.
        (context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager)
            ?.addPrimaryClipChangedListener(clipboardListener)

        // Update the state of the paste button.
        updatePasteButton()
    }

    /**
     * Called after this view is detached from the window.
     */
    override fun onDetachedFromWindow() {
        // Removes the listener added in onAttachedToWindow, so each attach and detach pair leaves
        // no listener registered on the system ClipboardManager.
        super.onDetachedFromWindow()

        // Unregister the clipboard listener.
        (context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager)
            ?.removePrimaryClipChangedListener(clipboardListener)
    }

    /**
     * Set the maximum number of characters that the user can enter.
     *
     * @param chars The maximum number of characters.
     */
    fun updateMaxChars(chars: Int? = null) {
        // An explicit chars argument wins. A null argument falls back to the limit for the current
        // premium state. maxChars is set before updateCharCount, which prints it as the
        // denominator.
        maxChars = chars ?: AppUtilities.getEmailLimit(premium)
        with(binding.inputEdit) {
            // Only premium gets a length filter. Assigning an empty array drops every input
            // filter, so for non-premium input the count can go above maxChars.
            if (premium)
                setMaxLength(maxChars)
            else {
                filters = arrayOf<InputFilter>()
            }
        }
        updateCharCount()
    }


    /**
     * Updates the state of the paste button based on the presence of data on the clipboard.
     */
    private fun updatePasteButton() {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        // Check if there is data on the clipboard.
        val hasClipboardData = clipboard?.hasPrimaryClip() == true

        // Update the paste button state.
        binding.pasteIcon.apply {
            // Any primary clip enables the button, whatever its content. pasteClipboardText then
            // ignores an empty text result.
            alpha = if (hasClipboardData) 1f else 0.5f
            isEnabled = hasClipboardData
        }
    }

    private fun updateCharCount() {
        val length = binding.inputEdit.text?.length ?: 0
        // For example, 12 characters with maxChars 1000 shows "12/1000".
        binding.countCharBinding.tvLimitedCharacter.text = String.format("%d/%d", length, maxChars)
        binding.countCharBinding.rootDup.apply {
            // The counter is hidden while the input is empty, so "0/N" is never shown.
            if (length > 0) {
                visible()
            } else {
                gone()
            }
        }
    }

    /**
     * Pasting text from the clipboard; run by the paste action.
     */
    suspend fun pasteClipboardText() {
        // Only the clipboard read moves to IO. withContext resumes on the caller's dispatcher,
        // which must be the main thread because setText touches the view.
        val clipboardText: String = withContext(Dispatchers.IO) {
            CommonUtils.getClipboardText(context) ?: ""
        }
        // A null or empty clipboard changes nothing and does not notify the listener.
        if (clipboardText.isNotEmpty()) {
            setText(clipboardText)
            // setText has already fired the text watcher by the time the listener receives the
            // pasted text.
            listener?.onFinalResult(clipboardText)
        }
    }

    /**
     * Set the error message.
     *
     * @param error The error message.
     */
    fun setError(error: String?) {
        binding.errorText.apply {
            if (error.isNullOrEmpty()) {
                gone()
            } else {
                text = error
                visible()
            }
        }
    }

    /**
     * Sets the SpeechRecognitionListener for the view.
     * @param listener The listener to be set.
     */
    fun setListener(listener: SpeechRecognitionListener) {
        this.listener = listener
    }

    /**
     * Set the text in the input EditText.
     * @param text The text to be set.
     */
    fun setText(text: String) {
        binding.inputEdit.setText(text)
    }

    companion object {
        // Default flag for initialization
        const val defaultFlag = 0
    }

    /**
     * Inflates the layout and sets up the listeners.
     */
    init {
        // Inflate the layout for the view
        val customView =
            LayoutInflater.from(context).inflate(R.layout.layout_feature_input_view_v3, this, false)
        // The layout is inflated with attachToRoot false and added here, so customView is the root
        // that the binding is bound to.
        addView(customView)

        // Bind the views using ViewBinding
        binding = LayoutFeatureInputViewV3Binding.bind(customView)

        // Created in init so it exists before onAttachedToWindow registers it.
        clipboardListener = ClipboardManager.OnPrimaryClipChangedListener { updatePasteButton() }

        // Initialize the editText
        binding.inputEdit.apply {
            // Each change: the counter, the empty state (the actions show while empty) and, while
            // the text grows past maxChars, the limit callback; pendingState keeps the last length.
            doAfterTextChanged { s ->
                updateCharCount()
                val length = s?.length ?: 0
                listener?.onListeningChanged(length == 0)
                if (length == 0) binding.actionsLayout.visible() else binding.actionsLayout.gone()
                if (hasFocus) hasFocus = false
                else if (length > maxChars && length > pendingState) listener?.onBeginningOfSpeech()
                pendingState = length
            }
            setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_UP) listener?.onReady()
                false
            }
        }

        // Set listeners for icons
        binding.pasteIcon.setOnClickListener {
            findViewTreeLifecycleOwner()?.lifecycleScope?.launch { pasteClipboardText() }
        }

        binding.scanIcon.setOnClickListener { listener?.onCameraClick() }

        binding.sampleIcon.setOnClickListener { listener?.onCancelled() }

        binding.countCharBinding.tvClearCharacter.setOnClickListener { setText("") }
        // Initialisers run in declaration order, so maxChars is already 1000 here. The counter
        // starts hidden because the text is empty.
        updateCharCount()
    }
}
