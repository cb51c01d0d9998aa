/*
 * A FrameLayout that holds a text input with voice, scan, clear and counter controls, a result
 * text area, and an optional row of tone chips. User gestures go to one ResultListener. A private
 * TextWatcher keeps the counter, clear, scan and voice icons in step with the input length and
 * reports when the character limit is reached. The flags recording, scanEnabled, clearHidden and
 * limitNotified are shared by the view's methods and that watcher, so changing one changes what
 * the watcher shows on the next edit. Long texts are set through suspend methods that precompute
 * the text layout off the main thread before applying it there.
 */
package ai.fenribex.grammargpt.views

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.LayoutTextResultBinding
import ai.fenribex.grammargpt.ext.bindLifecycle
import ai.fenribex.grammargpt.ext.countChars
import ai.fenribex.grammargpt.ext.hide
import ai.fenribex.grammargpt.ext.onClick
import ai.fenribex.grammargpt.ext.onLongClick
import ai.fenribex.grammargpt.ext.setMaxLength
import ai.fenribex.grammargpt.ext.setVisible
import ai.fenribex.grammargpt.ext.show
import ai.fenribex.grammargpt.tracking.PageScreen

import android.content.Context
import android.os.Build
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.text.PrecomputedTextCompat
import androidx.core.widget.TextViewCompat
import androidx.lifecycle.ViewTreeLifecycleOwner

import co.solvaza.library.extension.hideKeyboard
import co.solvaza.library.extension.showKeyboard

import kotlin.text.d

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import unnamed.FontProvider
import unnamed.ResultListener
import unnamed.ViewListVisibility

