/*
 * Runs one of several fragment callbacks for FeatureHomeV2Fragment, chosen by a caseIndex fixed at
 * construction, so one class can serve many click handlers. The branches open the direct store,
 * clear or submit the input, hand off to MainActivity, send an email paraphrase request, or show a
 * keyboard promotion dialog and then navigate to the keyboard screen. Several branches also record
 * analytics events.
 */
package unnamed

import ai.fenribex.grammargpt.MainActivity
import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.common.ext.navigateById
import ai.fenribex.grammargpt.core.common.model.UsageContext
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreFrom
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreType
import ai.fenribex.grammargpt.core.preference.SharedPreferenceKey
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.core.tracking.PageScreen
import ai.fenribex.grammargpt.databinding.FragmentFeatureHomeV2Binding
import ai.fenribex.grammargpt.feature.directstore.DirectStoreLauncher
import ai.fenribex.grammargpt.feature.home.newhome.FeatureHomeV2Fragment

/**
 * Cases 0 to 9 have their own branches. Case 10, and any larger value, falls to else, and case 9
 * relies on this by registering caseIndex 10 as the dialog listener.
 */
class HomeFeatureAction(val fragment: FeatureHomeV2Fragment, val caseIndex: Int) : () -> Unit {

    override fun invoke() {
        when (caseIndex) {
            0 -> {
                // With no context, for example after the fragment detaches, the store is silently
                // not launched.
                fragment.context?.let {
                    DirectStoreLauncher.launch(
                        context = it,
                        directStoreFrom = DirectStoreFrom.DISCOUNT,
                        launcher = fragment.activityResultLauncher,
                        endpoint = fragment.viewModel.selectedEndpoint.getFeatureValue(),
                        source = DirectStoreType.DISCOUNT.getSource()
                    )
                }
            }

            1 -> {
                fragment.clearText()
            }

            2 -> {
                // The binding is cast as nullable, so input is null once the view is gone. Null or
                // empty input sends no request and logs no event.
                val input = (fragment.binding as FragmentFeatureHomeV2Binding?)?.featureInput?.getInput()
                if (input != null && input.isNotEmpty()) {
                    fragment.viewModel.dispatchRequest(input)
                    Analytics.trackEvent(
                        AnalyticsEvent(
                            "dictionary_check", mapOf(
                                "page_name" to PageScreen.DICTIONARY.getValue()
                            )
                        )
                    )
                }
            }

            3 -> {
                (fragment.activity as? MainActivity)?.onHomeActionClick()
            }

            4 -> {
                val text = (fragment.binding as FragmentFeatureHomeV2Binding?)?.featureInput?.getInput()
                // Same guard as case 2, but the request goes to the SYNONYM endpoint.
                if (!text.isNullOrEmpty()) {
                    fragment.viewModel.dispatchRequest(text, endpoint = Endpoint.SYNONYM)
                    Analytics.trackEvent(
                        AnalyticsEvent(
                            "wordrelations_check", mapOf(
                                "type" to Endpoint.SYNONYM.getKey(),
                                "page_name" to PageScreen.WORD_RELATIONS.getValue()
                            )
                        )
                    )
                }
            }

            // Both indices open the store from the same FEATURE_LIMIT origin.
            5, 6 -> {
                fragment.openDirectStore(DirectStoreFrom.FEATURE_LIMIT)
            }

            7 -> {
                // A missing binding or field gives an empty string, which the checks below then
                // treat as no content.
                val content =
                    fragment.emailSectionBinding?.etContentDescription?.text?.toString() ?: ""
                val receiver =
                    fragment.emailSectionBinding?.etReceiver?.text?.toString() ?: ""

                val selectedTemplateFromUi = fragment.viewModel.templatesUiState.value.selectedTemplate

                // Content of 1 to 9 characters is always rejected. For example, "Hi there" (8
                // characters) shows the warning, while 10 or more characters passes.
                if (content.length in 1..9) {
                    fragment.showEmailContentWarning()
                    return
                }
                // Empty content is accepted only when a template is selected, so a template alone
                // can drive the request.
                if (content.isEmpty() && selectedTemplateFromUi == null) {
                    fragment.showEmailContentWarning()
                    return
                }
                // The configuration is captured before the request call, so the logged settings
                // are the ones in effect when the request was made.
                val oldConfig = fragment.viewModel.configurationsUiState.value
                fragment.viewModel.simpleParaphrase(content, receiver)

                // When auto-detect is on, both tone and formality are logged as "auto" instead of
                // their chosen values.
                val tone = if (oldConfig.isAutoDetect) "auto" else oldConfig.tone.getDisplayName()
                val formality =
                    if (oldConfig.isAutoDetect) "auto" else oldConfig.formality.getValue()
                val intensity = oldConfig.intensity.value
                // If creativity is off, this logs "false". If it is on and auto-detect is off, it
                // logs "true". If both are on, it logs "auto".
                val creativity = oldConfig.isCreativityOn.let {
                    if (!it) "false" else if (!oldConfig.isAutoDetect) "true" else "auto"
                }
                // The template is mapped to its title string resource for logging, or null when
                // none is selected.
                val selectedTemplate =
                    fragment.viewModel.templatesUiState.value.selectedTemplate?.let { template ->
                        fragment.getString(getEmailTemplateTitleRes(template))
                    }
                Analytics.trackEmailCheck(
                    usageContext = UsageContext.IN_APP,
                    pageName = PageScreen.EMAIL,
                    receiver = receiver,
                    content = content,
                    tone = tone,
                    formality = formality,
                    intensity = intensity,
                    sugestion = creativity,
                    template = selectedTemplate
                )
            }

            8 -> {
                fragment.onEndpointChanged(Endpoint.EMAIL)
            }


            9 -> {
                // The dialog is created only once and reused, so later calls see the same instance
                // when checking its state.
                if (fragment.pendingAction == null) {
                    fragment.pendingAction = KeyboardPromotionDialog()
                }

                fragment.childFragmentManager.C()

                // Check if the dialog is already showing or added
                if (fragment.pendingAction?.dialog?.isShowing == true || fragment.pendingAction?.isVisible == true || fragment.pendingAction?.isAdded == true) {
                    return
                }


                // If the fragment is not resumed and visible, nothing is shown and the first-time
                // preference is left untouched, so a later call can try again.
                if (fragment.isResumed && fragment.isVisible) {
                    // Listener index 10 reaches the else branch, which navigates to the keyboard
                    // screen.
                    fragment.pendingAction?.listener = HomeFeatureAction(fragment, 10)
                    fragment.pendingAction?.show(
                        fragment.childFragmentManager, KeyboardPromotionDialog::class.java.simpleName
                    )
                    // Storing false records that the promotion popup has now been shown.
                    PreferenceWriter.put(
                        AppContainer.preferences(),
                        SharedPreferenceKey.BOOL_IS_FIRST_TIME_SHOW_KEYBOARD_PROMOTION_POPUP,
                        false
                    )

                    val endpoint = fragment.viewModel.selectedEndpoint
                    // An endpoint with no matching page is logged as GRAMMAR.
                    val pageName = PageScreen.fromEndpoint(endpoint) ?: PageScreen.GRAMMAR
                    Analytics.trackEvent(
                        AnalyticsEvent(
                            "new_feature", mapOf(
                                "type" to Endpoint.KEYBOARD.getFeatureValue(),
                                "page_name" to pageName.getValue()
                            )
                        )
                    )
                }
            }

            else -> {
                // Navigates first and then logs the new_feature_enter event with the current page.
                fragment.navigateById(
                    destinationId = R.id.home_fragment_to_keyboard_fragment
                )

                val endpoint = fragment.viewModel.selectedEndpoint
                val pageName = PageScreen.fromEndpoint(endpoint) ?: PageScreen.GRAMMAR
                Analytics.trackEvent(
                    AnalyticsEvent(
                        "new_feature_enter", mapOf(
                            "type" to Endpoint.KEYBOARD.getFeatureValue(),
                            "page_name" to pageName.getValue()
                        )
                    )
                )
            }
        }
    }
}
