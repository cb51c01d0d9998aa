/*
 * Manages an email section with two text inputs, one for the receiver and one for the content,
 * bound from a view stub when the section is first inflated. Text set before inflation is kept in
 * the content and receiver fields and replayed into the inputs once inflateSection binds the
 * layout. After that, the getters read the bound inputs and fall back to the stored strings only
 * while nothing is bound. Input callbacks pass the text of both fields to the text-changed
 * listener and turn user actions into events for the event listener. onDestroyView drops the
 * binding and both listeners, so a later inflateSection call can bind a fresh view.
 */
package ai.fenribex.grammargpt.ui.common.delegates.email

import ai.fenribex.grammargpt.databinding.LayoutHomeEmailSectionBinding
import ai.fenribex.grammargpt.ext.hide
import ai.fenribex.grammargpt.ext.show
import ai.fenribex.grammargpt.models.Endpoint
import ai.fenribex.grammargpt.models.EmailTemplate
import ai.fenribex.grammargpt.models.FeatureVersion
import ai.fenribex.grammargpt.tracking.PageScreen

import android.text.SpannableString

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import unnamed.EventTracker
import unnamed.FeatureInputListener
import unnamed.FeatureSectionDelegate
import unnamed.SectionOption
import unnamed.SectionViewStubs

