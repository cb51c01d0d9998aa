/*
 * Collects a custom instruction and reply settings in a bottom sheet and returns them to the
 * screen below through the fragment result API. Language, tone and length picks are written into
 * the view model's config. Each uiState emission then calls render, which pushes the config and
 * the local expanded flag into the configurations view. When the view model emits a navigation
 * event, its fields are packed into a bundle under "request_custom_reply" and the sheet dismisses
 * itself.
 */
package ai.fenribex.grammargpt.feature.email.reply

import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.core.remoteconfig.model.FeatureVersion
import ai.fenribex.grammargpt.core.ui.base.BaseBottomSheetBindingDialog
import ai.fenribex.grammargpt.core.ui.writing.WritingLength
import ai.fenribex.grammargpt.databinding.LayoutBottomSheetEmailReplyCustomBinding
import ai.fenribex.grammargpt.domain.model.email.EmailToneOption
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.ConfigurationsState
import unnamed.EmailConfigurationsListener
import unnamed.EmailLanguageOption

/**
 * The reply screen's Custom sheet: an instruction and the language, tone and length of the reply.
 * Generate hands the instruction back to the reply screen under "request_custom_reply" and closes.
 */
class EmailReplyCustomBottomSheet : BaseBottomSheetBindingDialog<LayoutBottomSheetEmailReplyCustomBinding>() {
    /**
     * The view model is obtained through Koin; its uiState config is the single source of the
     * language, tone and length shown here.
     */
    val viewModel: EmailReplyCustomViewModel by viewModel()

    // The settings panel starts collapsed; its header opens and closes it.
    private var expanded = false

    /**
     * The binding is inflated without the container, so the dialog base class decides where the
     * root view is attached.
     */
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        LayoutBottomSheetEmailReplyCustomBinding.inflate(inflater)

    override fun setupView() {
        // Setup stops silently if the binding is not available yet, so no listeners or collectors
        // are registered in that case.
        val binding = binding ?: return
        binding.ivClose.setOnClickListener { dismiss() }
        binding.upgradeView.setOnClickListener(EmailReplyClickListener(this, 0))
        // The generate action view is set up for the email endpoint at feature version V3 before
        // its listener is attached.
        binding.featureActionView.configureForEndpoint(Endpoint.EMAIL, FeatureVersion.V3)
        binding.featureActionView.setListener(GenerateReplyClickListener(binding, this))
        binding.emailConfigurationsView.setListener(object : EmailConfigurationsListener {
            // Each pick copies the current config and replaces only one field, so the other two
            // settings survive. For example, picking a tone keeps the chosen language and length.
            override fun onLanguageSelected(language: EmailLanguageOption) =
                viewModel.updateConfig(viewModel.uiState.value.config.copy(language = language))

            override fun onToneSelected(tone: EmailToneOption) =
                viewModel.updateConfig(viewModel.uiState.value.config.copy(tone = tone))

            override fun onLengthSelected(length: WritingLength) =
                viewModel.updateConfig(viewModel.uiState.value.config.copy(length = length))

            // The expanded state lives only in this sheet and not in the view model, so render is
            // called directly here. A uiState emission would not refresh the panel for this
            // change.
            override fun onLanguageClicked() {
                expanded = !expanded
                render()
            }
        })
        // Every config emission re-renders the panel. The collection runs in the view lifecycle's
        // scope, so it ends when the sheet's view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.uiState.collect { render() }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // Each navigation event becomes one fragment result. A missing language, tone or
            // length is stored as a null extra, and the receiving screen handles the null.
            viewModel.navigationEvent.collect { request ->
                parentFragmentManager.setFragmentResult(
                    "request_custom_reply",
                    bundleOf(
                        "extra_input" to request.senderIntent,
                        "extra_language" to request.language?.languageCode,
                        "extra_tone" to request.tone?.id,
                        "extra_length" to request.length?.value,
                    )
                )
                // The sheet dismisses only after the result has been handed to the parent fragment
                // manager.
                dismiss()
            }
        }
    }

    /**
     * render reads the view model's current config each time, so it does not depend on which
     * emission or click triggered it.
     */
    private fun render() {
        val config = viewModel.uiState.value.config
        // A null length or tone is shown as NORMAL and PROFESSIONAL, while the language is passed
        // through even when null. The view model's config is not changed by these defaults.
        binding?.emailConfigurationsView?.setState(
            ConfigurationsState(
                isExpanded = expanded,
                writingLength = config.length ?: WritingLength.NORMAL,
                emailTone = config.tone ?: EmailToneOption.PROFESSIONAL,
                language = config.language,
            )
        )
    }

    /**
     * The upgrade view's click listener calls this to open the shared email-reply paywall.
     */
    fun onUpgradeViewClick() = openEmailReplyUpgrade(requireContext())
}
