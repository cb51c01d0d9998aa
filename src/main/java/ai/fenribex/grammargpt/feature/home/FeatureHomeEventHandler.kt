/*
 * Routes UI callbacks from the home fragment to the fragment itself, its view model, analytics and
 * navigation. The mode fixed at construction decides how every call is read: mode 0 treats the
 * argument as the selected Endpoint and redraws the view for it, and any other mode treats it as a
 * HomeEvent and dispatches on its type. Most branches read or change state through
 * fragment.getViewModel(), often as a set call followed by onHomeInputChanged or
 * onEmailTemplateApplied. The photo branch checks the usage limit, then stores a listener and an
 * endpoint on the fragment before it launches the image picker. Email results are first offered to
 * shouldDelegateResult and are handled here only when that call returns false.
 */
package ai.fenribex.grammargpt.feature.home

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.ads.freeusage.showLimitPopup
import ai.fenribex.grammargpt.core.common.ext.navigate
import ai.fenribex.grammargpt.core.common.model.UsageContext
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreFrom
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.core.remoteconfig.model.FeatureVersion
import ai.fenribex.grammargpt.core.tracking.PageScreen

import android.os.Bundle

import unnamed.Analytics
import unnamed.AnalyticsEvent
import unnamed.EmailNoticeDialog
import unnamed.EmailPart
import unnamed.EmailQuickTemplatesUiState
import unnamed.EmailTemplateResources
import unnamed.HomeEvent
import unnamed.HomeFragmentRunnable
import unnamed.ImageOnlyMediaType
import unnamed.LanguageSelected
import unnamed.TextTruncator
import unnamed.ToneSelected
import unnamed.VisualMediaRequest

/**
 * Callback for [FeatureHomeFragment]. With [mode] 0 it receives the selected
 * [Endpoint]; otherwise it dispatches [HomeEvent]s.
 */