class EmailSectionDelegateV1(
    private val lifecycleOwner: LifecycleOwner
) : FeatureSectionDelegate {

    /**
     * Null before inflation and after onDestroyView; every UI method uses safe calls, so they do
     * nothing in that state.
     */
    private var binding: LayoutHomeEmailSectionBinding? = null
    private var visible = false
    private var eventListener: ((FeatureEvent) -> Unit)? = null
    private var resultListener: ((String, String) -> Unit)? = null
    override val version: FeatureVersion = FeatureVersion.V1
    /**
     * Hold the last text given to setContent and setReceiver; they survive onDestroyView, so the
     * next inflation restores them.
     */
    private var content = ""
    private var receiver = ""

    override fun updateVisibility(isVisible: Boolean) {
        visible = isVisible
    }

    override fun focusReceiverInput() {
        binding?.receiverEmailInput?.focusInput()
    }

    override fun isInputActive(): Boolean {
        return super.isInputActive()
    }

    override fun setVisible(isVisible: Boolean) {
        if (isVisible) {
            binding?.root?.let {
                show(it)
            }
        } else {
            binding?.root?.let {
                hide(it)
            }
        }
    }

    override fun setLimitedCharacters(limitedCharacters: Int) {
        binding?.apply {
            contentEmailInput.setLimitedCharacters(limitedCharacters)
            receiverEmailInput.setLimitedCharacters(limitedCharacters)
        }
    }

    /**
     * Fires only when the content input is non-empty, and the receiver may be empty; hasContent
     * reads only the bound input, so nothing is sent while unbound, even with stored content.
     */
    override fun submit() {
        if (hasContent()) {
            eventListener?.invoke(
                FeatureEvent.SubmitEmail(
                    getReceiverText(),
                    getContentText(),
                    version,
                )
            )
        }
    }

    override fun clearInputs() {
        binding?.apply {
            contentEmailInput.clear()
            receiverEmailInput.clear()
        }
    }

    override fun inflateSection(stubs: SectionViewStubs) {
        // The early return stops an already bound section from being bound again and getting a
        // second set of listeners.
        if (binding != null) return
        // Uses an already inflated view first; otherwise the stub is inflated only while it still
        // has a parent, since an inflated ViewStub leaves its parent and cannot be inflated again.
        val bindingView = stubs.inflatedView()
            ?: if (stubs.viewStub()?.parent != null) stubs.viewStub()?.inflate() else null
        if (bindingView != null) {
            binding = LayoutHomeEmailSectionBinding.bind(bindingView)
            setupEmailInput()
            // The binding is now set, so each setter's guard compares the stored text with the
            // empty new input: stored "Hi" against shown "" fails the guard, and the text is typed
            // in.
            setReceiver(receiver)
            setContent(content)
        }
    }

    override fun setOnTextChangedListener(listener: (receiver: String, content: String) -> Unit) {
        this.resultListener = listener
    }

    override fun setHighlightedContent(spannableStr: SpannableString) {
        binding?.contentEmailInput?.setSpannableText(spannableStr)
    }

    override fun applyOption(option: SectionOption?) {
        return super.applyOption(option)
    }

    override fun setEventListener(event: (FeatureEvent) -> Unit) {
        this.eventListener = event
    }

    override fun setContent(t: String) {
        // Skip only when both the stored text and the shown text already match
        if (content == t && binding?.contentEmailInput?.content == t) return
        content = t
        // Main.immediate runs the block at once when already on the main thread and posts it
        // otherwise; lifecycleScope cancels it when the owner is destroyed.
        lifecycleOwner.lifecycleScope.launch(Dispatchers.Main.immediate) {
            binding?.contentEmailInput?.typeText(text = t)
        }
    }

    override fun setReceiver(t: String) {
        if (receiver == t && binding?.receiverEmailInput?.content == t) return
        receiver = t
        lifecycleOwner.lifecycleScope.launch(Dispatchers.Main.immediate) {
            binding?.receiverEmailInput?.typeText(text = t)
        }
    }

    override fun resetContentInput() {
        binding?.apply {
            contentEmailInput.resetInput()
        }
    }

    override fun applyTemplate(textList: List<String?>?, emailTemplate: EmailTemplate?) {
        super.applyTemplate(textList, emailTemplate)
    }

    /**
     * Both inputs switch together, and the keyboard is hidden whether input is being enabled or
     * disabled.
     */
    override fun setInputEnabled(data: Boolean) {
        binding?.apply {
            receiverEmailInput.setEditable(data)
            contentEmailInput.setEditable(data)
            receiverEmailInput.hideKeyboard()
            contentEmailInput.hideKeyboard()
        }
    }

    override fun onPause() {
        binding?.apply {
            receiverEmailInput.hideKeyboard()
            contentEmailInput.hideKeyboard()
        }
    }

    override fun onDestroyView() {
        // content and receiver are left as they are, so text survives into the next binding.
        binding = null
        eventListener = null
        resultListener = null

    }

    /**
     * Returns the stored text only when the binding is null or the input yields null.
     */
    fun getContentText(): String {
        return binding?.contentEmailInput?.input ?: content
    }

    fun getReceiverText(): String {
        return binding?.receiverEmailInput?.input ?: receiver
    }

    fun hasContent(): Boolean {
        // orEmpty makes an unbound section count as having no content.
        return binding?.contentEmailInput?.input.orEmpty().isNotEmpty()
    }

    fun setupEmailInput() {
        binding?.apply {
            contentEmailInput.apply {
                setupContentMode()
                setExpandable(false)
                setupTextWatcher()
                setContentHint()
                // After 300 ms, the stored content is typed in only if it is non-empty, followed
                // by the actions; the field is read when the delay ends, so setContent calls made
                // during the wait are included.
                lifecycleOwner.lifecycleScope.launch(Dispatchers.Main.immediate) {
                    delay(300)
                    if (this@EmailSectionDelegateV1.content.isNotEmpty()) {
                        startTyping()
                        typeText(this@EmailSectionDelegateV1.content)
                        stopTyping()
                        showActions()
                    }
                }
                setListener(object : FeatureInputListener {
                    override fun onClearClick() {
                        contentEmailInput.clear()
                        eventListener?.invoke(FeatureEvent.InputCleared)
                    }

                    override fun onTrackEvent() {
                        EventTracker.trackFeatureEvent(
                            Endpoint.EMAIL,
                            PageScreen.EMAIL
                        )
                    }

                    // Reports both fields on every change, reading the receiver through the
                    // binding with orEmpty, so a null binding gives "".
                    override fun onTextChanged(isReset: Boolean) {
                        resultListener?.invoke(
                            binding?.receiverEmailInput?.content.orEmpty(),
                            contentEmailInput.content
                        )
                        if (isReset) {
                            eventListener?.invoke(FeatureEvent.InputReset)
                        }
                    }

                    override fun onOpenFeature() {
                        eventListener?.invoke(FeatureEvent.OpenFeature(Endpoint.EMAIL))
                    }

                    override fun onSecondaryAction() {
                        eventListener?.invoke(FeatureEvent.SecondaryAction)
                    }
                })
            }
            receiverEmailInput.apply {
                setupReceiverMode()
                setExpandable(false)
                setupTextWatcher()
                setReceiverHint()
                // Unlike the content input, the receiver is typed even when empty, and no actions
                // are shown.
                lifecycleOwner.lifecycleScope.launch(Dispatchers.Main.immediate) {
                    delay(300)
                    startTyping()
                    typeText(receiver)
                    stopTyping()
                }
                // This listener has no onSecondaryAction override, so only the content input sends
                // SecondaryAction.
                setListener(object : FeatureInputListener {
                    override fun onClearClick() {
                        receiverEmailInput.clear()
                        eventListener?.invoke(FeatureEvent.InputCleared)
                    }

                    override fun onTrackEvent() {
                        EventTracker.trackFeatureEvent(
                            Endpoint.EMAIL,
                            PageScreen.EMAIL
                        )
                    }

                    override fun onTextChanged(isReset: Boolean) {
                        resultListener?.invoke(
                            receiverEmailInput.content,
                            binding?.contentEmailInput?.content.orEmpty()
                        )
                        if (isReset) {
                            eventListener?.invoke(FeatureEvent.InputReset)
                        }
                    }

                    override fun onOpenFeature() {
                        eventListener?.invoke(FeatureEvent.OpenFeature(Endpoint.EMAIL))
                    }
                })
            }
            // Sent inside the same apply, so only when bound, and before inflateSection replays
            // the stored text and before the delayed typing starts.
            eventListener?.invoke(FeatureEvent.SectionReady)
        }
    }
}
