/*
 * Wraps a multi-line text field with a hint placeholder, scan and voice buttons, clipboard paste
 * targets and a copy icon, and forwards user actions to a SpeechRecognitionListener set through
 * setListener. Each text change runs onTextChanged, which recomputes which buttons show, tells the
 * listener and the after-change callback, and strips spell-check spans. Text written by setContent
 * bypasses the length filter for that write and is flagged through ready, so the change handler
 * does not report it as over the limit. highlightErrors lays background, underline and clickable
 * spans over the text and then scrolls to the first error once layout has run. Clipboard presence
 * is checked on a background thread while the view is attached, with a ClipboardManager listener
 * added and removed in the window callbacks.
 */
package ai.fenribex.grammargpt.core.ui.view

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.databinding.LayoutFeatureInputViewV2NewBinding
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Typeface
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.method.TextKeyListener
import android.text.style.BackgroundColorSpan
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import co.solvaza.library.extension.ExtensionUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import android.view.MotionEvent
import androidx.core.widget.doAfterTextChanged
import unnamed.CommonUtils
import unnamed.FeatureInputTask
import unnamed.FontCache
import unnamed.ResultClickSpan
import unnamed.SpeechRecognitionListener
import unnamed.ColoredUnderlineSpan
import unnamed.hideViews