class FeatureHomeEventHandler(
    private val fragment: FeatureHomeFragment,
    private val mode: Int,
) : (Any?) -> Unit {
    /**
     * The argument is cast to the type the mode expects, so a value of the wrong type throws
     * instead of being ignored.
     */
    override fun invoke(value: Any?) {
        when (mode) {
            0 -> {
                // A null value passes the nullable cast and then fails at the not-null assertion,
                // so mode 0 never accepts null.
                val endpoint = (value as Endpoint?)!!
                fragment.updateViewBySelectedEndpoint(endpoint)
            }
            else -> {
                // A null or non-HomeEvent value throws at this cast, and the event branches below
                // never run.
                val event = value as HomeEvent
                when (event) {
                    is HomeEvent.Submit -> fragment.onSubmitClick()
                    is HomeEvent.Photo -> {
                        // The listener is built before the limit check, so when the limit is
                        // reached it is simply dropped.
                        val listener = PhotoInputListener(fragment)
                        // An email reply delegate at V3 forces EMAIL_REPLY whatever the current
                        // endpoint is. A null delegate compares as not V3, which falls back to the
                        // view model's current endpoint.
                        val endpoint = if (fragment.emailReplyDelegate?.version == FeatureVersion.V3) {
                            Endpoint.EMAIL_REPLY
                        } else {
                            fragment.getViewModel().currentEndpoint
                        }
                        // Premium users skip this check. A null usage limit state counts as not
                        // reached, because only an explicit true opens the store.
                        if (!fragment.isPremium() && fragment.getUsageLimitState()?.isLimitReached() == true) {
                            fragment.openDirectStore(DirectStoreFrom.FEATURE_LIMIT)
                            // Returning here leaves photoListener and photoEndpoint unchanged and
                            // never launches the picker.
                            return
                        }
                        // Both fields are set before launch is called.
                        fragment.photoListener = listener
                        fragment.photoEndpoint = endpoint
                        val request = VisualMediaRequest()
                        // Only images can be picked, not video.
                        request.mediaType = ImageOnlyMediaType
                        fragment.pickMediaLauncher.launch(request)
                    }
                    is HomeEvent.ShowLimitPopup -> {
                        fragment.showLimitPopup(event.usageType, requestFrom = event.requestFrom)
                    }
                    is HomeEvent.AllTemplates -> {
                        fragment.navigate(R.id.home_fragment_to_all_email_templates)
                    }
                    is HomeEvent.UpgradeVisibility -> fragment.updateUpgradeViewVisibility()
                    is HomeEvent.BottomActionInput -> fragment.onBottomActionInputClick()
                    is ToneSelected -> {
                        // The tone is stored first so that the input-changed call that follows
                        // runs with the new tone in place.
                        fragment.getViewModel().selectTone(event.tone)
                        fragment.getViewModel().onHomeInputChanged()
                    }
                    is HomeEvent.StyleSelected -> {
                        fragment.getViewModel().selectStyle(event.style)
                        fragment.getViewModel().onHomeInputChanged()
                    }
                    is LanguageSelected -> fragment.getViewModel().selectLanguage(event.language)
                    is HomeEvent.ConfigChanged -> {
                        val viewModel = fragment.getViewModel()
                        // Copies the current configuration and changes only two fields. For
                        // example, with isAuto true and event.config false, the result has brand
                        // voice disabled and isAuto false, and every other field is kept.
                        viewModel.updateConfigurations(
                            viewModel.mutableConfigurationsState.value.copy(
                                isBrandVoiceEnabled = event.config,
                                isAuto = false,
                            ),
                        )
                    }
                    is HomeEvent.ToggleExpanded -> {
                        // Reads the flag before toggling, because the toggle flips it.
                        val wasExpanded = fragment.getViewModel().configurationsState.value.isExpanded
                        fragment.getViewModel().toggleExpanded()
                        // Only a change from collapsed to expanded posts the runnable. It runs
                        // later on the scroll view's message queue, and nothing is posted if the
                        // binding or scroll view is null.
                        if (!wasExpanded) {
                            fragment.binding?.nestedScrollView?.post(
                                HomeFragmentRunnable(fragment, 2),
                            )
                        }
                    }
                    is HomeEvent.TemplateSelected -> {
                        fragment.getViewModel().selectTemplate(event.template)
                        // Called after selectTemplate so that it sees the newly selected template.
                        fragment.getViewModel().onEmailTemplateApplied()
                    }
                    is HomeEvent.TemplatesRequested -> {
                        // Keeps the current template list and passes null as the second argument.
                        // It then writes the same state both to the view model flow and to the
                        // shared cache in FeatureHomeViewModel, so that both hold the cleared
                        // value.
                        fragment.getViewModel().onHomeInputChanged()
                        val templatesState = fragment.getViewModel().mutableEmailQuickTemplatesUiState
                        val templates = templatesState.value.templates
                        val clearedState = EmailQuickTemplatesUiState(templates, null)
                        templatesState.value = clearedState
                        FeatureHomeViewModel.cachedEmailQuickTemplatesUiState = clearedState
                    }
                    is HomeEvent.LoadTemplates -> {
                        fragment.getViewModel().loadEmailTemplates()
                    }
                    is HomeEvent.EmailSelected -> {
                        // The team tab opens only when the current endpoint is not EMAIL and
                        // isShowTeamDialog is false. Otherwise the event does nothing.
                        if (fragment.getViewModel().currentEndpoint != Endpoint.EMAIL && !fragment.isShowTeamDialog) {
                            fragment.showTeamTab()
                        }
                    }
                    is HomeEvent.DialectChanged -> {
                        fragment.getViewModel().emailDialectType = event.dialect
                    }
                    is HomeEvent.ClearEmailInputs -> {
                        fragment.getViewModel().clearEmailInputs()
                    }
                    is HomeEvent.UsageMessageUpdate -> fragment.updateUsageMessage()
                    is HomeEvent.EmailResult -> {
                        // V3 results count as EMAIL_REPLY and every other version as EMAIL. The
                        // page screen is always EMAIL.
                        val endpoint = if (event.version == FeatureVersion.V3) Endpoint.EMAIL_REPLY else Endpoint.EMAIL
                        val pageScreen = PageScreen.EMAIL
                        // When the fragment takes over the result, nothing below runs: no request,
                        // no analytics and no reply generation.
                        if (fragment.shouldDelegateResult(event.sourceContent, endpoint, pageScreen)) return
                        // Dispatch on the declaration order of FeatureVersion
                        when (event.version.ordinal) {
                            // The request's EmailPart uses an empty string as the tone when the
                            // view model has none.
                            0 -> {
                                fragment.getViewModel().dispatchRequest(
                                    part = EmailPart(
                                        event.originalReceiver,
                                        event.sourceContent,
                                        fragment.getViewModel().currentEmailTone ?: "",
                                    ),
                                )
                                // These values are read after dispatchRequest, so they reflect the
                                // view model state as the request left it.
                                val originalReceiver = fragment.getViewModel().originalReceiver
                                val originalContent = fragment.getViewModel().originalContent
                                val receiverType = fragment.getViewModel().currentEmailTone
                                // Receiver, content and tone are added only when they are
                                // non-empty, while page_name is always added. For example, a null
                                // receiver, content "Hi" and an empty tone give only content and
                                // page_name.
                                val eventParams = buildMap {
                                    if (!originalReceiver.isNullOrEmpty()) put("receiver", originalReceiver)
                                    if (!originalContent.isNullOrEmpty()) put("content", originalContent)
                                    if (!receiverType.isNullOrEmpty()) put("tone", receiverType)
                                    put("page_name", pageScreen.value)
                                }
                                Analytics.trackEvent(AnalyticsEvent("email_check", eventParams))
                            }
                            1 -> {
                                // Takes one snapshot of the configuration so that every value
                                // below comes from the same state.
                                val configurations = fragment.getViewModel().configurationsState.value
                                fragment.getViewModel().trackEvent(event.sourceContent, event.originalReceiver)
                                // In auto mode both the action and the receiver type are logged as
                                // "auto" instead of the chosen tone and receiver.
                                val action = if (configurations.isAuto) "auto" else configurations.selectedTone.displayName
                                val receiverType = if (configurations.isAuto) "auto" else configurations.receiverType.value
                                val brandVoice = configurations.brandVoice.displayText
                                // A disabled brand voice logs "false" even in auto mode. An
                                // enabled one logs "auto" in auto mode and "true" otherwise.
                                val brandEnabled = if (!configurations.isBrandVoiceEnabled) "false" else if (configurations.isAuto) "auto" else "true"
                                // This is null when no template is selected. Otherwise it is the
                                // localized title of the selected template.
                                val quickTemplateTitle = fragment.getViewModel().emailQuickTemplatesUiState.value.selectedTemplate
                                    ?.let { fragment.getString(EmailTemplateResources.getEmailTemplateTitleRes(it)) }
                                Analytics.trackEmailCheck(
                                    usageContext = UsageContext.IN_APP,
                                    pageScreen = pageScreen,
                                    oldText = event.originalReceiver,
                                    newText = event.sourceContent,
                                    actionName = action,
                                    receiverType = receiverType,
                                    brandVoice = brandVoice,
                                    brandEnabled = brandEnabled,
                                    quickTemplateTitle = quickTemplateTitle,
                                )
                            }
                            2 -> {
                                val dialectType = fragment.getViewModel().emailDialectType
                                val eventParams = buildMap {
                                    // The content is passed through TextTruncator with a limit of
                                    // 99 before it goes to analytics, and "type" is added only
                                    // when a dialect is set.
                                    put("content", TextTruncator.truncate(99, event.sourceContent))
                                    if (dialectType != null) put("type", dialectType)
                                }
                                // The event is tracked before the reply is generated, using the
                                // same source content.
                                Analytics.trackEvent(AnalyticsEvent("email_reply", eventParams))
                                fragment.getViewModel().generateEmailReply(event.sourceContent)
                            }
                            else -> throw NoWhenBranchMatchedException()
                        }
                    }
                    is HomeEvent.ShowMessage -> {
                        // The string is resolved before the lifecycle check below, so it is looked
                        // up even when the dialog is then skipped.
                        val message = fragment.getString(event.messageRes)
                        // Skip the dialog unless the fragment is resumed and its state is not saved
                        if (!fragment.isResumed || fragment.childFragmentManager.isStateSaved) return

                        // The message reaches the dialog through its arguments Bundle under
                        // "arg_message". The dialog is shown under its class's simple name as the
                        // tag.
                        val dialog = EmailNoticeDialog().apply {
                            arguments = Bundle().apply {
                                putString("arg_message", message)
                            }
                        }
                        dialog.show(fragment.childFragmentManager, EmailNoticeDialog::class.java.simpleName)
                    }
                }
            }
        }
    }
}
