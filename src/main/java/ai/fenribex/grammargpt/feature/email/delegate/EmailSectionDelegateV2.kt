/*
 * Drives the V2 email layout: a receiver field, a content description with a typewriter hint,
 * tone, length and language settings, and a template selector. showResult binds the view once and
 * wires text watchers that update the cached receiver and content and call the setCallback
 * listener. The settings and template views emit events through the navigateTo callback. Receiver,
 * content, templates and configuration state are cached even when no view exists, and showResult
 * replays them into a newly bound view. onBack checks the description against a length-or-template
 * rule, then emits either an error or a go-back confirmation.
 */
package ai.fenribex.grammargpt.feature.email.delegate

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.common.ext.setMaxLength
import ai.fenribex.grammargpt.core.common.ext.startTypewriterLoop
import ai.fenribex.grammargpt.core.remoteconfig.model.FeatureVersion
import ai.fenribex.grammargpt.core.ui.writing.WritingLength
import ai.fenribex.grammargpt.databinding.LayoutHomeEmailV2SectionBinding
import ai.fenribex.grammargpt.domain.model.email.EmailToneOption
import androidx.core.widget.addTextChangedListener
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.AllTemplates
import unnamed.ConfigurationsState
import unnamed.EmailConfigurationsListener
import unnamed.EmailLanguageOption
import unnamed.EmailFragmentDelegate
import unnamed.EmailTemplateItem
import unnamed.EmailTemplateListener
import unnamed.EmailViewStubs
import unnamed.GoBackConfirmation
import unnamed.LanguageSelected
import unnamed.ShowErrorSnackbar
import unnamed.TemplateSelected
import unnamed.ToggleExpanded
import unnamed.ToneSelected
import unnamed.TrackImpression
import unnamed.delayAlphaAnimation
import unnamed.hide
import unnamed.show

/**
 * Email Section Delegate V2
 *
 * Implements EmailFragmentDelegate parent interface
 */
