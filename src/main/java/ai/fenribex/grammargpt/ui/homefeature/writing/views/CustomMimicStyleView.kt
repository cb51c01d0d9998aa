/*
 * Provides a selectable card for a "mimic style" sample text, with three visual states: not
 * selected, configuration (input and confirm panels) and done. updateViewForState picks the state
 * from the selected flag, currentState and whether any style text exists, either typed into the
 * field or saved in MimicStylePreferences. The show* methods then swap visibility, colours,
 * background and typeface. The input and select panels are inflated from ViewStubs only when the
 * configuration state is first shown, and their listeners are attached at that point. Card and
 * pencil clicks report onSelectedChanged(true) to the listener; the check button saves the text
 * and moves to DONE only when the text is non-empty.
 */
package ai.fenribex.grammargpt.ui.homefeature.writing.views

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.CustomMimicsStyleViewBinding
import ai.fenribex.grammargpt.databinding.LayoutCustomMimicStyleInputBinding
import ai.fenribex.grammargpt.databinding.LayoutCustomMimicStyleSelectBinding
import ai.fenribex.grammargpt.ext.getContextColor
import ai.fenribex.grammargpt.ext.getContextDrawable
import ai.fenribex.grammargpt.ext.gone
import ai.fenribex.grammargpt.ext.setMaxLength
import ai.fenribex.grammargpt.ext.visible
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import unnamed.FontProvider
import unnamed.CustomMimicStyleListener
import unnamed.MimicStylePreferences
import unnamed.hide
import unnamed.show

class CustomMimicStyleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Passing this as the parent attaches the inflated views directly to the layout.
     */
    private val binding =
        CustomMimicsStyleViewBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Stays null until its stub is inflated, so every ?. access before then does nothing.
     */
    private var inputBinding: LayoutCustomMimicStyleInputBinding? = null
    private var selectBinding: LayoutCustomMimicStyleSelectBinding? = null

    var listener: CustomMimicStyleListener? = null

    private var currentState = MimicStyleViewViewState.NOT_SELECTED

    /**
     * Character limit applied to the edit field in setupInputListeners.
     */
    private val maxLength = 500

    init {
        // With false this shows the not-selected state and sets currentState to NOT_SELECTED, and
        // it does so without inflating either stub.
        updateViewForState(false)
        binding.tvNew.visibility = if (MimicStylePreferences.isNewFeature()) View.VISIBLE else View.GONE
        // The card click only notifies the listener; the view changes only when updateViewForState
        // is called.
        binding.clMimicStyleNotSelectContainer.setOnClickListener {
            listener?.onSelectedChanged(true)
        }

        // The pencil forces configuration even when a style is already saved, so the user can edit
        // it.
        binding.icPencil.setOnClickListener {
            currentState = MimicStyleViewViewState.MIMIC_CONFIGURATION
            updateViewForState(true)
            listener?.onSelectedChanged(true)
        }
    }

    // The input layout is inflated from its ViewStub on first use
    private fun getInputBinding(): LayoutCustomMimicStyleInputBinding? {
        // A ViewStub can be inflated only once, and this null check guarantees a single inflation
        // and a single listener setup.
        if (inputBinding == null) {
            inputBinding = binding.viewStubMimicInput.inflate().run {
                LayoutCustomMimicStyleInputBinding.bind(this)
            }

            // Listener setup runs after the assignment because it reads inputBinding through safe
            // calls.
            setupInputListeners()
            setupMimicInputView()
        }
        return inputBinding
    }

    // The select layout is inflated from its ViewStub on first use
    private fun getSelectBinding(): LayoutCustomMimicStyleSelectBinding? {
        if (selectBinding == null) {
            selectBinding = binding.viewStubMimicSelect.inflate().run {
                LayoutCustomMimicStyleSelectBinding.bind(this)
            }

            setupSelectListeners()
        }
        return selectBinding
    }

    /**
     * Edited text wins when non-empty and is returned untrimmed. For example, with an empty field
     * and a stored "  formal ", the result is "formal".
     */
    private fun getCurrentMimicStyle(): String {
        val editedMimicStyle = inputBinding?.edtMimicStyle?.text?.toString()
        return if (!editedMimicStyle.isNullOrEmpty()) {
            editedMimicStyle
        } else {
            MimicStylePreferences.getMimicStyle().trim()
        }
    }

    private fun saveMimicStyle() {
        val mimicStyle = inputBinding?.edtMimicStyle?.text?.toString()
        // An empty field never overwrites the stored style.
        if (!mimicStyle.isNullOrEmpty()) {
            MimicStylePreferences.setMimicStyle(
                mimicStyle
            )
        }
    }

    private fun setupInputListeners() {
        inputBinding?.flClear?.setOnClickListener {
            inputBinding?.edtMimicStyle?.setText("")
        }

        inputBinding?.edtMimicStyle?.setMaxLength(maxLength)
    }

    private fun setupSelectListeners() {
        selectBinding?.icCheckMimicStyle?.setOnClickListener {
            // Reads the input panel, which showConfigState inflates together with this one.
            val sampleText = inputBinding?.edtMimicStyle?.text

            if (!sampleText.isNullOrEmpty()) {
                currentState = MimicStyleViewViewState.DONE

                // Saving before updateViewForState(true) lets the DONE branch find non-empty text
                // and show the done state.
                saveMimicStyle()

                updateViewForState(true)
                listener?.onSelectedChanged(true)
            } else {
                Toast.makeText(
                    context,
                    context.getString(R.string.sample_text_is_required),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    private fun setupMimicInputView() {
        inputBinding?.edtMimicStyle?.let { inputView ->
            val mimicStyle = getCurrentMimicStyle()
            // Prefills the field from getCurrentMimicStyle, which falls back to the stored
            // preference unless the field already holds text.
            inputView.setText(mimicStyle)

            showInputViewOrPlaceHolder(inputView.text.isNullOrEmpty())
            // The initial count is set here; afterwards only afterTextChanged updates it.
            inputBinding?.tvMimicStyleCount?.text = inputView.length().toString()

            // Focus changes are forwarded to the listener so the owner can react, for example to
            // the keyboard.
            inputView.setOnFocusChangeListener { _, hasFocus ->
                listener?.onFocusChanged(hasFocus)

                if (hasFocus) {
                    inputView.requestFocus()
                }
            }

            inputView.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }

                override fun afterTextChanged(editable: Editable?) {
                    // Empty text shows the placeholder and hides the clear button and the counter.
                    val isChatEmpty = editable.isNullOrEmpty()
                    showInputViewOrPlaceHolder(isChatEmpty)

                    // The count is skipped for empty text because the counter is hidden then and
                    // is refreshed on the next keystroke.
                    if (!editable.isNullOrEmpty()) {
                        inputBinding?.tvMimicStyleCount?.text = editable.length.toString()
                    }
                }
            })
        }
    }

    private fun showInputViewOrPlaceHolder(isShowPlaceHolder: Boolean) {
        inputBinding?.let {
            if (isShowPlaceHolder) {
                listOf(it.flClear, it.tvMimicStyleCount).hide()
                it.llMimicStylePlaceHolder.visible()
            } else {
                listOf(it.flClear, it.tvMimicStyleCount).show()
                it.llMimicStylePlaceHolder.gone()
            }
        }
    }

    private fun showNotSelectedState() {
        binding.clMimicStyleNotSelectContainer.visible()
        // The not-selected look is a bordered background with black and muted text and a regular
        // typeface.
        binding.clMimicStyleNotSelectContainer.background =
            binding.clMimicStyleNotSelectContainer.context.getContextDrawable(R.drawable.bg_button_primary_radius_16_border)

        binding.icPencil.setColorFilter(context.getContextColor(R.color.color_daynight_black))
        binding.tvMimicStyle.setTextColor(binding.tvMimicStyle.context.getContextColor(R.color.color_daynight_black60))
        binding.tvMimicStyle.typeface = FontProvider.typeface(context = binding.tvMimicStyle.context, isBolder = false)

        if (MimicStylePreferences.isNewFeature()) {
            binding.tvNew.visible()
        } else {
            binding.tvNew.gone()
        }

        // The panels are hidden only if they were inflated; otherwise these calls do nothing.
        selectBinding?.root?.gone()
        inputBinding?.root?.gone()
    }

    private fun showDoneState() {
        binding.clMimicStyleNotSelectContainer.visible()
        // The done look is a green background with white icon and text and a bolder typeface.
        binding.clMimicStyleNotSelectContainer.background =
            binding.clMimicStyleNotSelectContainer.context.getContextDrawable(R.drawable.bg_button_green_radius_16)

        binding.icPencil.setColorFilter(context.getContextColor(R.color.white))
        binding.tvMimicStyle.setTextColor(binding.tvMimicStyle.context.getContextColor(R.color.white))
        binding.tvMimicStyle.typeface = FontProvider.typeface(context = binding.tvMimicStyle.context, isBolder = true)

        binding.tvNew.gone()

        selectBinding?.root?.gone()
        inputBinding?.root?.gone()
    }

    private fun showConfigState() {
        binding.clMimicStyleNotSelectContainer.gone()

        // Calling the getters here inflates both stubs the first time configuration is shown.
        getSelectBinding()?.root?.visible()
        getInputBinding()?.root?.visible()
    }

    /**
     * Decision table: a selected view already in MIMIC_CONFIGURATION stays in configuration.
     * Otherwise, a selected view goes to configuration when no style text exists and to DONE when
     * it does, and a deselected view goes to NOT_SELECTED. For example, with "casual" stored and
     * the state NOT_SELECTED, calling true shows DONE.
     */
    fun updateViewForState(isSelected: Boolean) {
        // Keeping the configuration state stops a repeated selection from jumping to done while
        // the user is still editing.
        if (isSelected && currentState == MimicStyleViewViewState.MIMIC_CONFIGURATION) {
            showConfigState()
        } else {
            if (isSelected) {
                if (getCurrentMimicStyle().isEmpty()) {
                    showConfigState()
                    currentState = MimicStyleViewViewState.MIMIC_CONFIGURATION
                } else {
                    showDoneState()
                    currentState = MimicStyleViewViewState.DONE
                }
            } else {
                showNotSelectedState()
                currentState = MimicStyleViewViewState.NOT_SELECTED
            }
        }
    }
}