class ResultView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    /**
     * attachToRoot is true, so the inflated layout becomes this FrameLayout's child, and every
     * child view is reached through this binding.
     */
    private val binding: LayoutTextResultBinding = LayoutTextResultBinding.inflate(
        LayoutInflater.from(context), this, true
    )

    /**
     * Stays null until setListener is called, and every callback uses a safe call, so gestures
     * made before then are dropped.
     */
    private var listener: ResultListener? = null

    /**
     * Read by the counter text and by the limit check in the watcher, and changed only through
     * setLimitedCharacters, which also caps the input field.
     */
    private var characterLimit = 1000
    /**
     * Keeps onLimitReached to one call per crossing of the limit; init sets it to true, so the
     * first call can only come after an edit has left the text below the limit.
     */
    private var limitNotified = false
    private var recording = false
    /**
     * Becomes false only in onlyShowResult; after that the watcher and showIfInputEmpty keep the
     * scan and voice icons hidden.
     */
    private var scanEnabled = true
    /**
     * Once hideClearIcon sets this, nothing in this class sets it back, so the clear icon stays
     * hidden from then on.
     */
    private var clearHidden = false

    init {
        // The outline shadow color properties exist only from API 28, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            binding.cvWaveVoice.apply {
                outlineAmbientShadowColor = ContextCompat.getColor(context, R.color.zomp)
                outlineSpotShadowColor = ContextCompat.getColor(context, R.color.zomp)
            }
        }
        binding.cvWaveVoice.onLongClick {
            listener?.onVoiceLongPress()
        }
        binding.icVoice.onLongClick {
            listener?.onVoiceLongPress()
        }
        binding.icClear.setOnClickListener {
            listener?.onClearClick()
        }

        binding.ivScan.setOnClickListener {
            listener?.onScanClick()
        }

        // The watcher is given this view so it can read and write the private flags above, which a
        // nested class is allowed to access.
        binding.edtUserInput.addTextChangedListener(ResultViewTextWatcher(binding, this))

        binding.edtUserInput.setOnFocusChangeListener { _, hasFocus ->
            listener?.onFocusChanged(hasFocus)
        }
        // The listener returns false, so the touch is not consumed and the EditText still places
        // the cursor and takes focus; only ACTION_UP is reported.
        binding.edtUserInput.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                listener?.onInputTouchUp()
            }
            false
        }

        binding.ivExpand.setOnClickListener { listener?.onExpandClick() }
        binding.ivVolume.setOnClickListener { listener?.onVolumeClick() }
        binding.ivCopy.setOnClickListener { listener?.onCopyClick() }
        // The view starts idle; the limit flag is marked notified; the grammar-result layout is
        // applied until a caller picks another page.
        setRecordingState(false)
        markLimitNotified()
        setPageMode(PageScreen.GRAMMAR_RESULT)
    }

    /**
     * The duplicate check ignores case, so addTone("formal") when "Formal" exists only selects the
     * existing chip and never attaches the new onToneSelected callback. Otherwise the chip is
     * inserted first, or appended when the index is -1.
     */
    fun addTone(
        tone: String,
        isAtStart: Boolean = true,
        onToneSelected: (String) -> Unit
    ) {
        for (i in 0 until binding.llTones.childCount) {
            val tv = binding.llTones.getChildAt(i) as? TextView
            if (tv?.text.toString().equals(tone, ignoreCase = true)) {
                selectTone(tone)
                return
            }
        }
        val textView = createToneView(tone, onToneSelected)
        binding.llTones.addView(textView, if (isAtStart) 0 else -1)
        selectTone(tone)
    }

    /**
     * This can only show the icon, never hide it; hiding is done by the watcher, lockInput,
     * unlockInput or hideClearIcon.
     */
    fun updateClearIcon() {
        if (!binding.edtUserInput.text.isNullOrEmpty() && !recording && !clearHidden) {
            binding.icClear.show()
        }
    }

    fun clearUserInput() {
        binding.edtUserInput.setText("")
    }

    fun focusInput() {
        // Posting delays the keyboard request until pending layout work on the field has run.
        binding.edtUserInput.post { focusAndShowKeyboard(binding.edtUserInput) }
    }

    /**
     * Only PARAPHRASE_RESULT with custom tones gives the rounded background, the tone row, the add
     * button and space_16 margins on left, top and right. Every other case is flat, with the
     * divider and only a top margin.
     */
    fun setPageMode(page: PageScreen, isCustomToneEnabled: Boolean = false) {
        val defaultSpaceMargin = resources.getDimensionPixelSize(R.dimen.space_16)
        val layoutParams = binding.resultContainer.layoutParams as? ViewGroup.MarginLayoutParams
        if (page == PageScreen.PARAPHRASE_RESULT && isCustomToneEnabled) {
            binding.divider.visibility = GONE
            binding.resultContainer.setBackgroundResource(R.drawable.bg_item_button_secondary_radius_16)
            binding.btnAddTone.visibility = View.VISIBLE
            binding.svTones.visibility = View.VISIBLE
            layoutParams?.setMargins(
                defaultSpaceMargin,
                defaultSpaceMargin,
                defaultSpaceMargin,
                0
            )
        } else {
            binding.divider.visibility = VISIBLE
            binding.resultContainer.background = null
            binding.btnAddTone.visibility = View.GONE
            binding.svTones.visibility = View.GONE
            layoutParams?.setMargins(
                0,
                defaultSpaceMargin,
                0,
                0
            )
        }
        // Assigning the params back makes the changed margins take effect in the next layout.
        binding.resultContainer.layoutParams = layoutParams
    }

    /**
     * Builds the chip but does not add it; addTone inserts it. A click reports the chip's current
     * text, not the original tone argument.
     */
    fun createToneView(
        tone: String,
        onToneSelected: (String) -> Unit
    ): TextView {
        val textView = AppCompatTextView(context)
        textView.text = tone
        textView.textSize = 12f
        textView.gravity = Gravity.CENTER
        textView.includeFontPadding = false

        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )
        layoutParams.marginEnd = textView.resources.getDimensionPixelSize(R.dimen.space_8)
        textView.layoutParams = layoutParams

        val pxHorizontal = textView.resources.getDimensionPixelSize(R.dimen.space_16)
        textView.setPadding(pxHorizontal, 0, pxHorizontal, 0)

        textView.setOnClickListener { notifyToneSelected(onToneSelected, textView) }
        return textView
    }

    fun postLockInput() {
        // Deferred with post, so the lock happens after work already queued on the main thread.
        post { lockInput() }
    }

    fun unlockInput() {
        binding.edtUserInput.apply {
            isFocusable = true
            isFocusableInTouchMode = true
            isEnabled = true
        }
        // Uses the same three conditions the watcher applies, so unlocking never shows the clear
        // icon over empty input, during recording or after hideClearIcon.
        binding.icClear.setVisible(!binding.edtUserInput.text.isNullOrEmpty() && !recording && !clearHidden)
    }

    fun hideClearIcon() {
        binding.icClear.hide()
        clearHidden = true
    }

    fun hasInputFocus(): Boolean = binding.edtUserInput.hasFocus()

    fun isRecording(): Boolean = recording

    /**
     * Sets the flag first, because updateClearIcon and the watcher read it. In the recording state
     * the voice and scan icons are paired with hide and the wave card with show, and the idle
     * state reverses this; the animation resumes or pauses to match.
     */
    fun setRecordingState(record: Boolean) {
        recording = record
        with(binding) {
            if (record) {
                listOf(icVoice, ivScan).forEach { it.onClick(View::hide) }
                cvWaveVoice.onClick(::showWaveVoice)
                animVoice.resumeAnimation()
            } else {
                listOf(icVoice, ivScan).forEach { it.onClick(::showIfInputEmpty) }
                cvWaveVoice.onClick(::hideWaveVoice)
                animVoice.pauseAnimation()
            }
        }
        updateClearIcon()
        requestLayout()
        invalidate()
    }

    private fun showWaveVoice(view: View) {
        view.show()
    }

    private fun showIfInputEmpty(view: View) {
        // Both conditions are needed: the icon comes back only when scanning is still enabled and
        // the input holds no characters.
        if (scanEnabled && binding.edtUserInput.length() == 0) view.show()
    }

    private fun hideWaveVoice(view: View) {
        view.hide()
    }

    /**
     * Turns the view into a read-only result display. scanEnabled is cleared first, so later text
     * events cannot bring the scan and voice icons back.
     */
    suspend fun onlyShowResult(result: String) {
        with(binding) {
            scanEnabled = false
            ViewListVisibility.hide(
                listOf(edtUserInput, icVoice, ivScan, tvCount, icClear, divider)
            )
            resultContainer.show()
            setResultContent(result)
        }
    }

    fun dismissKeyboard() {
        hideKeyboard(binding.edtUserInput)
    }

    /**
     * Every chip is restyled on each call, so exactly the chips whose text matches, ignoring case,
     * look selected. Scrolling is posted so the chip's position is known after layout.
     */
    fun selectTone(toneToSelect: String) {
        for (i in 0 until binding.llTones.childCount) {
            val tv = binding.llTones.getChildAt(i) as? TextView ?: continue
            val isSelected = tv.text.toString().equals(toneToSelect, ignoreCase = true)
            tv.isSelected = isSelected
            if (isSelected) {
                tv.setBackgroundResource(R.drawable.bg_paraphrase_mode_select)
                tv.setTextColor(ContextCompat.getColor(context, R.color.white))
                tv.typeface = FontProvider.getTypeface(context, true)
                binding.svTones.post { scrollToneIntoView(tv) }
            } else {
                tv.setBackgroundResource(R.drawable.bg_tone_tab_unselected)
                tv.setTextColor(ContextCompat.getColor(context, R.color.color_daynight_black60))
                tv.typeface = FontProvider.getTypeface(context, false)
            }
        }
    }

    private fun scrollToneIntoView(view: TextView) {
        // Centers the chip: with left 200, right 300 and a 400px-wide scroller, scrollX is 250 -
        // 200 = 50.
        val scrollX = (view.left + view.right) / 2 - binding.svTones.width / 2
        binding.svTones.smoothScrollTo(scrollX, 0)
    }

    fun markLimitNotified() {
        limitNotified = true
    }

    /**
     * Text under LARGE_TEXT_MIN_LENGTH characters is set at once. Longer text has its layout
     * measured on Dispatchers.Default with the params read on the main thread.
     */
    suspend fun setResultContent(spannableString: SpannableStringBuilder) {
        val textView = binding.tvResult
        withContext(Dispatchers.Main) {
            try {
                if (spannableString.length < LARGE_TEXT_MIN_LENGTH) {
                    textView.text = spannableString
                    return@withContext
                }
                val textParams = TextViewCompat.getTextMetricsParams(textView)
                val precomputedText = withContext(Dispatchers.Default) {
                    PrecomputedTextCompat.create(spannableString, textParams)
                }
                // The params are read again after the background step because the view's font or
                // size may have changed meanwhile. setPrecomputedText rejects mismatched params,
                // so a mismatch or any exception falls back to a plain set.
                if (TextViewCompat.getTextMetricsParams(textView) == precomputedText.params) {
                    TextViewCompat.setPrecomputedText(textView, precomputedText)
                } else {
                    textView.text = spannableString
                }
            } catch (_: Exception) {
                textView.text = spannableString
            }
        }
    }

    /**
     * Follows the same path as the SpannableStringBuilder overload: 299 characters are set
     * directly, 300 or more are precomputed.
     */
    suspend fun setResultContent(content: String) {
        val textView = binding.tvResult
        withContext(Dispatchers.Main) {
            try {
                if (content.length < LARGE_TEXT_MIN_LENGTH) {
                    textView.text = content
                    return@withContext
                }
                val textParams = TextViewCompat.getTextMetricsParams(textView)
                val precomputedText = withContext(Dispatchers.Default) {
                    PrecomputedTextCompat.create(content, textParams)
                }
                if (TextViewCompat.getTextMetricsParams(textView) == precomputedText.params) {
                    TextViewCompat.setPrecomputedText(textView, precomputedText)
                } else {
                    textView.text = content
                }
            } catch (_: Exception) {
                textView.text = content
            }
        }
    }

    fun moveCursorToEnd() {
        // Any exception from setSelection is swallowed, so a failed cursor move leaves the
        // selection as it was.
        runCatching {
            val editText = binding.edtUserInput
            editText.setSelection(editText.text?.length ?: 0)
        }
    }

    /**
     * After this, the next edit at or above the limit calls onLimitReached again.
     */
    fun clearLimitNotified() {
        limitNotified = false
    }

    /**
     * Every path replaces the field's text, so the TextWatcher runs again and updates the counter,
     * icons and listener.
     */
    suspend fun setUserInputContent(spannableString: SpannableStringBuilder) {
        val editText = binding.edtUserInput
        withContext(Dispatchers.Main) {
            try {
                if (spannableString.length < LARGE_TEXT_MIN_LENGTH) {
                    editText.setText(spannableString)
                    return@withContext
                }
                val textParams = TextViewCompat.getTextMetricsParams(editText)
                val precomputedText = withContext(Dispatchers.Default) {
                    PrecomputedTextCompat.create(spannableString, textParams)
                }
                if (TextViewCompat.getTextMetricsParams(editText) == precomputedText.params) {
                    TextViewCompat.setPrecomputedText(editText, precomputedText)
                } else {
                    editText.setText(spannableString)
                }
            } catch (_: Exception) {
                editText.setText(spannableString)
            }
        }
    }

    /**
     * String form of setUserInputContent, with the same 300-character threshold and the same
     * fallbacks.
     */
    suspend fun setUserInputContent(content: String) {
        val editText = binding.edtUserInput
        withContext(Dispatchers.Main) {
            try {
                if (content.length < LARGE_TEXT_MIN_LENGTH) {
                    editText.setText(content)
                    return@withContext
                }
                val textParams = TextViewCompat.getTextMetricsParams(editText)
                val precomputedText = withContext(Dispatchers.Default) {
                    PrecomputedTextCompat.create(content, textParams)
                }
                if (TextViewCompat.getTextMetricsParams(editText) == precomputedText.params) {
                    TextViewCompat.setPrecomputedText(editText, precomputedText)
                } else {
                    editText.setText(content)
                }
            } catch (_: Exception) {
                editText.setText(content)
            }
        }
    }

    fun getBannerAdsView(): ViewGroup = binding.flInlineAdsBanner

    /**
     * Returns an empty string when the result view has no text.
     */
    fun getResultContent() =
        binding.tvResult.text?.toString() ?: ""

    /**
     * Passes the raw text through d.n, while getUserInputLength measures the raw text directly.
     */
    fun getUserInput(): String = d.n(binding.edtUserInput.text.toString())

    fun getUserInputLength(): Int {
        return binding.edtUserInput.text.toString().length
    }

    fun scheduleResetRecordingUi() {
        // Posted so the reset runs after work already queued on the main thread.
        post { resetRecordingUi() }
    }

    private fun resetRecordingUi() {
        recording = false
        setRecordingState(false)
        // unlockInput runs after the idle state is applied, so the clear icon check sees recording
        // as false.
        unlockInput()
    }

    /**
     * The flag is flipped first. Starting asks onRecord, and a null onRecord counts as accepted.
     * Stopping calls onStopRecord before the UI returns to idle.
     */
    fun toggleRecording(onRecord: (() -> Boolean)?, onStopRecord: (() -> Unit)?) {
        recording = !recording
        if (recording) {
            // Starting was refused: stay idle without touching the UI
            if (onRecord != null && !onRecord()) {
                recording = false
                return
            }
        } else {
            onStopRecord?.invoke()
        }
        // Starting focuses the input and opens the keyboard; stopping re-enables the field. Both
        // then share setRecordingState.
        if (recording) {
            focusInput()
        } else {
            unlockInput()
        }
        setRecordingState(recording)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The voice animation is bound only when the view tree has a lifecycle owner at attach
        // time.
        ViewTreeLifecycleOwner.get(this)?.let {
            binding.animVoice.bindLifecycle(it)
        }
    }

    fun setAddButtonListener(listener: () -> Unit) =
        binding.btnAddTone.setOnClickListener { listener.invoke() }

    fun setColorResult(@ColorInt color: Int) {
        binding.tvResult.setTextColor(color)
    }

    /**
     * The counter text picks up the new limit only on the next edit, because the watcher alone
     * writes it.
     */
    fun setLimitedCharacters(limit: Int) {
        characterLimit = limit
        binding.edtUserInput.setMaxLength(characterLimit)
    }

    fun setListener(newListener: ResultListener) {
        listener = newListener
    }

    private fun notifyToneSelected(onToneSelected: (String) -> Unit, textView: AppCompatTextView) {
        onToneSelected(textView.text.toString())
    }

    /**
     * The keyboard is requested without an explicit focus call here.
     */
    private fun focusAndShowKeyboard(editText: AppCompatEditText) {
        showKeyboard(editText)
    }

    private fun lockInput() {
        with(binding) {
            edtUserInput.apply {
                // Focus is cleared before the field becomes unfocusable, so the focus listener
                // reports the loss. The keyboard is hidden last.
                clearFocus()
                isFocusable = false
                isFocusableInTouchMode = false
                isEnabled = false
            }
            icClear.setVisible(false)
            hideKeyboard(edtUserInput)
        }
    }

    private class ResultViewTextWatcher(
        private val binding: LayoutTextResultBinding,
        private val view: ResultView,
    ) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

        override fun afterTextChanged(s: Editable?) {
            // A null Editable counts as length 0, which shows the scan and voice icons and hides
            // the counter and clear icon.
            val currentLength = s?.countChars() ?: 0
            binding.tvCount.setVisibility(if (currentLength > 0) View.VISIBLE else View.GONE)
            binding.icClear.setVisibility(
                if (currentLength > 0 && !view.recording && !view.clearHidden) View.VISIBLE else View.GONE
            )
            binding.ivScan.setVisibility(if (view.scanEnabled && currentLength == 0) View.VISIBLE else View.GONE)
            // While recording, the voice icon is left to setRecordingState so edits do not
            // override the recording controls.
            if (!view.recording) {
                binding.icVoice.setVisibility(if (view.scanEnabled && currentLength == 0) View.VISIBLE else View.GONE)
            }
            // With 12 characters and the default limit this shows "12/1000".
            binding.tvCount.text = String.format("%d/%d", currentLength, view.characterLimit)
            // The first argument is true exactly when the counted length is 0.
            view.listener?.onTextChanged(currentLength == 0, s?.toString().orEmpty())
            // With a limit of 1000, length 1000 and the flag false, onLimitReached fires and the
            // flag is set. Further edits at 1000 stay silent, and dropping to 999 clears the flag
            // for the next crossing.
            when {
                !view.limitNotified && currentLength >= view.characterLimit -> {
                    view.listener?.onLimitReached(); view.limitNotified = true
                }

                currentLength < view.characterLimit -> {
                    view.limitNotified = false
                }
            }
        }
    }

    companion object {
        // Shorter texts are set directly; longer ones get their layout precomputed off the main thread
        private const val LARGE_TEXT_MIN_LENGTH = 300
    }
}