class EmailSectionDelegateV2(
    private val lifecycleOwner: LifecycleOwner
) : EmailFragmentDelegate {

    override val version: FeatureVersion = FeatureVersion.V2

    private var binding: LayoutHomeEmailV2SectionBinding? = null
    private var eventListener: ((Any) -> Unit)? = null
    private var listener: ((String, String) -> Unit)? = null

    // State
    private var receiver: String = ""
    /**
     * content, like receiver above, is written both by the setters and by the text watchers, and
     * showResult replays it.
     */
    private var content: String = ""
    private var isLoading: Boolean = false
    private var isUpdatingText: Boolean = false
    private var maxLength: Int = 0
    /**
     * Last state passed to setState, reapplied once a view is bound.
     */
    private var configurationsState: ConfigurationsState? = null

    // Templates
    private var templates: List<EmailTemplateItem> = emptyList()
    /**
     * Kept with templates for replay in showResult; onBack also checks it to accept an empty
     * description.
     */
    private var selectedTemplate: EmailTemplateItem? = null

    override fun showResult(stubs: EmailViewStubs) {
        // Repeat calls do nothing until onDestroyView clears binding.
        if (binding != null) return  // Already inflated

        // Use the already-inflated view if there is one,
        // otherwise inflate from ViewStub
        val rootView = stubs.v2View
            ?: if (stubs.v2Stub?.parent != null) {
                // Runs only while the stub still has a parent; an inflated ViewStub leaves its
                // parent, and inflating it again throws.
                stubs.v2Stub.inflate()
            } else {
                null
            }

        if (rootView != null) {
            binding = LayoutHomeEmailV2SectionBinding.bind(rootView)
            binding?.apply {
                // Setup receiver email input
                etReceiver.addTextChangedListener { text ->
                    this@EmailSectionDelegateV2.receiver = text.toString()
                    this@EmailSectionDelegateV2.listener?.invoke(text.toString(), content)
                }

                // Setup description marquee
                tvEmailDescriptionMarquee.startTypewriterLoop(
                    scope = lifecycleOwner.lifecycleScope,
                    texts = listOf(
                        etContentDescription.context.getString(R.string.hint_email_describe_1),
                        etContentDescription.context.getString(R.string.hint_email_describe_2)
                    )
                )

                // Setup content description input
                etContentDescription.addTextChangedListener { text ->
                    // The typewriter hint shows only over an empty description.
                    if (text.isNullOrEmpty()) tvEmailDescriptionMarquee.show() else tvEmailDescriptionMarquee.hide()
                    // The cache is written before the callback, which pairs the new text with the
                    // cached receiver.
                    this@EmailSectionDelegateV2.content = text.toString()
                    this@EmailSectionDelegateV2.listener?.invoke(receiver, text.toString())
                }
            }

            // Setup configurations view
            binding?.emailConfigurationsView?.setListener(object : EmailConfigurationsListener {
                // The header, tone, length and language go to the home as events.
                override fun onLanguageSelected(language: EmailLanguageOption) { eventListener?.invoke(LanguageSelected(language)) }
                override fun onToneSelected(tone: EmailToneOption) { eventListener?.invoke(ToneSelected(tone)) }
                // Length is passed on as the raw WritingLength, not wrapped in an event type.
                override fun onLengthSelected(length: WritingLength) { eventListener?.invoke(length) }
                // A tap on the language control emits ToggleExpanded, not a selection.
                override fun onLanguageClicked() { eventListener?.invoke(ToggleExpanded) }
            })

            // Setup template selector
            binding?.emailTemplateSelectorView?.setListener(object : EmailTemplateListener {
                override fun onAllTemplatesClicked() { eventListener?.invoke(AllTemplates) }
                // The template may be null and is passed on unchanged inside TemplateSelected.
                override fun onTemplateChecked(template: EmailTemplateItem?) { eventListener?.invoke(TemplateSelected(template)) }
            })

            // Restore state after view is created
            this.setReceiver(receiver)
            this.setContent(content)
            // An empty cached list is not re-bound.
            if (templates.isNotEmpty()) {
                this.bindTemplates(templates, selectedTemplate)
            }
            configurationsState?.let { this.setState(it) }
            // Emitted on each successful binding, and it reaches the host only if navigateTo was
            // called first.
            eventListener?.invoke(TrackImpression)
        }
    }

    override fun setContent(text: String) {
        // The cache is updated before the view check, so a call made with no view still takes
        // effect at the next showResult.
        val isSame = content == text
        content = text
        binding?.apply {
            // This return leaves setContent itself, and only when both the cache and the field
            // already hold the text.
            if (isSame && etContentDescription.text?.toString() == text) return

            lifecycleOwner.lifecycleScope.launch(Dispatchers.Main.immediate) {
                // Reads binding again inside the coroutine, so a view destroyed before the block
                // runs is skipped; setText then fires the content watcher.
                binding?.etContentDescription?.setText(text)
            }
        }
    }

    override fun clearInput() {
        binding?.etContentDescription?.text?.clear()
        binding?.etReceiver?.text?.clear()
    }

    override fun setEnabledState(isEnabled: Boolean) {
        binding?.apply {
            etReceiver.isEnabled = !isEnabled
            etContentDescription.isEnabled = !isEnabled

            emailTemplateSelectorView.isEnabled = !isEnabled
            emailConfigurationsView.isEnabled = !isEnabled
            if (isEnabled) {
                etReceiver.delayAlphaAnimation { }
                etContentDescription.delayAlphaAnimation { }
            }
        }
    }

    override fun setReceiver(text: String) {
        // Same pattern as setContent: the cache is written first, and the view is written only
        // when something differs.
        val isSame = receiver == text
        receiver = text
        binding?.apply {
            if (isSame && etReceiver.text?.toString() == text) return

            lifecycleOwner.lifecycleScope.launch(Dispatchers.Main.immediate) {
                binding?.etReceiver?.setText(text)
            }
        }
    }

    override fun setLoading(isLoading: Boolean) {
        this.isLoading = isLoading
    }

    override fun setItemSelected(itemPosition: Int, isSelected: Boolean) {
        binding?.etContentDescription?.apply {
            if (isSelected) {
                setMaxLength(itemPosition)
            } else {
                // An empty array removes every InputFilter on the field, not just the length
                // limit.
                filters = emptyArray()
            }
        }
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

    override fun bindTemplates(templates: List<EmailTemplateItem>, selectedTemplate: EmailTemplateItem?) {
        this.templates = templates
        this.selectedTemplate = selectedTemplate
        binding?.emailTemplateSelectorView?.apply {
            // The selection is applied in submitList's commit callback, after the new list is in
            // place. With no adapter, only the cache changes.
            adapter?.submitList(templates) {
                selectedTemplate?.let { selectItem(it) }
            }
        }
    }

    override fun hideKeyboard() {
        // Only moves focus to the receiver field.
        binding?.etReceiver?.requestFocus()
    }

    override fun onBack() {
        // The rule reads the untrimmed field. "hello" (5 characters) shows the error, "" shows it
        // unless a template is selected, and 10 or more characters pass. Ten spaces also pass, yet
        // yield trimmed content "".
        val description = binding?.etContentDescription?.text?.toString().orEmpty()
        // Requires at least 10 characters, or no text with a template selected
        if (description.length > 0 && description.length < 10 ||
            description.length == 0 && selectedTemplate == null) {
            eventListener?.invoke(ShowErrorSnackbar(R.string.minimum_10_characters_or_choose_a_template))
        } else {
            // Values come from the views, not the cache, and each is trimmed.
            eventListener?.invoke(
                GoBackConfirmation(
                    receiver = binding?.etReceiver?.text.toString().trim(),
                    content = binding?.etContentDescription?.text.toString().trim(),
                    featureVersion = version
                )
            )
        }
    }

    override fun setState(state: ConfigurationsState) {
        this.configurationsState = state
        // Cached first, so showResult can reapply it to a later view.
        binding?.emailConfigurationsView?.setState(state)
    }

    override fun onPause() {
        binding?.apply {
            // Only clears focus; the text and caches are left as they are.
            etReceiver.clearFocus()
            etContentDescription.clearFocus()
        }
    }

    override fun onDestroyView() {
        // The caches survive for the next showResult, but both callbacks must be set again.
        binding = null
        eventListener = null
        listener = null
    }
}
