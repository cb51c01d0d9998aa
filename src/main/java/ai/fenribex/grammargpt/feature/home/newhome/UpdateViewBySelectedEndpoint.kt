/*
 * Reconfigures the home screen for a chosen Endpoint. It applies the endpoint on IO and resets the
 * result state unless arguments already set it. It then sets tab, input and email-section
 * visibility, tab selection, restored input text, the upgrade view, voice input and paste
 * filtering. It returns at once when binding is null. Views are changed after each withContext
 * returns to the caller's dispatcher, which is Main when EndpointSelectionListener launches it.
 */
package ai.fenribex.grammargpt.feature.home.newhome

import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import android.text.SpannableStringBuilder
import android.view.View
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.hide
import unnamed.visible

internal suspend fun FeatureHomeV2Fragment.updateViewBySelectedEndpoint(endpoint: Endpoint) {
    val fb = binding ?: return
    withContext(Dispatchers.IO) {
        applyEndpoint(endpoint)
    }

    // hasArgs is a one-shot flag: when set, the state reset is skipped once and the flag is
    // cleared, so the next endpoint change resets as usual.
    if (viewModel.hasArgs) {
        // Consume the flag
        viewModel.hasArgs = false
    } else {
        withContext(Dispatchers.IO) {
            // postValue is used because this block runs on IO. The copy keeps all other state
            // fields, and a null current value posts null.
            viewModel.state.postValue(
                viewModel.state.value?.copy(
                    currentInputForm = InputForm.OVERVIEW,
                    grammarErrors = emptyList(),
                    showGrammarErrors = false,
                    showErrorAnimation = false,
                )
            )
        }
    }

    fb.featureInput.updateHint(endpoint)

    when (endpoint) {
        // For Email only getEmailSectionBinding is called here. Other endpoints queue
        // updateInputLayout on the input view, so it runs later on the UI thread.
        Endpoint.EMAIL -> getEmailSectionBinding()
        else -> fb.featureInput.post { updateInputLayout(fb) }
    }

    // Per-endpoint tab and input visibility
    when (endpoint) {
        Endpoint.DICTIONARY -> {
            fb.featureTabLayout.hide()
            setEmailSectionVisible(false)
            fb.featureInput.visibility = View.VISIBLE
            // The touch overlay shows only while the touch area is not expanded.
            fb.touchView.visibility = if (!isTouchExpanded) View.VISIBLE else View.GONE
        }
        Endpoint.EMAIL -> {
            fb.featureTabLayout.hide()
            setEmailSectionVisible(true)
            fb.featureInput.visibility = View.GONE
            fb.touchView.visibility = View.GONE
            // Email hides the duplicate count view and clears its tag, unlike the sticky tag set
            // for tab endpoints.
            countCharBinding?.rootDup?.hide()
            countCharBinding?.rootDup?.tag = ""
        }
        else -> {
            fb.featureTabLayout.visible()
            setEmailSectionVisible(false)
            fb.featureInput.visibility = View.VISIBLE
            fb.touchView.visibility = if (!isTouchExpanded) View.VISIBLE else View.GONE
            // Sticky mode for the count char view
            getCountCharBinding()?.rootDup?.tag = "sticky"
        }
    }

    updateInputMode(isPremium())

    // FeatureTabLayout item selection per endpoint
    binding?.featureTabLayout?.let { tabLayout ->
        when (endpoint) {
            // Tab index: Grammar and any unlisted endpoint select 0, Rephrase selects 1, and
            // Synonym and Antonym select 2.
            Endpoint.REPHRASE -> tabLayout.setSelectedItem(1)
            Endpoint.GRAMMAR -> tabLayout.setSelectedItem(0)
            Endpoint.SYNONYM, Endpoint.ANTONYM -> tabLayout.setSelectedItem(2)
            else -> tabLayout.setSelectedItem(0)
        }
    }
    binding?.bottomFeatureTabLayout?.setSelectedItem(endpoint)

    // Dictionary restores its own text, and Synonym and Antonym share paraphraseInput. Grammar,
    // Rephrase and every other endpoint share grammarInput, so switching from Grammar to Rephrase
    // keeps the same text.
    val keepInput = when (endpoint) {
        Endpoint.DICTIONARY -> viewModel.dictionaryInput
        Endpoint.GRAMMAR, Endpoint.REPHRASE -> viewModel.grammarInput
        Endpoint.SYNONYM, Endpoint.ANTONYM -> viewModel.paraphraseInput
        else -> viewModel.grammarInput
    }

    val paraphraseInput = viewModel.paraphraseInput
    val grammarInput = viewModel.grammarInput
    val defaultInput = viewModel.defaultInput

    endpoint.toString()

    // Email fills its own fields from the view model instead of featureInput. Null addresses show
    // as empty fields, and templates are set only when the list is not empty.
    if (endpoint == Endpoint.EMAIL) {
        viewModel.loadSavedEmailLanguage()
        emailSectionBinding?.let { emailBinding ->
            emailBinding.etReceiver.setText(viewModel.emailTo ?: "")
            emailBinding.etContentDescription.setText(viewModel.emailCc ?: "")
        }
        viewModel.templatesHolder.value.let { postValues ->
            if (postValues.templates.isNotEmpty()) {
                getEmailSectionBinding()?.emailTemplateSelectorView?.setTemplates(
                    postValues.templates,
                    postValues.selectedTemplate,
                )
            }
        }
        viewModel.optionsHolder.value.let { postValues ->
            emailSectionBinding?.emailConfigurationsView?.setState(postValues)
        }
    } else {
        // A null saved input shows as an empty field, and the cursor goes to the end of the
        // restored text.
        binding?.featureInput?.setContent(SpannableStringBuilder(keepInput ?: ""))
        binding?.featureInput?.moveCursorToEnd()
    }

    updateUpgradeViewVisibility(endpoint)

    // Any running voice input is stopped with this reason before the final setup steps.
    stopVoiceInput("ON_INTERRUPT_BY_ACTION")

    // pasteFilterEnabled is on for Dictionary only
    if (endpoint == Endpoint.DICTIONARY) {
        // Paste filtering is on only for Dictionary, and applyFilters runs in both branches after
        // the flag is set.
        fb.featureInput.pasteFilterEnabled = true
        fb.featureInput.applyFilters()
    } else {
        fb.featureInput.pasteFilterEnabled = false
        fb.featureInput.applyFilters()
    }

    // Update action button after everything else is set up
    updateActionButton(endpoint)
}
