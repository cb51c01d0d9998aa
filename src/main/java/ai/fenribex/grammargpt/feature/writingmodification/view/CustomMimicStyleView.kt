/*
 * A mimic-style picker row that switches among three looks: a neutral collapsed row, a green
 * highlighted row once a writing sample exists, and an editor built from two view stubs that are
 * inflated only on first use. updateSelectedState drives the switch and records the result in
 * state, which the pencil click and onConfirmSample set before they call it. The sample comes from
 * the editor text, or from the saved preference when the editor is empty, and confirming writes it
 * back to preferences. Clicks and focus changes go out through listener.
 */
package ai.fenribex.grammargpt.feature.writingmodification.view

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.CustomMimicsStyleViewBinding
import ai.fenribex.grammargpt.databinding.LayoutCustomMimicStyleInputBinding
import ai.fenribex.grammargpt.databinding.LayoutCustomMimicStyleSelectBinding

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible

import unnamed.FontCache
import unnamed.MimicStyleListener
import unnamed.MimicStyleViewViewState
import unnamed.UserPreferences
import unnamed.ViewUtils
import unnamed.gone
import unnamed.hide
import unnamed.show
import unnamed.visible

class CustomMimicStyleView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    companion object {
        const val initialValue = 0
    }

    private val viewBinding: CustomMimicsStyleViewBinding

    /**
     * Both stay null until showStyleEditor first inflates their stubs, so before then the hide
     * calls in updateSelectedState do nothing.
     */
    private var selectBinding: LayoutCustomMimicStyleSelectBinding? = null
    private var inputBinding: LayoutCustomMimicStyleInputBinding? = null

    /**
     * Example: with the editor empty and a saved value of "  formal ", this gives "formal". A
     * saved value of only spaces gives an empty string, which makes updateSelectedState open the
     * editor. Editor text is returned untrimmed.
     */
    private val currentMimicStyle: String
        get() = inputBinding?.edtMimicStyle?.text?.toString().orEmpty().ifEmpty {
            UserPreferences.readMimicStyle().trim()
        }

    private var state: MimicStyleViewViewState = MimicStyleViewViewState.NOT_SELECTED
    var listener: MimicStyleListener? = null

    private val maxLength = 500

    init {
        LayoutInflater
            .from(context)
            .inflate(R.layout.custom_mimics_style_view, this)
        viewBinding = CustomMimicsStyleViewBinding.bind(this)

        // This runs before any stub is inflated, so it only styles the collapsed row and sets
        // state to NOT_SELECTED.
        updateSelectedState(false)
        viewBinding.tvNew.isVisible = UserPreferences.isNewFlagMimicStyle()
        // Tapping the collapsed row only reports false to the listener and leaves the host to
        // decide whether to call updateSelectedState.
        viewBinding.clMimicStyleNotSelectContainer.setOnClickListener { listener?.onItemClicked(false) }
        // The pencil opens the sample editor even when a sample is saved.
        viewBinding.icPencil.setOnClickListener {
            state = MimicStyleViewViewState.MIMIC_CONFIGURATION
            updateSelectedState(true)
            listener?.onItemClicked(true)
        }
    }

    /**
     * The getters inflate each stub the first time and reuse the stored binding after that. state
     * is left unchanged, so callers must set it.
     */
    fun showStyleEditor() {
        viewBinding.clMimicStyleNotSelectContainer.gone()
        getSelectBinding()?.root?.let {
            it.visible()
        }
        getInputBinding()?.root?.let {
            it.visible()
        }
    }

    /**
     * With true and state MIMIC_CONFIGURATION it always opens the editor. With true in any other
     * state it opens the editor only when no sample exists, and otherwise shows the green row and
     * sets DONE. With false it restores the neutral row and sets NOT_SELECTED. Example: saved
     * sample "casual", state NOT_SELECTED, true gives the green row and DONE.
     */
    fun updateSelectedState(newValue: Boolean) {
        if (newValue && state == MimicStyleViewViewState.MIMIC_CONFIGURATION) {
            showStyleEditor()
        } else if (newValue) {
            val existedValue = currentMimicStyle
            if (existedValue.isEmpty()) {
                showStyleEditor()
                state = MimicStyleViewViewState.MIMIC_CONFIGURATION
            } else {
                viewBinding.clMimicStyleNotSelectContainer.visible()
                viewBinding.clMimicStyleNotSelectContainer.background =
                    ContextCompat.getDrawable(viewBinding.clMimicStyleNotSelectContainer.context, R.drawable.bg_button_green_radius_16)
                viewBinding.icPencil.setColorFilter(ContextCompat.getColor(context, R.color.white))
                viewBinding.tvMimicStyle.setTextColor(ContextCompat.getColor(viewBinding.tvMimicStyle.context, R.color.white))
                // Load the font from assets once and reuse the cached instance
                viewBinding.tvMimicStyle.typeface = FontCache.boldTypeface ?: try {
                    Typeface.createFromAsset(
                        viewBinding.tvMimicStyle.context.assets, "fonts/NotoSansDisplay-Bold.ttf"
                    ).also { FontCache.boldTypeface = it }
                } catch (e: Exception) {
                    // A failed load is not cached, so the next call tries the asset again.
                    Typeface.DEFAULT
                }
                viewBinding.tvNew.gone()
                selectBinding?.root?.let {
                    it.gone()
                }
                inputBinding?.root?.let {
                    it.gone()
                }
                // The editor views stay inflated but hidden, so reopening the editor keeps what
                // was typed.
                state = MimicStyleViewViewState.DONE
            }
        } else {
            viewBinding.clMimicStyleNotSelectContainer.visible()
            viewBinding.clMimicStyleNotSelectContainer.background =
                ContextCompat.getDrawable(viewBinding.clMimicStyleNotSelectContainer.context, R.drawable.bg_button_primary_radius_16_border)

            viewBinding.icPencil.setColorFilter(ContextCompat.getColor(context, R.color.color_daynight_black))

            viewBinding.tvMimicStyle.setTextColor(
                ContextCompat.getColor(viewBinding.tvMimicStyle.context, R.color.color_daynight_black60)
            )
            // Load the font from assets once and reuse the cached instance
            viewBinding.tvMimicStyle.typeface = FontCache.regularTypeface ?: try {
                Typeface.createFromAsset(
                    viewBinding.tvMimicStyle.context.assets, "fonts/NotoSansDisplay-Regular.ttf"
                ).also { FontCache.regularTypeface = it }
            } catch (e: Exception) {
                Typeface.DEFAULT
            }
            if (UserPreferences.isNewFlagMimicStyle()) {
                viewBinding.tvNew.visible()
            } else {
                viewBinding.tvNew.gone()
            }
            selectBinding?.root?.let {
                it.gone()
            }
            inputBinding?.root?.let {
                it.gone()
            }
            state = MimicStyleViewViewState.NOT_SELECTED
        }
    }

    /**
     * A ViewStub removes itself from its parent when inflated and can be inflated only once, so
     * the null check sends later calls to the saved binding.
     */
    private fun getSelectBinding(): LayoutCustomMimicStyleSelectBinding? {
        if (selectBinding == null) {
            val inflate = viewBinding.viewStubMimicSelect.inflate()
            selectBinding = LayoutCustomMimicStyleSelectBinding.bind(inflate).also {
                // The check icon confirms the sample typed into the input layout.
                it.icCheckMimicStyle.setOnClickListener { onConfirmSample() }
            }
        }

        return selectBinding
    }

    private fun getInputBinding(): LayoutCustomMimicStyleInputBinding? {
        if (inputBinding == null) {
            val inflate = viewBinding.viewStubMimicInput.inflate()
            inputBinding = LayoutCustomMimicStyleInputBinding.bind(inflate).also {
                // Clearing goes through setText, so the TextWatcher below turns the placeholder
                // back on.
                it.flClear.setOnClickListener { inputBinding?.edtMimicStyle?.setText("") }
            }
            // Input max length 500
            inputBinding?.edtMimicStyle?.let { ViewUtils.setMaxLength(it, maxLength) }

            inputBinding?.edtMimicStyle?.let {
                // inputBinding is already assigned at this point, so currentMimicStyle reads the
                // newly inflated field first and falls back to the saved sample when that field is
                // empty.
                it.setText(currentMimicStyle)
                setPlaceholderVisible(it.text.isNullOrEmpty())
                // The watcher is attached only after this setText, so the starting count has to be
                // written here by hand.
                if (!it.text.isNullOrEmpty()) inputBinding?.tvMimicStyleCount?.text = it.length().toString()
                it.setOnFocusChangeListener { _, hasFocus -> listener?.onFocusChanged(hasFocus) }
                it.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                    override fun afterTextChanged(editable: Editable?) {
                        setPlaceholderVisible(editable.isNullOrEmpty())
                        // The count is written only for text; empty text hides it.
                        if (!editable.isNullOrEmpty()) inputBinding?.tvMimicStyleCount?.text = editable.length.toString()
                    }
                })
            }
        }
        return inputBinding
    }

    /** A non-empty sample is saved and shown as done; an empty one only shows a toast. */
    private fun onConfirmSample() {
        val sample = inputBinding?.edtMimicStyle?.text?.toString()
        if (sample.isNullOrEmpty()) {
            Toast.makeText(context, context.getString(R.string.sample_text_is_required), Toast.LENGTH_SHORT).show()
            return
        }
        state = MimicStyleViewViewState.DONE
        UserPreferences.setMimicStyle(sample)
        // state is DONE here, so updateSelectedState(true) runs the sample check. The text is
        // non-empty, so it shows the green row and hides the editor.
        updateSelectedState(true)
        listener?.onItemClicked(false)
    }

    /**
     * Empty text shows the placeholder and hides the clear button and counter; non-empty text does
     * the reverse. Nothing happens before the input stub is inflated.
     */
    fun setPlaceholderVisible(visible: Boolean) {
        inputBinding?.let { binding ->
            val placeHolder = binding.llMimicStylePlaceHolder
            val mimicStyleCount = binding.tvMimicStyleCount
            val clear = binding.flClear

            if (visible) {
                listOf(clear, mimicStyleCount).forEach { it.hide() }
                placeHolder.visible()
            } else {
                listOf(clear, mimicStyleCount).forEach { it.show() }
                placeHolder.gone()
            }
        }
    }
}