class FeatureInputViewV2New @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        /**
         * Plain multi-line text with the keyboard's suggestion strip turned off; setupInput
         * applies these flags at start.
         */
        const val defaultFlags =
            InputType.TYPE_CLASS_TEXT or
                    InputType.TYPE_TEXT_FLAG_MULTI_LINE or
                    InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS

        // Removes the framework's spell-check and suggestion spans from the text
        @JvmStatic
        fun removeSpellCheckSpans(editable: Editable) {
            // Fetching spans of type Any returns every span on the text, and each is matched by
            // its class name, case-insensitively, so spell-check and suggestion spans are removed
            // whatever package they come from. It runs after every text change and after error
            // highlighting.
            editable.getSpans(0, editable.length, Any::class.java).forEach { span ->
                val name = span.javaClass.name
                if (name.contains("SpellCheckSpan", ignoreCase = true) || name.contains("SuggestionSpan", ignoreCase = true)) {
                    editable.removeSpan(span)
                }
            }
        }
    }

    /**
     * Bound in init to the inflated layout; every child view is reached through it.
     */
    val binding: LayoutFeatureInputViewV2NewBinding

    /**
     * Maximum length used by the length filter; it takes effect only once setLimit turns
     * limitEnabled on, and a value of 0 or less adds no filter at all.
     */
    private var limitedCharacter = 1000
    private var limitEnabled = false

    private var clipboardCenterShown = false
    private var hintPlaceCenter = true
    private var showScanAndVoice = true
    private var showClipboard = true
    private var centerHint = false
    var scanVoiceVisible = false
    private var inputFilterEnabled = false
    private var inputFocused = false
    /**
     * Holds the text length seen by the previous onTextChanged call, so the over-limit report
     * fires only when the text grows.
     */
    private var spanCount = 0
    var clipboardHasContent = false
    /** Set while text is written in by code, so the next change is not taken as typing past the limit. */
    private var ready = false
    /** The clipboard frame shows beside a non-centred hint. */
    val centerVisibleFrame get() = clipboardCenterShown

    /**
     * Fixed to GRAMMAR, so every internal hint refresh shows the grammar placeholder; other
     * placeholders appear only when a caller passes another endpoint to updateHint.
     */
    private val endpoint = Endpoint.GRAMMAR


    // Action icons visibility flag
    private var showActionIcons = false

    // Callbacks
    private var onAfterTextChange: ((text: Editable) -> Unit)? = null
    /**
     * Receives the user actions of this view: paste results, scan and voice taps, touches,
     * listening state and error taps; while it is null those actions do nothing.
     */
    private var listener: SpeechRecognitionListener? = null

    /**
     * Added in onAttachedToWindow and removed in onDetachedFromWindow, so clip changes are
     * rechecked only while the view is attached.
     */
    private val clipboardListener = ClipboardManager.OnPrimaryClipChangedListener { updateClipboardState() }
    // Never enabled in this view (inputFilterEnabled stays false): it passes the text through.
    private val inputFilter = InputFilter { _, _, _, _, _, _ -> null }
    /**
     * A new LengthFilter is built on each call, so it reads limitedCharacter at filter time and a
     * later setLimit takes effect without replacing this object.
     */
    private val limitFilter = InputFilter { source, start, end, dest, dstart, dend ->
        InputFilter.LengthFilter(limitedCharacter).filter(source, start, end, dest, dstart, dend)
    }


    // ---- properties ----
    fun getOnAfterTextChange(): ((text: Editable) -> Unit)? = onAfterTextChange
    fun setOnAfterTextChange(t: ((text: Editable) -> Unit)?) { onAfterTextChange = t }



    init {
        // Inflated without attaching and then added by hand, so the binding is bound to exactly
        // this child view.
        val view = LayoutInflater.from(context).inflate(R.layout.layout_feature_input_view_v2_new, this, false)
        addView(view)
        binding = LayoutFeatureInputViewV2NewBinding.bind(view)

        // Tapping anywhere in the container posts an update task and opens the keyboard, which
        // showKeyboard does only while the field is editable.
        binding.container.setOnClickListener { scheduleUpdate(); showKeyboard() }

        bindVoiceAfterLayout()
        setupScanClick()
        setupActionIconsClicks()
        setupClipboardClicks()
        setupInput()
        setScanVoiceEnabled(false)
        // Posted, so the task with code 3 runs on the main thread after the constructor has
        // returned.
        post(FeatureInputTask(this, 3))
    }

    /**
     * Both clipboard views read the clipboard text on the IO dispatcher, turn a null result into
     * an empty string, and hand it to onFinalResult back on the lifecycle scope's main dispatcher.
     * Without a view-tree lifecycle owner the tap does nothing.
     */
    private fun setupClipboardClicks() {
        listOf(binding.flClipboard, binding.tvClipboardCenter).forEach {
            it.setOnClickListener {
                findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
                    val result = withContext(Dispatchers.IO) { CommonUtils.getClipboardText(context) ?: "" }
                    listener?.onFinalResult(result)
                }
            }
        }
    }

    fun setShowScanAndVoice(isShow: Boolean) {
        showScanAndVoice = isShow
        // Turning the buttons off hides them at once, while turning them on shows nothing until
        // the next text change or setScanVoiceEnabled call recomputes their visibility.
        if (!showScanAndVoice) hideScanVoiceViews()
    }

    fun setShowClipboard(isShow: Boolean) {
        showClipboard = isShow
        if (!isShow) hideClipboardViews()
    }

    /**
     * Turning the centred hint off moves the placeholder into the field's own hint, hides the
     * centred placeholder group, and shows scan and voice only for an empty field where they are
     * allowed. It also sets clipboardCenterShown, which centerVisibleFrame reports; turning it on
     * only stores the flag.
     */
    fun setShowHintPlaceCenter(isShow: Boolean) {
        hintPlaceCenter = isShow
        if (!isShow) {
            centerHint = false
            val show = getInputLength() == 0
            binding.flVoice.visibility = if (show && showScanAndVoice) VISIBLE else GONE
            binding.flScan.visibility = if (show && showScanAndVoice) VISIBLE else GONE
            binding.groupPlaceHolderHint.visibility = GONE
            updateHint(endpoint)
            refreshLayout()
            clipboardCenterShown = true
            refreshLayout()
        }
    }

    private fun setupInput() {
        with(binding.edtInput) {
            setEmojiCompatEnabled(false)
            inputType = defaultFlags
            transformationMethod = null
            // The font is loaded from assets once and cached in FontCache for later views and
            // applyEditTextStyle; if loading fails the default typeface is used and nothing is
            // cached, so the next view tries again.
            val tf = FontCache.regularTypeface ?: try {
                Typeface.createFromAsset(this@FeatureInputViewV2New.context.assets, "fonts/NotoSansDisplay-Regular.ttf")
                    .also { FontCache.regularTypeface = it }
            } catch (e: Exception) {
                Typeface.DEFAULT
            }
            typeface = tf
            doAfterTextChanged { s -> onTextChanged(s) }
            setOnFocusChangeListener { _, hasFocus -> inputFocused = hasFocus; updateHintVisibility(!hasFocus) }
            // ACTION_UP tells the listener the field was touched; returning false leaves the event
            // to the EditText, so focus and cursor placement still happen.
            setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_UP) listener?.onReady()
                false
            }
        }
    }

    /**
     * The filter array is rebuilt from scratch each time, so disabling the limit removes the
     * length filter.
     */
    private fun applyFilters() {
        val filters = mutableListOf<InputFilter>()
        if (limitEnabled && limitedCharacter > 0) filters.add(limitFilter)
        if (inputFilterEnabled) filters.add(inputFilter)
        binding.edtInput.filters = filters.toTypedArray()
    }

    /**
     * Stores both values and rebuilds the filters; the filter limits only later edits and does not
     * cut text already longer than the limit. With limit 5 and text abcd, typing xyz keeps only x.
     */
    fun setLimit(limit: Int, enabled: Boolean) {
        limitedCharacter = limit
        limitEnabled = enabled
        applyFilters()
    }

    /**
     * The copy icons show only when enabled and the field has text; onTextChanged applies the same
     * rule on each edit.
     */
    fun setShowActionIcons(isShow: Boolean) {
        showActionIcons = isShow
        binding.actionIcons.visibility = if (showActionIcons && (binding.edtInput.text?.length ?: 0) > 0) VISIBLE else GONE
    }

    /**
     * Skipped entirely while the clipboard views are hidden; otherwise the task with code 1 is
     * posted on the field, so it runs later on the main thread rather than inside this call.
     */
    fun refreshLayout() {
        if (!showClipboard) return
        binding.edtInput.post(FeatureInputTask(this, 1))
    }

    private fun setupScanClick() {
        binding.flScan.setOnClickListener { listener?.onCameraClick() }
    }

    private fun setupActionIconsClicks() {
        // The listener of this version has no read-aloud callback; copy puts the text on the clipboard.
        binding.ivCopy.setOnClickListener { CommonUtils.copyToClipboard(context, getContent(), "") }
    }

    /**
     * A tap on the voice frame calls the listener's onEnd.
     */
    private fun bindVoiceAfterLayout() { binding.flVoice.setOnClickListener { listener?.onEnd() } }

    fun setListener(listener: SpeechRecognitionListener) { this.listener = listener }

    /**
     * Opens the keyboard only for a focusable, touch-focusable and enabled field, so after
     * setEditable(false) container taps do not open it.
     */
    fun showKeyboard() {
        binding.edtInput.run {
            if (isFocusable && isFocusableInTouchMode && isEnabled) ExtensionUtils.showKeyboard(this)
        }
    }

    /**
     * Removes only the three span types highlightErrors adds; spell-check and other spans stay.
     */
    fun clearHighlights() {
        val e = binding.edtInput.editableText ?: return
        e.getSpans(0, e.length, BackgroundColorSpan::class.java).forEach { e.removeSpan(it) }
        e.getSpans(0, e.length, ColoredUnderlineSpan::class.java).forEach { e.removeSpan(it) }
        e.getSpans(0, e.length, ClickableSpan::class.java).forEach { e.removeSpan(it) }
    }

    fun clearText() { binding.edtInput.setText("") }

    fun applyEditTextStyle() {
        binding.edtInput.typeface = FontCache.regularTypeface ?: binding.edtInput.typeface
    }

    fun setInputEnabled(enabled: Boolean) {
        listOf(binding.root, binding.edtInput, binding.flScan).forEach {
            it.isEnabled = !enabled
            it.isClickable = !enabled
        }
    }

    /**
     * GRAMMAR and REPHRASE have their own placeholder strings; every other endpoint gets the
     * generic enter-text string.
     */
    fun getPlaceholderFor(endpoint: Endpoint) = when (endpoint) {
        Endpoint.GRAMMAR -> context.getString(R.string.type_or_paste_text_to_check_grammar)
        Endpoint.REPHRASE -> context.getString(R.string.type_or_paste_text_to_paraphrase)
        else -> context.getString(R.string.enter_text)
    }

    /**
     * Clears earlier highlights first, so each call replaces the previous set rather than adding
     * to it. The start..end range gets the background colour; each pair in underlineErrors gets a
     * red underline and, when a listener is set, a ResultClickSpan that forwards taps on that
     * range. Scrolling is posted because the field's layout, and so its line positions, may not
     * exist yet; a null layout skips the scroll.
     */
    fun highlightErrors(start: Int, end: Int, backgroundColor: Int, underlineErrors: ArrayList<Pair<Int, Int>>, scrollContainer: StickyNestedScrollView?) {
        val editable = binding.edtInput.editableText ?: return
        editable.getSpans(0, editable.length, BackgroundColorSpan::class.java).forEach { editable.removeSpan(it) }
        editable.getSpans(0, editable.length, ColoredUnderlineSpan::class.java).forEach { editable.removeSpan(it) }
        editable.getSpans(0, editable.length, ClickableSpan::class.java).forEach { editable.removeSpan(it) }

        // A range is used only if it lies within the text and is non-empty: with length 10, (3, 7)
        // is highlighted while (7, 7) and (-1, 4) are skipped; the same check guards each
        // underline pair.
        if (start in 0..editable.length && end <= editable.length && start < end) {
            editable.setSpan(BackgroundColorSpan(backgroundColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        removeSpellCheckSpans(editable)

        underlineErrors.forEach { (errStart, errEnd) ->
            if (errStart in 0..editable.length && errEnd <= editable.length && errStart < errEnd) {
                editable.setSpan(
                    ColoredUnderlineSpan(ContextCompat.getColor(context, R.color.red)),
                    errStart, errEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                listener?.let {
                    editable.setSpan(ResultClickSpan(it, errStart, errEnd), errStart, errEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
        }

        binding.edtInput.apply {
            // LinkMovementMethod passes taps to the clickable spans; it is set only when a
            // listener exists, since only then were click spans added.
            if (listener != null) movementMethod = LinkMovementMethod.getInstance()
        }

        if (scrollContainer != null) {
            // With the field 40 px down its container, the first error's line top at 200 and
            // anchorY 48, the container scrolls to 40 + 200 - 48 = 192; a negative result scrolls
            // to 0.
            val anchorY = resources.getDimensionPixelSize(R.dimen.space_16)
            binding.edtInput.post {
                // The line of the first error is scrolled to anchorY below the top, clamped at 0.
                val layout = binding.edtInput.layout ?: return@post
                val top = binding.edtInput.top + layout.getLineTop(layout.getLineForOffset(start)) - anchorY
                scrollContainer.scrollTo(0, if (top < 0) 0 else top)
            }
        } else {
            binding.edtInput.post {
                // The error's line is centred in the input, clamped at 0.
                val layout = binding.edtInput.layout ?: return@post
                val line = layout.getLineForOffset(start)
                // For a line from 300 to 340 in a field 200 high, y is 320 - 100 = 220, so the
                // line sits in the middle of the field.
                val y = (layout.getLineTop(line) + layout.getLineBottom(line)) / 2 - binding.edtInput.height / 2
                binding.edtInput.scrollTo(0, if (y < 0) 0 else y)
            }
        }
    }

    /**
     * Equality is by plain string, so a builder with the same characters but new spans is not
     * applied and ready stays unset. Filters are cleared before writing so text longer than the
     * limit is written whole, and setLimit restores them afterwards; setting the text runs
     * onTextChanged at once, which consumes ready. Any exception in these steps is swallowed by
     * runCatching.
     */
    fun setContent(spannableStringBuilder: SpannableStringBuilder) {
        val currentValue = binding.edtInput.text
        if (currentValue?.toString() != spannableStringBuilder.toString()) {
            runCatching {
                ready = true
                binding.edtInput.filters = arrayOf()
                binding.edtInput.text = spannableStringBuilder
                setLimit(limitedCharacter, limitEnabled)
            }
        }
    }

    /**
     * Turning editing off also drops focus and the key listener, so the field takes no key input
     * and shows no cursor; turning it on restores the standard TextKeyListener.
     */
    fun setEditable(editable: Boolean) {
        with(binding.edtInput) {
            isFocusable = editable
            isFocusableInTouchMode = editable
            isCursorVisible = editable
            setTextIsSelectable(editable)
            if (!editable) clearFocus()
            setKeyListener(if (editable) TextKeyListener.getInstance() else null)
        }
    }

    fun moveCursorToEnd() {
        runCatching { with(binding.edtInput) { setSelection(text?.length ?: 0) } }
    }

    /**
     * Same steps as the SpannableStringBuilder overload, for plain text.
     */
    fun setContent(content: String) {
        val currentValue = binding.edtInput.text
        if (currentValue?.toString() != content) {
            runCatching {
                ready = true
                binding.edtInput.filters = arrayOf()
                binding.edtInput.setText(content)
                setLimit(limitedCharacter, limitEnabled)
            }
        }
    }

    fun getContent(): String = binding.edtInput.text?.toString().orEmpty()
    fun getContentEditable(): Editable? = binding.edtInput.text
    fun getEditText(): AppCompatEditText = binding.edtInput
    /**
     * getInput trims surrounding whitespace while getInputLength counts every character, so a
     * field holding only spaces has an empty input but a non-zero length.
     */
    fun getInput(): String = binding.edtInput.text.toString().trim()
    fun getInputLength(): Int = binding.edtInput.text.toString().count()
    fun getLimitedCharacter(): Int  = this.limitedCharacter

    fun scheduleUpdate() {
        binding.edtInput.post(FeatureInputTask(this, 0))
    }

    private fun hideScanVoiceViews() { hideViews(listOf(binding.flScan, binding.flVoice)) }
    private fun hideClipboardViews() {
        hideViews(listOf(binding.tvClipboardCenter, binding.flClipboard))
    }

    /**
     * Runs on the IO dispatcher and only checks whether a primary clip description exists,
     * treating any exception as no content. The flag changes, and task 4 is posted on the main
     * thread, only when the result differs from the stored value, so repeated checks with the same
     * state cause no UI work.
     */
    private fun updateClipboardState() {
        findViewTreeLifecycleOwner()?.lifecycleScope?.launch(Dispatchers.IO) {
            val manager = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
            val hasClip = try {
                manager?.primaryClipDescription != null
            } catch (e: Exception) {
                false
            }
            if (clipboardHasContent != hasClip) {
                clipboardHasContent = hasClip
                withContext(Dispatchers.Main) {
                    post(FeatureInputTask(this@FeatureInputViewV2New, 4))
                }
            }
        }
    }

    /**
     * With the centred hint active the field's own hint is emptied and the text goes to tvHint, so
     * the placeholder never shows in both places.
     */
    fun updateHint(endpoint: Endpoint) {
        if (centerHint) {
            binding.edtInput.hint = ""
            binding.tvHint.text = getPlaceholderFor(endpoint)
        } else binding.edtInput.hint = getPlaceholderFor(endpoint)
    }

    /**
     * The focus listener passes true when focus is lost, so the centred placeholder shows only for
     * an unfocused, empty field. When the centred hint is off this only refreshes the layout.
     */
    fun updateHintVisibility(show: Boolean) {
        if (!hintPlaceCenter) return refreshLayout()
        centerHint = show
        val isZeroContent = getInputLength() == 0
        binding.groupPlaceHolderHint.visibility = if (hintPlaceCenter && show && isZeroContent) VISIBLE else GONE
        updateHint(endpoint)
        refreshLayout()
    }

    /**
     * Enabling shows both buttons unconditionally; disabling makes them visible only for an empty
     * field where they are allowed and otherwise leaves their visibility unchanged. init calls
     * this with false, so an empty field starts with both shown when allowed.
     */
    fun setScanVoiceEnabled(enabled: Boolean) {
        scanVoiceVisible = enabled
        if (enabled) {
            listOf(binding.flVoice, binding.flScan).forEach { it.visibility = VISIBLE }
        } else {
            listOf(binding.flVoice, binding.flScan).forEach {
                if (showScanAndVoice && binding.edtInput.text.isNullOrEmpty()) it.visibility = VISIBLE
            }
        }
        refreshLayout()
        requestLayout()
        invalidate()
    }

    /**
     * Runs after every text change, including those made by setContent and clearText.
     */
    private fun onTextChanged(s: Editable?) {
        val length = s?.length ?: 0
        binding.tvDescription.visibility = GONE
        // Scan and voice show only for an empty field, when allowed and while scanVoiceVisible is
        // false.
        val showIcons = if (showScanAndVoice && length == 0 && !scanVoiceVisible) VISIBLE else GONE
        binding.flScan.visibility = showIcons
        binding.flVoice.visibility = showIcons
        binding.actionIcons.visibility = if (length > 0 && showActionIcons) VISIBLE else GONE
        listener?.onListeningChanged(length == 0)
        if (s != null) onAfterTextChange?.invoke(s)
        // Text set by code is skipped once; typing past the limit (with no filter cutting it) is reported.
        if (ready) {
            ready = false
        } else if (!limitEnabled && length > limitedCharacter && length > spanCount) {
            listener?.onBeginningOfSpeech()
        }
        spanCount = length
        s?.let { removeSpellCheckSpans(it) }
        refreshLayout()
    }

    /**
     * The clipboard is checked once on attach, because the change listener reports only later
     * changes.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        (context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager)?.addPrimaryClipChangedListener(clipboardListener)
        updateClipboardState()
    }
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        (context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager)?.removePrimaryClipChangedListener(clipboardListener)
    }
    /**
     * Regaining window focus rechecks the clipboard, so the stored state matches the clipboard
     * each time the window is focused again.
     */
    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        if (hasWindowFocus) updateClipboardState()
    }
}
