/*
 * Binds the email input section on the first showResult call, then forwards presenter calls to
 * that input. The view comes from an existing view or from inflating a stub. Text set through
 * setContent is kept in the text field, so it can be replayed once the binding exists.
 * Navigation-style requests go out through eventListener, which navigateTo sets. onDestroyView
 * drops the binding and callbacks, so a later showResult binds afresh.
 */
package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.core.remoteconfig.model.FeatureVersion
import ai.fenribex.grammargpt.databinding.LayoutHomeEmailV3SectionBinding
import ai.fenribex.grammargpt.feature.email.delegate.EmailSectionV3InputListener
import androidx.lifecycle.LifecycleOwner
import co.solvaza.library.extension.hideKeyboard

class EmailInputPresenter(
    val lifecycleOwner: LifecycleOwner
) : EmailFragmentDelegate {
    private var binding: LayoutHomeEmailV3SectionBinding? = null
    var text: String = ""
    var eventListener: ((Any) -> Unit)? = null
    var listener: ((String, String) -> Unit)? = null
    private val enabled: Boolean = true
    var isUpdatingText: Boolean = false

    override fun showResult(stubs: EmailViewStubs) {
        if (binding == null) {
            // A stub is inflated only while it still has a parent. An inflated ViewStub is removed
            // from its parent, so a stub without one yields no view and nothing is bound.
            val view = stubs.v3View ?: stubs.v3Stub?.let {
                it.parent?.let { _ -> it.inflate() }
            }

            view?.let {
                LayoutHomeEmailV3SectionBinding.bind(it).run {
                    binding = this
                    featureInputV3.apply {
                        // With the endpoint fixed to EMAIL, the email hint is the one chosen.
                        val endpoint = Endpoint.EMAIL
                        // Hint text depends on the endpoint the input belongs to
                        editText.hint = when (endpoint) {
                            Endpoint.GRAMMAR -> context.getString(R.string.type_or_paste_text_to_check_grammar)
                            Endpoint.REPHRASE -> context.getString(R.string.type_or_paste_text_to_paraphrase)
                            Endpoint.EMAIL -> context.getString(R.string.paste_or_type_email_here)
                            else -> context.getString(R.string.enter_text)
                        }
                        updateMaxChars(null)
                        hasFocus = true
                        setListener(EmailSectionV3InputListener(this@EmailInputPresenter, this))
                    }
                }

                // Shows text stored by an earlier setContent call made before the binding existed.
                setContent(text)

                binding?.let {
                    it.featureInputV3.editText.let { editText ->
                        val text = editText.text
                        val length = text?.length ?: 0
                        // Puts the cursor after the last character, for example at 5 for the text
                        // Hello.
                        editText.setSelection(length)
                    }
                }
            }
        }
    }


    override val version: FeatureVersion = FeatureVersion.V3

    override fun setReceiver(text: String) { }

    override fun setVisible(visible: Boolean) {
        if (visible) binding?.root?.show()
        else binding?.root?.gone()
    }

    override fun setItemSelected(itemId: Int, selected: Boolean) {
        // The selected item's id sets the input's character limit.
        binding?.featureInputV3?.updateMaxChars(itemId)
    }

    override fun setContent(text: String) {
        // isUpdatingText is true only while this method changes the text, so code reading it can
        // tell this update from typing.
        isUpdatingText = true
        this.text = text
        binding?.featureInputV3?.setText(text)
        binding?.let {
            it.featureInputV3.editText.let { editText ->
                val text = editText.text
                val length = text?.length ?: 0
                editText.setSelection(length)
            }
        }
        isUpdatingText = false
    }

    override fun setCallback(feature: (String, String) -> Unit) {
        listener = feature
    }

    override fun navigateTo(event: (Any) -> Unit) {
        eventListener = event
    }

    override fun clearInput() {
        // Listeners are told before the edit text is emptied.
        eventListener?.invoke(ClearInputEvent(null))
        binding?.featureInputV3?.editText?.setText("")
    }

    override fun onBack() {
        // Example: 9 stored characters show the minimum-length snackbar, while 10 or more ask for
        // a go-back confirmation carrying the text.
        if (text.isNotEmpty() && text.length >= 10) {
            eventListener?.invoke(
                GoBackConfirmation(
                    "",
                    text,
                    FeatureVersion.V3
                )
            )
        } else {
            eventListener?.invoke(ShowErrorSnackbar(R.string.minimum_10_characters))
        }
    }

    override fun setLoading(loading: Boolean) {
        binding?.featureInputV3?.premium = loading
    }

    override fun hideKeyboard() {
        binding?.featureInputV3?.let { featureInput ->
            featureInput.editText?.requestFocus()
        }
    }

    override fun isAnimating(): Boolean = enabled

    override fun setEnabledState(enabled: Boolean) {
        binding?.featureInputV3?.binding?.apply {
            listOf(root, inputEdit, pasteIcon, scanIcon, sampleIcon).forEach {
                it.isEnabled = !enabled
                it.isClickable = !enabled
            }
            if (enabled) inputEdit.hideKeyboard()
        }
    }

    override fun onPause() {
        binding?.featureInputV3?.binding?.inputEdit?.hideKeyboard()
    }

    override fun onDestroyView() {
        // The stored text is kept, so the next binding shows it again.
        binding = null
        eventListener = null
        listener = null
    }
}
