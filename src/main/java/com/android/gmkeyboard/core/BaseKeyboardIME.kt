package com.android.gmkeyboard.core

import android.content.res.Configuration
import android.inputmethodservice.InputMethodService
import android.text.InputType
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.ExtractedTextRequest
import android.view.inputmethod.InputConnection
import androidx.viewbinding.ViewBinding
import com.android.gmkeyboard.R
import com.android.gmkeyboard.main.Keyboard
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.KeyboardActionListener
import unnamed.KeyboardConfig
import unnamed.KeyboardStateListener

@Suppress("Deprecation")
abstract class BaseKeyboardIME<VB : ViewBinding> : InputMethodService(),
    KeyboardActionListener,
    KeyboardStateListener {

    var binding: VB? = null
    var keyboard: Keyboard? = null
    private var inputFlags = 0
    /**
     * IME options and input class derived from [EditorInfo]. [inputClass] follows the
     * constants from [android.text.InputType] (`TYPE_CLASS_TEXT`, `TYPE_CLASS_NUMBER`, etc.).
     * [imeOptions] contains the IME action and the no-enter-action flag.
     */
    var imeOptions = EditorInfo.IME_ACTION_NONE
    private var inputClass = 1 //TYPE_CLASS_TEXT
    var settings: KeyboardConfig? = null
    val keyboardCache = ConcurrentHashMap<String, Keyboard>()

    // Timestamp of the last shift tap to detect double taps.
    private var lastShiftTapTime = 0L

    /**
     * Currently shown layout:
     * - 0: letters
     * - 1: symbols
     * - 2: shifted symbols
     * - 3: number pad
     */
    var keyboardMode = 0

    /** Indicates if auto-shift was triggered after typing a space. */
    private var autoShiftPending = false

    // Coroutine context used for background operations
    private val job = Job()
    val scope = CoroutineScope(Dispatchers.Main + job)

    /**
     * Provides a new instance of the view binding to be used as the
     * keyboard's main view. Called inside [onCreateInputView].
     */
    protected abstract fun createBinding(): VB
    override fun onCreate() {
        super.onCreate()
        // initialization handled in onCreateInputView and onStartInput

    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Clear cache and rebuild keyboards with new configuration
        keyboardCache.clear()
        preloadKeyboards(settings, imeOptions)

    }

    override fun onCreateInputView(): View? {
        binding = createBinding()

        // Full initialization when the view is created.
        refreshKeyboard()
        onKeyboardReady()   // Notification for the base view setup
        onInputReady()      // Notification for input-specific setup
        onKeyboardShown()   // Notification that the keyboard is visible

        return binding?.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancel any running work
        job.cancel()

    }

    override fun onLowMemory() {
        super.onLowMemory()
        // Free cached keyboards to alleviate memory pressure
        keyboardCache.clear()
    }

    override fun onStartInput(attribute: EditorInfo?, restarting: Boolean) {
        super.onStartInput(attribute, restarting)
        if (attribute == null) return

        inputClass = attribute.inputType and InputType.TYPE_MASK_CLASS

        // Keeps the action (IME_ACTION_*) and the no-enter-action flag
        imeOptions = attribute.imeOptions and (EditorInfo.IME_MASK_ACTION or EditorInfo.IME_FLAG_NO_ENTER_ACTION)
        inputFlags = attribute.inputType

        // Determine initial layout based on input type
        keyboard = when (inputClass) {
            android.text.InputType.TYPE_CLASS_NUMBER -> {
                keyboardMode = 3
                getOrCreateKeyboard(R.xml.keys_number, imeOptions, settings)
            }

            android.text.InputType.TYPE_CLASS_PHONE, android.text.InputType.TYPE_CLASS_DATETIME -> {
                keyboardMode = 1
                getOrCreateKeyboard(R.xml.keys_symbols, imeOptions, settings)
            }

            else -> {
                keyboardMode = 0
                getOrCreateKeyboard(getDefaultLayout(), imeOptions, settings)
            }
        }

        onKeyboardChanged()

        // Preload other keyboards in background
        preloadKeyboards(settings, imeOptions)

        // Notification that a new input session starts
        onKeyboardReady()
        onInputStarted()

    }

    override fun onWindowShown() {
        super.onWindowShown()
        onWindowChanged()

    }

    override fun onWindowHidden() {
        super.onWindowHidden()
        onWindowChanged()

    }

    fun getCurrentKeyboard(): Keyboard? {
        return keyboard
    }
    /**
     * Returns the default alphabetic layout. Subclasses can override
     * this to provide a different resource (e.g. Dvorak or QWERTZ).
     */
    protected open fun getDefaultLayout(): Int {
        return R.xml.keys_letters_qwerty
    }

    /**
     * Called after the input view is created and whenever a new input starts.
     */
    protected open fun onKeyboardReady() {
    }

    /**
     * Notification for changes in the currently active keyboard.
     */
    protected open fun onKeyboardChanged() {
    }

    /**
     * Notification that a new input session has started.
     */
    protected open fun onInputStarted() {
    }

    /**
     * Refresh the visual state of the keyboard. The default implementation
     * does nothing.
     */
    protected open fun onKeyboardRefresh() {
        // No-op: subclasses decide how to react to updates.
    }

    /**
     * Explicit refresh call used when the input view is created. Delegates to
     * [onKeyboardChanged] by default.
     */
    protected open fun refreshKeyboard() {
        onKeyboardChanged()
    }

    /**
     * Notification triggered when the keyboard becomes visible.
     */
    protected open fun onKeyboardShown() {
    }

    /**
     * Detects whether the EditText is currently in password mode. In that case
     * automated helpers such as suggestions should be disabled to prevent
     * retrieving sensitive content or storing it inadvertently.
     */
    fun isPasswordField(): Boolean {
        val variation = inputFlags and InputType.TYPE_MASK_VARIATION
        val cls = inputFlags and InputType.TYPE_MASK_CLASS
        return when (cls) {
            InputType.TYPE_CLASS_TEXT -> when (variation) {
                InputType.TYPE_TEXT_VARIATION_PASSWORD,
                InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD,
                InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD -> true

                else -> false
            }

            InputType.TYPE_CLASS_NUMBER ->
                variation == InputType.TYPE_NUMBER_VARIATION_PASSWORD

            else -> false
        }
    }

    /**
     * Notification that the input is ready for interaction. Use this callback
     * to configure views or start animations once the IME window becomes
     * active.
     */
    protected open fun onInputViewUpdate() {
    }

    /**
     * Called once the input view is created. Delegates to [onInputViewUpdate] by default.
     */
    protected open fun onInputReady() {
        onInputViewUpdate()
    }

    /**
     * Notification when the IME window becomes visible or hidden. Useful for
     * pausing animations or services when the keyboard is off-screen.
     */
    protected open fun onWindowChanged() {
        onInputViewUpdate()
    }

    /**
     * Asynchronously move the cursor using coroutines to avoid blocking the main thread.
     *
     * @param moveRight true to move to the right, false to move to the left
     */
    protected open fun moveCursor(moveRight: Boolean) {
        val ic = currentInputConnection ?: return
        scope.launch(Dispatchers.IO) {
            try {
                // Read the current selection off the main thread
                val extractedText = ic.getExtractedText(ExtractedTextRequest(), 0)
                if (extractedText != null) {
                    val newPosition = if (moveRight) extractedText.selectionStart + 1 else extractedText.selectionStart - 1
                    withContext(Dispatchers.Main) {
                        try {
                            ic.setSelection(newPosition, newPosition)
                        } catch (e: Exception) {
                        }
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Retrieve the text selected by the user.
     * @return CharSequence? with the selected text.
     */
    protected fun getSelectedText(inputConnection: InputConnection): CharSequence? {
        return inputConnection.getSelectedText(0)
    }

    /**
     * Retrieve the text before the cursor on a coroutine thread.
     * @param n Number of characters to retrieve before the cursor
     * @param callback Lambda function invoked on the main thread with the retrieved text
     */
    fun getTextBeforeCursorAsync(n: Int, callback: (CharSequence?) -> Unit) {
        if (isPasswordField()) {
            callback(null)
            return
        }
        val ic = currentInputConnection ?: run {
            callback(null)
            return
        }
        scope.launch(Dispatchers.IO) {
            try {
                val textBefore = ic.getTextBeforeCursor(n, 0)
                withContext(Dispatchers.Main) {
                    if (isActive) {
                        callback(textBefore)
                    }
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    if (isActive) {
                        callback(null)
                    }
                }
            }
        }
    }

    /**
     * Retrieve the text after the cursor on a coroutine thread.
     * @param n Number of characters to retrieve after the cursor
     * @param callback Lambda function invoked on the main thread with the retrieved text
     */
    fun getTextAfterCursorAsync(n: Int, callback: (CharSequence?) -> Unit) {
        if (isPasswordField()) {
            callback(null)
            return
        }
        val ic = currentInputConnection ?: run {
            callback(null)
            return
        }
        scope.launch(Dispatchers.IO) {
            try {
                val textAfter = ic.getTextAfterCursor(n, 0)
                withContext(Dispatchers.Main) {
                    if (isActive) {
                        callback(textAfter)
                    }
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    if (isActive) {
                        callback(null)
                    }
                }
            }
        }
    }

    /**
     * Obtain the text before the cursor. If [isPasswordField] is `true`, null is returned
     * to avoid storing or processing sensitive content elsewhere in the app.
     */
    fun getTextBeforeCursor(n: Int): CharSequence? {
        if (isPasswordField()) {
            return null
        }
        val ic = currentInputConnection ?: return null
        return try {
            ic.getTextBeforeCursor(n, 0)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Synchronous version that returns the entire text of the current field.
     * @return String with the text of the current field or an empty string if not available
     */
    protected fun getAllText(): String {
        if (isPasswordField()) {
            return ""
        }
        val ic = currentInputConnection ?: return ""
        val extracted = ic.getExtractedText(ExtractedTextRequest(), 0)
        return extracted?.text?.toString() ?: ""
    }

    /**
     * Obtiene el texto antes del cursor en forma de cadena.
     * Devuelve una cadena vacía cuando el input es una contraseña
     * o no hay conexión activa.
     */
    protected fun getTextBeforeCursorString(n: Int): String {
        if (isPasswordField()) {
            return ""
        }
        return getTextBeforeCursor(n)?.toString() ?: ""
    }

    /**
     * Builds a string cache key from the layout, the enter key type and the
     * scale of the provided keyboard configuration.
     */
    private fun buildCacheKey(xmlId: Int, enterKeyType: Int, config: KeyboardConfig?): String {
        val scaleKey = config?.scale?.let { (it * 100).toInt().toString() } ?: "null"
        return "$xmlId-$enterKeyType-$scaleKey"
    }

    /**
     * Applies a new [KeyboardConfig], clears the cached keyboards and preloads them again.
     */
    protected fun setConfig(config: KeyboardConfig) {
        settings = config
        // Clean cache to reflect new configuration
        keyboardCache.clear()
        keyboard = null
        preloadKeyboards(config, imeOptions)
    }

    /**
     * Retrieves (or creates and caches) a [Keyboard] instance for the given XML layout
     * and IME options.
     */
    fun getOrCreateKeyboard(xmlId: Int, enterKeyType: Int, config: KeyboardConfig?): Keyboard {
        val key = buildCacheKey(xmlId, enterKeyType, config)
        val kb = keyboardCache.getOrPut(key) { Keyboard(this, xmlId, enterKeyType, config) }
        kb.prepare()
        return kb
    }

    /**
     * Extract the code of the IME action corresponding to the Enter key.
     * Returns [EditorInfo.IME_ACTION_NONE] when the field asks for no enter action.
     */
    protected open fun getImeAction(): Int {
        val options = currentInputEditorInfo.imeOptions
        if (options and EditorInfo.IME_FLAG_NO_ENTER_ACTION != 0) {
            return EditorInfo.IME_ACTION_NONE
        }
        return options and EditorInfo.IME_MASK_ACTION
    }

    /**
     * Pre-load frequently used keyboards in the background with the given configuration.
     */
    fun preloadKeyboards(config: KeyboardConfig?, enterKeyType: Int) {
        // Preload keyboards on IO dispatcher to avoid blocking main thread
        scope.launch(Dispatchers.IO) {
            runCatching {
                buildList {
                    add(getDefaultLayout())
                    add(R.xml.keys_symbols)
                    add(R.xml.keys_symbols_shift)
                    add(R.xml.keys_number)
                }.forEach { layout ->
                    val key = buildCacheKey(layout, enterKeyType, config)
                    if (!keyboardCache.containsKey(key)) {
                        val kb = Keyboard(this@BaseKeyboardIME, layout, enterKeyType, config)
                        keyboardCache[key] = kb
                    }
                }
            }.onFailure { t ->
                t.message
            }
        }
    }

    /**
     * Commits regular characters, applying uppercase letters when the keyboard's shift is active.
     * Typing a space outside the letters layout schedules a return to letters, unless the
     * field is numeric, a phone number or a date/time. A single shift is released after
     * a character on the letters layout.
     */
    private fun commitCharacter(code: Int, inputConnection: InputConnection) {
        var char = code.toChar()
        keyboard?.let { activeKeyboard ->
            if (char.isLetter() && activeKeyboard.getShiftState() > 0) {
                char = char.uppercaseChar()
            }
        }

        if (keyboardMode != 0) {
            if (code == 32) {
                val cls = currentInputEditorInfo?.inputType?.and(InputType.TYPE_MASK_CLASS) ?: 0
                autoShiftPending = cls != InputType.TYPE_CLASS_NUMBER &&
                    cls != InputType.TYPE_CLASS_PHONE &&
                    cls != InputType.TYPE_CLASS_DATETIME
                inputConnection.commitText(char.toString(), 1)
            } else {
                inputConnection.commitText(char.toString(), 1)
            }
        } else {
            inputConnection.commitText(char.toString(), 1)
        }

        keyboard?.let {
            if (it.getShiftState() == 1 && keyboardMode == 0) {
                it.setShiftState(0)
                onKeyboardRefresh()
            }
        }
    }

    /**
     * Perform field deletion and release a single (non-locked) shift.
     */
    private fun handleDelete(ic: InputConnection, isRepeat: Boolean) {
        try {
            // Release a single shift.
            keyboard?.run {
                if (getShiftState() == 1) {
                    setShiftState(0)
                }
            }

            val focusedView = window?.window?.currentFocus
            if (focusedView is androidx.appcompat.widget.AppCompatEditText) {
                focusedView.dispatchKeyEvent(
                    android.view.KeyEvent(
                        android.view.KeyEvent.ACTION_DOWN,
                        android.view.KeyEvent.KEYCODE_DEL
                    )
                )
                focusedView.dispatchKeyEvent(
                    android.view.KeyEvent(
                        android.view.KeyEvent.ACTION_UP,
                        android.view.KeyEvent.KEYCODE_DEL
                    )
                )
            } else {
                // It only completes the text composition on the first deletion of a repetition series.
                // and not in each iteration of a long press.
                if (!isRepeat) {
                    ic.finishComposingText()
                }
                ic.sendKeyEvent(
                    android.view.KeyEvent(
                        android.view.KeyEvent.ACTION_DOWN,
                        android.view.KeyEvent.KEYCODE_DEL
                    )
                )
                ic.sendKeyEvent(
                    android.view.KeyEvent(
                        android.view.KeyEvent.ACTION_UP,
                        android.view.KeyEvent.KEYCODE_DEL
                    )
                )
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Sends an action or Enter key depending on the field's IME options.
     * - Uses [performEditorAction] whenever there is a specific action (Search, Go, etc.)
     * - Sends the physical key KEYCODE_ENTER only when no clear action is available.
     */
    private fun handleEnter(inputConnection: InputConnection) {
        val action = getImeAction()
        if (action != EditorInfo.IME_ACTION_NONE) {
            inputConnection.performEditorAction(action)
        } else {
            // Send the Enter key as a real event to preserve the
            // standard behavior of the application layer (e.g. WebView or views with a TextWatcher).
            inputConnection.sendKeyEvent(
                android.view.KeyEvent(
                    android.view.KeyEvent.ACTION_DOWN,
                    android.view.KeyEvent.KEYCODE_ENTER
                )
            )
            inputConnection.sendKeyEvent(
                android.view.KeyEvent(
                    android.view.KeyEvent.ACTION_UP,
                    android.view.KeyEvent.KEYCODE_ENTER
                )
            )
        }
    }

    // Notification of special keys. Does nothing by default.
    protected open fun onSpecialKey() { /* override in subclasses */
    }

    // Notification of the extra key (-7). Does nothing by default.
    protected open fun onExtraKey() { /* override in subclasses */
    }

    /**
     * Turns a single shift on unless it is already on.
     */
    protected fun setShiftOn() {
        // Avoid unnecessary updates if shift is already active.
        if (keyboard?.getShiftState() == 1) return
        keyboard?.updateShiftState(1)
        onKeyboardRefresh()
    }

    /** Turns shift off unless it is already off. */
    protected fun setShiftOff() {
        if (keyboard?.getShiftState() == 0) return
        keyboard?.updateShiftState(0)
        onKeyboardRefresh()
    }

    /**
     * Handle a tap on shift; a double tap enables caps lock.
     */
    private fun handleShiftTap() {
        val now = System.currentTimeMillis()
        when {
            // If the caps lock is already active, we turn off the shift
            keyboard?.getShiftState() == 2 -> {
                keyboard?.setShiftState(0)
            }
            // Detect double tap
            now - lastShiftTapTime < 500L -> {
                keyboard?.setShiftState(2)
            }
            // Single tap, toggle on/off
            keyboard?.getShiftState() == 1 -> {
                keyboard?.setShiftState(0)
            }
            keyboard?.getShiftState() == 0 -> {
                keyboard?.setShiftState(1)
            }
        }
        lastShiftTapTime = now
    }

    // KeyboardActionListener implementation
    override fun onKeyEvent(code: Int, isRepeat: Boolean) {
        try {
            val inputConnection = currentInputConnection ?: return
            handleKeyCode(code, inputConnection, isRepeat)
        } catch (e: Exception) {
        }
    }

    override fun onKeyPreview(primaryCode: Int) {
        // Hook for subclasses. Default implementation does nothing.
        // Override to show visual previews or play sounds on key press.
    }

    override fun onCursorRight() {
        moveCursor(true)
    }

    override fun onCursorLeft() {
        moveCursor(false)
    }

    override fun onAutoShiftReset() {
        if (autoShiftPending) {
            keyboardMode = 0
            keyboard = getOrCreateKeyboard(getDefaultLayout(), imeOptions, settings)
            onKeyboardChanged()
            autoShiftPending = false
        }
    }

    /**
     * Process a key code using the active InputConnection.
     *
     * @param code press key code.
     * @param inputConnection active InputConnection.
     * @param isRepeat true if the event comes from press-and-hold.
     */
    protected open fun handleKeyCode(code: Int, inputConnection: InputConnection, isRepeat: Boolean) {
        if (keyboard == null) return

        // Any key other than shift breaks a shift double tap
        if (code != -1) {
            lastShiftTapTime = 0L
        }

        when (code) {
            -5 -> {
                // For the delete key when shift is active, disable the shift.
                handleDelete(inputConnection, isRepeat)
            }

            -1 -> toggleSymbolsKeyboard()
            -2 -> toggleSymbolLayout()
            -7 -> onExtraKey()
            -4 -> handleEnter(inputConnection)
            -6 -> onSpecialKey()
            else -> commitCharacter(code, inputConnection)
        }
    }

    /**
     * Handles the shift key. On the letters layout it toggles shift;
     * on the symbol layouts it switches between normal and secondary symbols.
     */
    private fun toggleSymbolsKeyboard() {
        when (keyboardMode) {
            0 -> handleShiftTap()
            1 -> {
                keyboardMode = 2
                keyboard = getOrCreateKeyboard(R.xml.keys_symbols_shift, imeOptions, settings)
                onKeyboardChanged()
            }

            else -> {
                keyboardMode = 1
                keyboard = getOrCreateKeyboard(R.xml.keys_symbols, imeOptions, settings)
                onKeyboardChanged()
            }
        }

        // Notify that the keyboard state has been refreshed.
        onKeyboardRefresh()
    }

    /**
     * Toggle between letters and symbol layout.
     * Any non-letter layout returns to the letter layout.
     */
    private fun toggleSymbolLayout() {
        if (keyboardMode == 0) {
            keyboardMode = 1
            keyboard = getOrCreateKeyboard(R.xml.keys_symbols, imeOptions, settings)
            onKeyboardChanged()
        } else {
            keyboardMode = 0
            keyboard = getOrCreateKeyboard(getDefaultLayout(), imeOptions, settings)
            onKeyboardChanged()
        }
    }

    /**
     * Rebuilds the keyboard for the currently shown layout.
     */
    fun reloadKeyboard() {
        keyboard = getOrCreateKeyboard(
            when (keyboardMode) {
                1 -> R.xml.keys_symbols
                2 -> R.xml.keys_symbols_shift
                3 -> R.xml.keys_number
                else -> getDefaultLayout()
            },
            imeOptions,
            settings
        )
        onKeyboardChanged()
    }

    companion object
}
