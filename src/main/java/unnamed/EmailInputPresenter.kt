package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.core.remoteconfig.model.FeatureVersion
import ai.fenribex.grammargpt.databinding.LayoutHomeEmailV3SectionBinding
import ai.fenribex.grammargpt.feature.email.delegate.EmailSectionV3InputListener
import ai.fenribex.grammargpt.feature.home.FeatureHomeEventHandler
import androidx.lifecycle.LifecycleOwner

class EmailInputPresenter(
    private val lifecycleOwner: LifecycleOwner
) : EmailTemplateListener {
    private var binding: LayoutHomeEmailV3SectionBinding? = null
    private var text: String = ""
    private var eventListener: FeatureHomeEventHandler? = null
    private var listener: FeatureHomeLambda? = null
    private val enabled: Boolean = true
    private var isUpdatingText: Boolean = false

    override fun showResult(stubs: EmailViewStubs) {
        // The binding is created once per view. Later calls do nothing until onDestroyView clears
        // it.
        if (binding == null) {
            // An already inflated view is reused. Otherwise the stub is inflated only while it
            // still has a parent, because ViewStub.inflate throws once the stub has been replaced.
            val view = stubs.v3View ?: stubs.v3Stub?.let {
                it.parent?.let { _ -> it.inflate() }
            }

            view?.let {
                LayoutHomeEmailV3SectionBinding.bind(it).run {
                    binding = this
                    featureInputV3.apply {
                        val endpoint = Endpoint.EMAIL
                        // Hint text depends on the endpoint the input belongs to
                        this.binding.edtInput.hint = when (endpoint) {
                            Endpoint.GRAMMAR -> context.getString(R.string.type_or_paste_text_to_check_grammar)
                            Endpoint.REPHRASE -> context.getString(R.string.type_or_paste_text_to_paraphrase)
                            Endpoint.EMAIL -> context.getString(R.string.paste_or_type_email_here)
                            else -> context.getString(R.string.enter_text)
                        }
                        updateMaxChars(null)
                        configured = true
                        setListener(EmailSectionV3InputListener(this@EmailInputPresenter, this))
                    }
                }

                // Shows text stored by an earlier showText call made before the binding existed.
                showText(text)

                binding?.let {
                    it.featureInputV3.binding.edtInput.let { editText ->
                        val text = editText.text
                        val length = text?.length ?: 0
                        // Puts the caret after the last character.
                        editText.setSelection(length)
                    }
                }
            }
        }
    }


    override val version: FeatureVersion = FeatureVersion.V3

    override fun setPlaceholder(text: String) { }

    override fun setVisible(visible: Boolean) {
        if (visible) binding?.root?.show()
        else binding?.root?.gone()
    }

    override fun setItemSelected(itemId: Int, selected: Boolean) {
        binding?.featureInputV3?.updateMaxChars(itemId)
    }

    override fun showText(text: String) {
        isUpdatingText = true
        // The text is stored even without a binding, so showResult can display it later.
        this.text = text
        binding?.featureInputV3?.setText(text)
        binding?.let {
            it.featureInputV3.binding.edtInput.let { editText ->
                val text = editText.text
                val length = text?.length ?: 0
                editText.setSelection(length)
            }
        }
        isUpdatingText = false
    }

    override fun setCallback(feature: FeatureHomeLambda) {
        listener = feature
    }

    override fun navigateTo(event: FeatureHomeEventHandler) {
        eventListener = event
    }

    override fun clearInput() {
        eventListener?.invoke(ClearInputEvent(null))
        binding?.featureInputV3?.binding?.edtInput?.setText("")
    }

    override fun onBack() {
        // Only stored text of at least 10 characters is submitted. Empty or shorter text shows the
        // minimum-length message instead.
        if (text.isNotEmpty() && text.length >= 10) {
            eventListener?.invoke(
                SubmitTextEvent(
                    "",
                    text,
                    FeatureVersion.V3
                )
            )
        } else {
            eventListener?.invoke(ShowMessageEvent(R.string.minimum_10_characters))
        }
    }

    override fun setLoading(loading: Boolean) {
        binding?.featureInputV3?.setPremium(loading)
    }

    override fun hideKeyboard() {
        binding?.featureInputV3?.let { featureInput ->
            featureInput.editText?.requestFocus()
        }
    }

    override fun isAnimating(): Boolean = enabled

    /**
     * A true value turns the input controls off and hides the keyboard. False turns them back on.
     */
    override fun setEnabledState(enabled: Boolean) {
        binding?.featureInputV3?.binding?.apply {
            listOf(root, edtInput, ivPaste, ivScan, ivSample).forEach {
                it.isEnabled = !enabled
                it.isClickable = !enabled
            }
            if (enabled) edtInput.hideKeyboard { }
        }
    }

    override fun onPause() {
        binding?.featureInputV3?.binding?.edtInput?.hideKeyboard { }
    }

    /**
     * Releases the view and callbacks but keeps the stored text. The next showResult binds again
     * and restores that text.
     */
    override fun onDestroyView() {
        binding = null
        eventListener = null
        listener = null
    }
}
