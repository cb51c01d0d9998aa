/*
 * Binds the V1 email layout, with a content input and a read-only receiver input, and forwards the
 * host's calls to it. showResult inflates or reuses the view once, wires both inputs and then
 * replays the cached receiver and content. Until that runs, or after onDestroyView, each call that
 * touches the view does nothing, while setReceiver and setContent still update their caches. The
 * host passes callbacks in through setCallback and navigateTo, and events such as the go-back
 * confirmation leave through eventListener. navigateTo must be called before showResult for the
 * inflation-time event to arrive.
 */
package ai.fenribex.grammargpt.feature.email.delegate

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.remoteconfig.model.FeatureVersion
import ai.fenribex.grammargpt.databinding.LayoutHomeEmailSectionBinding
import android.text.SpannableString
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.EmailContentInputListener
import unnamed.EmailFragmentDelegate
import unnamed.EmailReceiverInputListener
import unnamed.EmailViewStubs
import unnamed.GoBackConfirmation
import unnamed.PreventLongTextTrigger
import unnamed.hide
import unnamed.hideViews
import unnamed.setupConstraints
import unnamed.show

/**
 * Email Section Delegate V1
 *
 * Implements EmailFragmentDelegate using the V1 email input layout.
 */
class EmailSectionDelegateV1(
    private val lifecycleOwner: LifecycleOwner
) : EmailFragmentDelegate {

    override val version: FeatureVersion = FeatureVersion.V1

    /**
     * Null until showResult binds a view, and null again after onDestroyView; every view access
     * below goes through a safe call on it.
     */
    internal var binding: LayoutHomeEmailSectionBinding? = null
    /**
     * Caches the last receiver text given to setReceiver; showResult replays it into a new view,
     * and onBack uses it when the view returns no input.
     */
    private var placeholder: String = ""
    /**
     * Caches content text the same way for setContent, showResult and onBack.
     */
    private var sourceText: String = ""
    internal var listener: ((String, String) -> Unit)? = null
    private var eventListener: ((Any) -> Unit)? = null

    override fun showResult(stubs: EmailViewStubs) {
        val existingBinding = binding
        // A second call does nothing until onDestroyView clears binding.
        if (existingBinding != null) return  // Already inflated

        // Use the already-inflated view if there is one,
        // otherwise inflate from ViewStub
        val rootView = stubs.v1View
            ?: if (stubs.v1Stub?.parent != null) {
                // Runs only while the stub is still in the hierarchy, because an inflated ViewStub
                // leaves its parent and inflating it twice throws.
                stubs.v1Stub.inflate()
            } else {
                // With no view and a spent stub, nothing is bound and no state is restored.
                null
            }

        if (rootView != null) {
            binding = LayoutHomeEmailSectionBinding.bind(rootView)
            binding?.apply {
                // Inside these nested apply blocks, binding resolves to the input view's own
                // binding, not to the delegate's field.
                contentEmailInput.apply {
                    flag = true
                    // Description is only shown while the input is empty
                    binding.tvDescription.visibility =
                        if (binding.inputEdit.text.isNullOrEmpty()) View.VISIBLE else View.GONE
                    setupDescription()
                    clipboardEnabled = false
                    binding.tvClipboard.hide()
                    binding.clRoot.setupConstraints {
                        binding.inputEdit.requestFocus()
                    }
                    forceAlignTop = true

                    // Main.immediate runs the block at once when already on the main thread and
                    // posts it otherwise; the job belongs to lifecycleOwner's scope and is dropped
                    // when that scope is destroyed.
                    lifecycleOwner.lifecycleScope.launch(Dispatchers.Main.immediate) {
                        setPlaceholderToEditText(R.string.email_input_placeholder_2)
                    }

                    setListener(EmailContentInputListener(this, this@EmailSectionDelegateV1))
                }

                receiverEmailInput.apply {
                    // The receiver field is read-only here, and its upgrade, count and clear views
                    // are hidden.
                    editable = false
                    hideViews(listOf(binding.tvUpgrade, binding.tvCount, binding.ivClear))
                    setupDescription()
                    clipboardEnabled = false
                    binding.tvClipboard.hide()
                    binding.clRoot.setupConstraints {
                        binding.inputEdit.requestFocus()
                    }

                    lifecycleOwner.lifecycleScope.launch(Dispatchers.Main.immediate) {
                        setPlaceholderToEditText(R.string.email_receiver_placeholder)
                    }

                    setListener(EmailReceiverInputListener(this, this@EmailSectionDelegateV1))
                }

                // Delivered only if navigateTo ran before showResult; a later navigateTo does not
                // replay it.
                eventListener?.invoke(PreventLongTextTrigger)
            }

            // Restore state after view is created
            setReceiver(placeholder)
            // Both setters skip only when the view already shows the cached text, so a freshly
            // bound view normally receives both values.
            setContent(sourceText)
        }
    }

    override fun setContent(text: String) {
        // Skips only when both the cache and the view match; for example, cache "Hi" with an empty
        // view still writes "Hi". With no binding, the cache changes and the coroutine finds
        // nothing to set.
        if (sourceText == text && binding?.contentEmailInput?.getContent() == text) return
        sourceText = text
        lifecycleOwner.lifecycleScope.launch(Dispatchers.Main.immediate) {
            binding?.contentEmailInput?.apply {
                setContent(text)
                flag = true
            }
        }
    }

    override fun setUpgradeText(spannableStr: SpannableString) {
        binding?.contentEmailInput?.binding?.tvUpgrade?.text = spannableStr
    }

    override fun clearInput() {
        binding?.contentEmailInput?.binding?.inputEdit?.setText("")
        binding?.receiverEmailInput?.binding?.inputEdit?.setText("")
    }

    /**
     * Disabling only calls setInputEnabled(false); enabling also reruns initEditText on both
     * inputs.
     */
    override fun setEnabledState(isEnabled: Boolean) {
        binding?.receiverEmailInput?.setInputEnabled(isEnabled)
        binding?.contentEmailInput?.setInputEnabled(isEnabled)
        if (isEnabled) {
            binding?.receiverEmailInput?.initEditText()
            binding?.contentEmailInput?.initEditText()
        }
    }

    override fun setReceiver(text: String) {
        // Same rule as setContent, except the view gets the text through setPlaceholder.
        if (placeholder == text && binding?.receiverEmailInput?.getContent() == text) return
        placeholder = text
        lifecycleOwner.lifecycleScope.launch(Dispatchers.Main.immediate) {
            binding?.receiverEmailInput?.setPlaceholder(text)
        }
    }

    override fun setLoading(isLoading: Boolean) {
        // No-op for V1
    }

    override fun setItemSelected(itemPosition: Int, isSelected: Boolean) {
        binding?.contentEmailInput?.setMaxLength(itemPosition, isSelected)
        // The receiver input always gets true, whatever isSelected is.
        binding?.receiverEmailInput?.setMaxLength(itemPosition, true)
    }

    override fun setCallback(listener: (String, String) -> Unit) {
        this.listener = listener
    }

    override fun navigateTo(event: (Any) -> Unit) {
        this.eventListener = event
    }

    override fun setVisible(isVisible: Boolean) {
        if (isVisible) {
            binding?.root?.show()
        } else {
            binding?.root?.hide()
        }
    }

    override fun hideKeyboard() {
        binding?.receiverEmailInput?.apply {
            // Posting defers the focus request to the input's message queue; the method only moves
            // focus to the receiver input.
            binding.inputEdit.post {
                binding.inputEdit.requestFocus()
            }
        }
    }

    override fun onBack() {
        binding?.apply {
            // With empty content nothing is sent. Otherwise the values come from the views, and
            // the cache is used only when getInput returns null.
            if (!contentEmailInput.getInput().isNullOrEmpty()) {
                eventListener?.invoke(
                    GoBackConfirmation(
                        binding?.receiverEmailInput?.getInput() ?: placeholder,
                        binding?.contentEmailInput?.getInput() ?: sourceText,
                        version
                    )
                )
            }
        }
    }

    override fun onPause() {
        binding?.apply {
            // Makes the same initEditText calls that setEnabledState(true) makes.
            receiverEmailInput.initEditText()
            contentEmailInput.initEditText()
        }
    }

    override fun onRefresh() {
        binding?.contentEmailInput?.apply {
            editable = false
            binding.tvUpgrade.hide()
        }
    }

    override fun onDestroyView() {
        // The cached receiver and content survive for the next showResult, but both callbacks are
        // cleared, so setCallback and navigateTo must be called again.
        binding = null
        eventListener = null
        listener = null
    }
}
