/*
 * Builds a combined input-and-result panel: it inflates one layout, forwards clicks, focus, touch
 * and text changes to a single listener, and recomputes which of the voice, scan, clear and
 * counter controls are visible. Those visibility decisions depend on four pieces of state: input
 * length, the listening flag, whether the input is still editable, and whether the clear button
 * was dismissed. The suspend setters switch to the main dispatcher and precompute text of 300 or
 * more characters on the default dispatcher. A horizontal row of tone chips can be extended and
 * highlighted. Events raised before setListener is called are dropped, because every callback goes
 * through a nullable listener.
 */
package ai.fenribex.grammargpt.core.ui.view

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.tracking.PageScreen
import ai.fenribex.grammargpt.databinding.LayoutTextResultBinding
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.UiThread
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.text.PrecomputedTextCompat
import androidx.core.widget.TextViewCompat
import androidx.lifecycle.findViewTreeLifecycleOwner
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import unnamed.EmailResultListener
import unnamed.FontCache
import unnamed.ViewUtils

class ResultView : FrameLayout {
    val binding: LayoutTextResultBinding

    /**
     * Holds the input length seen by the previous afterTextChanged call, starting at
     * DEFAULT_STATE. The limit check compares against it so that the callback fires only while the
     * text grows.
     */
    var stateCode = DEFAULT_STATE
    /**
     * Once hideClearIcon sets this, nothing in this class sets it back. From then on the text
     * watcher, the isListening setter and enableInput all keep the clear button hidden.
     */
    private var clearDismissed = false
    /**
     * When true, a length filter enforces the limit, so onLimitExceeded is never raised.
     */
    private var limitEnabled = false
    private var maxInputLength = 1000
    /**
     * Cleared by onlyShowResult. From then on, voice and scan stay hidden whatever the input
     * length.
     */
    private var editable = true
    /**
     * Set just before a programmatic text change, so the next afterTextChanged skips the limit
     * callback once and resets the flag.
     */
    private var isUpdatingInput = false

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attributeSet: AttributeSet?, defStyle: Int) : super(
        context,
        attributeSet,
        defStyle
    ) {
        // The child is inflated without attaching to the root, added explicitly, and then bound,
        // so binding refers to this exact child.
        val view: View = LayoutInflater.from(context).inflate(R.layout.layout_text_result, this, false)
        addView(view)
        binding = LayoutTextResultBinding.bind(view)

        // Outline shadow colors exist only from API 28 onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            binding.cvWaveVoice.outlineAmbientShadowColor = ContextCompat.getColor(binding.cvWaveVoice.context, R.color.zomp)
            binding.cvWaveVoice.outlineSpotShadowColor = ContextCompat.getColor(binding.cvWaveVoice.context, R.color.zomp)
        }

        // The wave card and the voice icon trigger the same callback, so voice can be toggled
        // whether or not listening is shown.
        binding.cvWaveVoice.setOnClickListener { listener?.onVoiceClick() }
        binding.icVoice.setOnClickListener { listener?.onVoiceClick() }

        binding.icClear.setOnClickListener { listener?.onClearClick() }
        binding.ivScan.setOnClickListener { listener?.onScanClick() }

        binding.edtUserInput.apply {
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
                // Runs for every change, typed or programmatic. It updates visibility, the counter
                // and the listener first, then the limit check, and records the new length last so
                // the next call compares against it.
                override fun afterTextChanged(s: Editable?) {
                    val length = s?.length ?: 0
                    binding.tvCount.visibility = if (length > 0) View.VISIBLE else View.GONE
                    binding.icClear.visibility =
                        if (length > 0 && !isListening && !clearDismissed) View.VISIBLE else View.GONE
                    binding.ivScan.visibility = if (editable && length == 0) View.VISIBLE else View.GONE
                    if (!isListening) {
                        binding.icVoice.visibility = if (editable && length == 0) View.VISIBLE else View.GONE
                    }
                    // The counter is not capped. For example, with filters cleared and a limit of
                    // 1000, 1005 characters shows "1005/1000".
                    binding.tvCount.text = "%d/%d".format(length, maxInputLength)
                    listener?.onInputChanged(s?.toString().orEmpty(), length == 0)
                    if (isUpdatingInput) {
                        isUpdatingInput = false
                    } else if (!limitEnabled && length > maxInputLength && length > stateCode) {
                        listener?.onLimitExceeded()
                    }
                    stateCode = length
                }
            })
            setOnFocusChangeListener { _, hasFocus -> listener?.onInputFocusChanged(hasFocus) }
            // Returns false, so the EditText still handles every event itself after this listener
            // runs.
            setOnTouchListener { view, event ->
                if (event.action == MotionEvent.ACTION_DOWN) {
                    // A scrollable text box keeps the drag gesture from its parent.
                    if (view.canScrollVertically(-1) || view.canScrollVertically(1)) {
                        view.parent?.requestDisallowInterceptTouchEvent(true)
                    }
                } else if (event.action == MotionEvent.ACTION_UP) {
                    // ACTION_UP counts as a click on the input, including the end of a scroll
                    // drag.
                    listener?.onInputClick()
                }
                false
            }
        }

        binding.ivExpand.setOnClickListener { listener?.onExpandClick() }
        binding.ivVolume.setOnClickListener { listener?.onSoundClick() }
        binding.ivCopy.setOnClickListener { listener?.onCopyClick() }

        // Property initializers run before this constructor body, so this assignment goes through
        // the setter with binding already set. With empty, editable input, it shows voice and
        // scan, hides the wave card and pauses the animation.
        isListening = false
        // Starts in the grammar layout: divider shown, no border and no tone row.
        configureForPage(PageScreen.GRAMMAR_RESULT, applyAddTone = false)
    }

    var isListening = false
        set(isListening) {
            field = isListening
            // Voice and scan are switched together. While listening, the wave card takes their
            // place.
            val actions: List<View> = listOf(binding.icVoice, binding.ivScan)
            val clearButton = binding.icClear

            if (isListening) {
                actions.forEach { ViewUtils.hide(it) }
                ViewUtils.show(binding.cvWaveVoice)
                binding.animVoice.resumeAnimation()
            } else {
                // Voice and scan come back only on an editable, empty text box.
                actions.forEach {
                    if (editable && binding.edtUserInput.length() == 0) ViewUtils.show(it)
                }
                ViewUtils.hide(binding.cvWaveVoice)
                binding.animVoice.pauseAnimation()
            }

            // Xử lý riêng cho Clear
            if (binding.edtUserInput.text?.isNotEmpty() == true && !isListening && !clearDismissed) {
                ViewUtils.show(clearButton)
            }

            // Visibility changes can alter the measured size, so the view asks for a new layout
            // and redraw.
            requestLayout()
            invalidate()
        }
    /**
     * Stays null until setListener is called. Every callback uses a safe call, so earlier events
     * are ignored.
     */
    private var listener: EmailResultListener? = null

    /**
     * Matching is case-insensitive. Adding "formal" when "Formal" already exists only highlights
     * the existing chip and creates no duplicate.
     */
    fun addTone(tone: String, isPro: Boolean, onToneSelected: (tone: String) -> Unit) {
        val count = binding.llTones.childCount
        for (i in 0 until count) {
            val tv = binding.llTones.getChildAt(i) as? TextView
            if (tv?.text.toString().equals(tone, ignoreCase = true)) {
                highlightTone(tone)
                return
            }
        }
        val textView = AppCompatTextView(context).apply {
            text = tone
            textSize = 12f
            gravity = Gravity.CENTER
            includeFontPadding = false
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT,
            ).apply {
                marginEnd = resources.getDimensionPixelSize(R.dimen.space_8)
            }
            setPadding(
                resources.getDimensionPixelSize(R.dimen.space_16),
                0,
                resources.getDimensionPixelSize(R.dimen.space_16),
                0
            )
            // The callback receives the chip's current text, not the tone argument.
            setOnClickListener { onToneSelected(text.toString()) }
        }
        // Pro tones are inserted at index 0 and others appended with -1. Adding "A" then a pro "B"
        // gives the order B, A.
        binding.llTones.addView(textView, if (isPro) 0 else -1)
        highlightTone(tone)
    }

    /**
     * Posting defers the focus request until the queued layout and message work of the input has
     * run.
     */
    fun focusInput() {
        binding.edtUserInput.apply {
            post {
                requestFocus()
            }
        }
    }

    fun setListener(newListener: EmailResultListener) {
        this.listener = newListener
    }

    fun setAddButtonListener(listener: () -> Unit) {
        binding.btnAddTone.setOnClickListener {
            listener.invoke()
        }
    }

    val bannerAdsView: ViewGroup
        get() = binding.flInlineAdsBanner

    val nativeAdsView: CustomNativeAdMediumView
        get() = binding.nativeAdsView

    val inputView: EditText
        get() = binding.edtUserInput

    val resultContainer: ConstraintLayout
        get() = binding.resultContainer

    /**
     * The bordered layout with the tone row is used only for a paraphrase page with applyAddTone
     * set. Every other combination falls back to the divider layout with horizontal margins of
     * zero.
     */
    fun configureForPage(page: PageScreen, applyAddTone: Boolean) {
        val defaultMargin = resources.getDimensionPixelSize(R.dimen.space_16)
        val layoutParams = binding.resultContainer.layoutParams as? MarginLayoutParams
        val container = binding.resultContainer

        if (page == PageScreen.PARAPHRASE_RESULT && applyAddTone) {
            // Nếu dùng layout mới với result container border + add tone
            binding.divider.visibility = GONE
            container.setBackgroundResource(R.drawable.bg_item_button_secondary_radius_16)
            binding.btnAddTone.visibility = VISIBLE
            binding.svTones.visibility = VISIBLE
            layoutParams?.setMargins(defaultMargin, defaultMargin, defaultMargin, 0)
        } else {
            // Layout cũ như grammar
            binding.divider.visibility = VISIBLE
            container.background = null
            binding.btnAddTone.visibility = GONE
            binding.svTones.visibility = GONE
            layoutParams?.setMargins(0, defaultMargin, 0, 0)
        }

        // The params are reassigned so the margin change triggers a layout pass.
        container.layoutParams = layoutParams
    }


    @SuppressLint("SetTextI18n")
    fun configureInputLimit(limit: Int, enabled: Boolean) {
        maxInputLength = limit
        limitEnabled = enabled

        if (enabled) {
            ViewUtils.setMaxLength(binding.edtUserInput, limit)
        } else {
            binding.edtUserInput.filters = arrayOf()
        }

        binding.tvCount.text = String.format("%d/%d", binding.edtUserInput.text?.length ?: 0, maxInputLength)
    }

    /**
     * Walks every TextView child of the tone row, selecting any whose text matches
     * case-insensitively and restyling all the rest as unselected. Children that are not TextViews
     * are skipped.
     */
    fun highlightTone(toneToSelect: String) {
        val container = binding.llTones

        for (i in 0 until container.childCount) {
            val tv = container.getChildAt(i) as? TextView ?: continue
            val isSelected = tv.text.toString().equals(toneToSelect, ignoreCase = true)

            tv.isSelected = isSelected

            if (isSelected) {
                tv.setBackgroundResource(R.drawable.bg_paraphrase_mode_select)
                tv.setTextColor(ContextCompat.getColor(context, R.color.white))
                // The font is loaded once and cached; on failure the default typeface is used
                tv.typeface = FontCache.bold ?: try {
                    Typeface.createFromAsset(context.assets, "fonts/NotoSansDisplay-Bold.ttf").also { FontCache.bold = it }
                } catch (e: Exception) {
                    Typeface.DEFAULT
                }

                // Posted so the widths used below are measured after layout.
                binding.svTones.post {
                    tv.parent?.let { container ->
                        val targetX = tv.left - (binding.svTones.width - tv.width) / 2
                        binding.svTones.smoothScrollTo(targetX, 0)
                    }
                }
            } else {
                tv.setBackgroundResource(R.drawable.bg_tone_tab_unselected)
                tv.setTextColor(ContextCompat.getColor(context, R.color.color_daynight_black60))
                tv.typeface = FontCache.regular ?: try {
                    Typeface.createFromAsset(context.assets, "fonts/NotoSansDisplay-Regular.ttf").also { FontCache.regular = it }
                } catch (e: Exception) {
                    Typeface.DEFAULT
                }
            }
        }
    }

    /**
     * Acts only while the input has focus. It captures the cursor index first, toggles the enabled
     * and focusable flags off and back on, then restores the selection to that index.
     */
    fun refreshLayout() {
        post {
            binding.edtUserInput.apply {
                if (isFocused) {
                    val index = selectionStart
                    isEnabled = false
                    isFocusable = false
                    isFocusableInTouchMode = false
                    isEnabled = true
                    isFocusable = true
                    isFocusableInTouchMode = true
                    setSelection(index)
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    fun enableInput() {
        binding.apply {
            edtUserInput.apply {
                isFocusable = true
                isFocusableInTouchMode = true
                isEnabled = true
            }
            ViewUtils.applyVisibility(icClear, show = edtUserInput.length() > 0 && !isListening && !clearDismissed)
        }
    }

    @SuppressLint("SetTextI18n")
    suspend fun onlyShowResult(newContent: String) {
        editable = false
        listOf(binding.edtUserInput, binding.icVoice, binding.ivScan, binding.tvCount, binding.icClear, binding.divider).forEach { ViewUtils.hide(it) }
        ViewUtils.show(binding.resultContainer)
        setResultContent(newContent)
    }

    fun hideClearIcon() {
        ViewUtils.hide(binding.icClear)
        clearDismissed = true
    }

    @SuppressLint("SetTextI18n")
    @UiThread
    suspend fun setUserInputContent(spannable: SpannableStringBuilder) {
        binding.edtUserInput.let { targetView ->
            withContext(Dispatchers.Main) {
                isUpdatingInput = true
                try {
                    // Text shorter than 300 characters is set directly. Longer text is laid out
                    // off the main thread first.
                    if (spannable.length < 300) {
                        targetView.setText(spannable)
                    } else {
                        val params = TextViewCompat.getTextMetricsParams(targetView)
                        val precomputedText = withContext(Dispatchers.Default) {
                            PrecomputedTextCompat.create(spannable, params)
                        }

                        // The view's metrics may change while the coroutine waits. A precomputed
                        // text with mismatched params is rejected by setPrecomputedText, so plain
                        // setText is used in that case.
                        if (TextViewCompat.getTextMetricsParams(targetView) == precomputedText.params) {
                            TextViewCompat.setPrecomputedText(targetView, precomputedText)
                        } else {
                            targetView.setText(spannable)
                        }
                    }
                } catch (e: Exception) {
                    targetView.setText(spannable)
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    @UiThread
    suspend fun setResultContentSpanned(spannable: SpannableStringBuilder) {
        binding.tvResult.let { targetView ->
            withContext(Dispatchers.Main) {
                try {
                    if (spannable.length < 300) {
                        targetView.setText(spannable)
                    } else {
                        val params = TextViewCompat.getTextMetricsParams(targetView)
                        val precomputedText = withContext(Dispatchers.Default) {
                            PrecomputedTextCompat.create(spannable, params)
                        }

                        if (TextViewCompat.getTextMetricsParams(targetView) == precomputedText.params) {
                            TextViewCompat.setPrecomputedText(targetView, precomputedText)
                        } else {
                            targetView.setText(spannable)
                        }
                    }
                } catch (e: Exception) {
                    targetView.setText(spannable)
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    @UiThread
    private suspend fun setResultContent(content: String) {
        binding.tvResult.let { targetView ->
            withContext(Dispatchers.Main) {
                // Skips all work when the shown text already equals the new content.
                val isSameContent = targetView.text?.toString() == content
                if (isSameContent) return@withContext

                try {
                    if (content.length < 300) {
                        targetView.setText(content)
                    } else {
                        val params = TextViewCompat.getTextMetricsParams(targetView)
                        val precomputedText = withContext(Dispatchers.Default) {
                            PrecomputedTextCompat.create(content, params)
                        }

                        if (TextViewCompat.getTextMetricsParams(targetView) == precomputedText.params) {
                            TextViewCompat.setPrecomputedText(targetView, precomputedText)
                        } else {
                            targetView.setText(content)
                        }
                    }
                } catch (e: Exception) {
                    targetView.setText(content)
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    @UiThread
    suspend fun setUserInputText(content: String) {
        binding.edtUserInput.let { targetView ->
            withContext(Dispatchers.Main) {
                val isSameContent = targetView.text?.toString() == content
                if (isSameContent) return@withContext

                // The cursor is moved to the end only while listening or when it already sat at
                // the end. A cursor placed mid-text by the user is otherwise left alone.
                val shouldMoveCursorToEnd = isListening || targetView.selectionEnd >= targetView.length()

                // Set after the early return, so unchanged text leaves the flag untouched for the
                // next real edit.
                isUpdatingInput = true
                try {
                    if (content.length < 300) {
                        targetView.setText(content)
                    } else {
                        val params = TextViewCompat.getTextMetricsParams(targetView)
                        val precomputedText = withContext(Dispatchers.Default) {
                            PrecomputedTextCompat.create(content, params)
                        }

                        if (TextViewCompat.getTextMetricsParams(targetView) == precomputedText.params) {
                            TextViewCompat.setPrecomputedText(targetView, precomputedText)
                        } else {
                            targetView.setText(content)
                        }
                    }
                } catch (e: Exception) {
                    targetView.setText(content)
                }

                if (shouldMoveCursorToEnd) {
                    moveCursorToEnd()
                }
            }
        }
    }

    fun moveCursorToEnd() {
        // Any exception from setSelection is swallowed.
        runCatching {
            binding.edtUserInput.apply {
                setSelection(text?.length ?: 0)
            }
        }
    }

    fun setColorResult(color: Int) {
        binding.tvResult.setTextColor(color)
    }

    val resultContent: String
        /**
         * Returns an empty string when the result view has no text.
         */
        @UiThread
        get() = binding.tvResult.text?.toString() ?: ""

    /**
     * Counts untrimmed characters, unlike userInput, which trims. For example, "  hi " gives a
     * length of 5 but an input of "hi".
     */
    val userInputLength: Int
        get() = binding.edtUserInput.text.toString().length

    val userInput: String
        get() = binding.edtUserInput.text.toString().trim()

    /**
     * The animation is bound only if a lifecycle owner is found in the view tree when the view
     * attaches.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        findViewTreeLifecycleOwner()?.let {
            ViewUtils.bindLifecycle(binding.animVoice, it, true)
        }
    }

    companion object {
        /**
         * Initial value of stateCode: before any change, the input length is treated as zero.
         */
        private const val DEFAULT_STATE = 0
    }
}
