/*
 * Connects a V3 email input view to a host screen through callbacks, keeping the latest email text
 * in currentText so it survives view teardown. The host sets listeners, then calls bindStubs,
 * which inflates or reuses the section layout, wires the input listener and restores the saved
 * text. Input changes flow from the view's listener into currentText, then out as EmailEvent
 * values and stub-listener calls. Host calls such as applyText, setPremium or setVisible do
 * nothing until a binding exists. onSubmit checks the stored text's length before reporting a
 * submit or an error.
 */
package ai.fenribex.grammargpt.feature.email.delegate

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.common.ext.hide
import ai.fenribex.grammargpt.core.common.ext.show
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.core.remoteconfig.model.FeatureVersion
import ai.fenribex.grammargpt.core.tracking.PageScreen
import ai.fenribex.grammargpt.databinding.LayoutHomeEmailV3SectionBinding
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.EmailSectionDelegate
import unnamed.InputListener
import unnamed.Navigator
import unnamed.SectionViewStubs

/**
 * EmailSectionDelegate implementation for V3 using FeatureInputViewV3.
 */
class EmailSectionDelegateV3(
    private val lifecycleOwner: LifecycleOwner
) : EmailSectionDelegate {
    
    /**
     * Null before bindStubs and after onDestroyView, so every view call here uses safe calls and
     * quietly does nothing while unbound.
     */
    private var binding: LayoutHomeEmailV3SectionBinding? = null
    private var eventListener: ((EmailEvent) -> Unit)? = null
    private var stubListener: ((String, String) -> Unit)? = null
    /**
     * True only while applyText runs, so text set by the host does not report TextChanged back as
     * if the user had typed it.
     */
    private var isUpdating: Boolean = false
    
    /**
     * Kept outside the binding, so text entered before a view teardown is restored when bindStubs
     * binds a new view.
     */
    private var currentText: String = ""
    
    override fun getVersion(): FeatureVersion = FeatureVersion.V3
    
    override fun setEventListener(listener: (EmailEvent) -> Unit) {
        eventListener = listener
    }
    
    override fun setStubListener(listener: (String, String) -> Unit) {
        stubListener = listener
    }
    
    override fun bindStubs(stubs: SectionViewStubs) {
        // Binds once per view lifetime; onDestroyView clears binding so the next call binds again.
        if (binding == null) {
            val root = stubs.inflatedView() ?: run {
                val stub = stubs.viewStub()
                // An Android ViewStub leaves its parent once inflated, so a stub with no parent
                // cannot be inflated again and no binding is made.
                if (stub?.parent != null) stubs.viewStub().inflate() else null
            }
            
            root?.let { view ->
                binding = LayoutHomeEmailV3SectionBinding.bind(view)
                setupV3Input()
                
                // Apply existing text if any
                applyText(currentText)
                placeCursorAtEnd()
            }
        }
    }
    
    override fun applyText(text: String) {
        // The flag is set before setText and cleared after it, so any onTextCommitted that runs
        // during setText skips TextChanged.
        isUpdating = true
        currentText = text
        binding?.featureInputV3?.setText(text)
        placeCursorAtEnd()
        isUpdating = false
    }
    
    override fun setCharacterLimit(limit: Int) {
        binding?.featureInputV3?.updateCharacterLimit(limit)
    }
    
    override fun setPremium(isPremium: Boolean) {
        binding?.featureInputV3?.setPremium(isPremium)
    }
    
    override fun onDestroyView() {
        binding = null
        eventListener = null
        stubListener = null
    }
    
    override fun onSourceText(text: String) {
        // Source text is not handled by this version
    }
    
    override fun onPause() {
        binding?.featureInputV3?.closeKeyboard()
    }
    
    override fun onSubmit() {
        // For example, "Hi there" has 8 characters and yields ShowError, while a 10-character text
        // yields EmailSubmit.
        if (hasMinimumLength()) {
            eventListener?.invoke(EmailEvent.EmailSubmit(getSourceTag(), getCurrentText(), FeatureVersion.V3))
        } else {
            eventListener?.invoke(EmailEvent.ShowError(R.string.minimum_10_characters))
        }
    }
    
    override fun requestInputFocus() {
        binding?.featureInputV3?.editText?.requestFocus()
    }

    fun placeCursorAtEnd() {
        binding?.featureInputV3?.setEndSelection()
    }
    
    override fun clearInput() {
        // Reports TextChanged with a null tag before clearing the view, so listeners hear of the
        // change before it happens.
        eventListener?.invoke(EmailEvent.TextChanged(null))
        binding?.featureInputV3?.clearText()
    }
    
    override fun hasInput(): Boolean = true
    
    override fun setInputEnabled(enabled: Boolean) {
        binding?.featureInputV3?.disable(enabled)
        if (enabled) binding?.featureInputV3?.closeKeyboard()
    }
    
    override fun setVisible(visible: Boolean) {
        if (visible) binding?.root?.show() else binding?.root?.hide()
    }
    
    override fun getCurrentText(): String = currentText
    
    override fun getSourceTag(): String = ""
    
    fun setupV3Input() {
        binding?.featureInputV3?.apply {
            updateViewByEndpoint(Endpoint.EMAIL)
            setPreventListenerShowLimitPopup()
            
            setListener(object : InputListener {
                override fun onUpgradeClicked() {
                    eventListener?.invoke(EmailEvent.UpgradeClicked)
                }
                
                override fun onClipboard(result: String) {
                    // Runs in the owner's lifecycle scope, so the delayed steps below stop if that
                    // lifecycle is destroyed.
                    lifecycleOwner.lifecycleScope.launch {
                        currentText = result
                        eventListener?.invoke(EmailEvent.TextChanged("clipboard"))
                        stubListener?.invoke("", result)
                        
                        binding?.featureInputV3?.requestKeyboard()
                        // The keyboard is requested first and focus is requested 300 ms later;
                        // navigation to EMAIL_REPLY happens only after both steps.
                        delay(300L)
                        requestInputFocus()
                        
                        val bundle = PageScreen.of(Endpoint.EMAIL)
                        Navigator.navigate(
                            Endpoint.EMAIL_REPLY,
                            bundle
                        )
                    }
                }
                
                override fun onTextCommitted(refresh: Boolean) {
                    // Copies `text` into currentText before any event fires, so listeners that
                    // call getCurrentText see the committed value.
                    currentText = text
                    if (!isUpdating) eventListener?.invoke(EmailEvent.TextChanged(null))
                    stubListener?.invoke("", currentText)
                    // A refresh commit is reported as TextChanged first, then SendRequested.
                    if (refresh) {
                        eventListener?.invoke(EmailEvent.SendRequested)
                    }
                }
                
                override fun onReplyClick() {
                    eventListener?.invoke(EmailEvent.OpenEndpoint(Endpoint.EMAIL_REPLY))
                }
                
                override fun onCollapse() {
                    eventListener?.invoke(EmailEvent.Dismissed)
                }
                
                override fun onInputCleared() {
                    eventListener?.invoke(EmailEvent.TextChanged(null))
                    eventListener?.invoke(EmailEvent.InputCleared)
                }
            })
        }
    }
    
    override fun hasMinimumLength(): Boolean {
        // Counts UTF-16 characters, so the check passes at a length of 10 or more.
        return currentText.isNotEmpty() && currentText.length >= 10
    }
}
