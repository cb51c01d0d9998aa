/*
 * Runs one of many unrelated UI, keyboard, ad and serialization actions as a parameterless
 * callable, choosing the branch by the integer kind. Each branch casts target and argument to the
 * types its kind expects, so a mismatched pair throws ClassCastException at invoke time. Most
 * branches do their work and fall through to the final Unit, while some return a computed value,
 * such as a loader, a map, a match or a platform result. Kind 20 is handed to ConfirmClickListener
 * with the same target and argument, and any kind outside 0 to 28 is treated as the
 * dialect-selection case.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import ai.fenribex.grammargpt.MainActivity
import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.ads.freeusage.FreeUsagePrompts
import ai.fenribex.grammargpt.core.common.model.UsageContext
import ai.fenribex.grammargpt.core.preference.SharedPreferenceKey
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.core.tracking.PageScreen
import ai.fenribex.grammargpt.core.ui.compose.sidebar.SidebarItem
import ai.fenribex.grammargpt.core.ui.dialog.WhatsNewBottomSheet
import ai.fenribex.grammargpt.core.ui.view.FeatureInputViewV2New
import ai.fenribex.grammargpt.core.ui.writing.WritingLength
import ai.fenribex.grammargpt.core.ui.writing.WritingTone
import ai.fenribex.grammargpt.databinding.DialogHowToUseKeyboardBinding
import ai.fenribex.grammargpt.databinding.FragmentExpandOutputBinding
import ai.fenribex.grammargpt.databinding.FragmentFeatureHomeV2Binding
import ai.fenribex.grammargpt.databinding.FragmentKeyboardSetupGuideBinding
import ai.fenribex.grammargpt.databinding.FragmentOb11SurveyBinding
import ai.fenribex.grammargpt.feature.expandshorten.ExpandOutputFragment
import ai.fenribex.grammargpt.feature.grammar.GrammarCheckFragment
import ai.fenribex.grammargpt.feature.home.FeatureHomeFragment
import ai.fenribex.grammargpt.feature.home.newhome.FeatureHomeV2Fragment
import ai.fenribex.grammargpt.feature.keyboard.core.ImeCallback
import ai.fenribex.grammargpt.feature.keyboard.core.KeyboardIME
import ai.fenribex.grammargpt.feature.keyboard.ui.paraphrase.v2.ParaphraseKeyboardV2
import ai.fenribex.grammargpt.feature.keyboard.view.KeyboardTabFeature
import ai.fenribex.grammargpt.feature.paraphrase.result.RephraseFragment
import ai.fenribex.grammargpt.domain.model.paraphrase.dialect.ParaphraseDialect
import ai.fenribex.grammargpt.feature.history.HistoryAdapter
import ai.fenribex.grammargpt.feature.history.helper.HistoryAdLoader

import android.content.ContentResolver
import android.view.View

import androidx.compose.runtime.internal.AtomicInt
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.media3.ui.PlayerView

import co.solvaza.library.managers.PreferenceManager

import com.inmobi.ads.InMobiBanner

import kotlin.jvm.internal.Ref
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.json.internal.JsonException

// Runs one of several UI actions, selected by [kind], on [target] with [argument].
class UiActionLambda(val kind: Int, val target: Any?, val argument: Any?) : () -> Any? {
    /**
     * The early `return Unit` exits below stop a branch quietly when a binding, player or input is
     * missing, instead of throwing.
     */
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val fragment = target as ExpandOutputFragment
                // A null binding means the fragment has no view, so no listeners are attached and
                // nothing is filled in.
                val binding = fragment.binding as FragmentExpandOutputBinding? ?: return Unit
                binding.imgClose.setOnClickListener { fragment.requireActivity().finish() }
                binding.layoutDropDownExplain.setOnClickListener {
                    // Visibility is read on each click, so the toggle flips: a visible explanation
                    // is hidden and gets the down arrow, and a hidden one is shown and gets the up
                    // arrow.
                    val isShow = binding.txtExplanation.visibility == View.VISIBLE

                    binding.txtExplanation.isVisible = isShow.not()
                    if (isShow) {
                        binding.pictureDropdown.setImageResource(R.drawable.ic_down_arrow)
                    } else {
                        binding.pictureDropdown.setImageResource(R.drawable.ic_up_arrow)
                    }
                }
                // The String cast runs before the type check, so kind 0 needs a String argument
                // even when the else branch ignores it.
                val content = argument as String
                when (fragment.type) {
                    "GRAMMAR_CHECK" -> {
                        binding.txtTextResult.text = content
                        // Line breaks are added in order, so "Errors: 1. a. b; c" becomes "Errors:
                        // \n1. a. b; c", then "Errors: \n1.\na.\nb; c", then "Errors:
                        // \n1.\na.\nb;\nc". A null or empty explanation shows the
                        // grammatically-correct message.
                        val explainResult =
                            fragment.explanation?.replace(": 1.", ": \n1.")?.replace(". ", ".\n")
                                ?.replace("; ", ";\n")
                                .orEmpty().let { temp ->
                                    temp.ifEmpty { fragment.getString(R.string.the_paragraph_is_grammatically_correct) }
                                }
                        binding.txtExplanation.text = explainResult
                    }

                    "GRAMMAR_CHECK_V2" -> {
                        binding.txtTextResult.text = content
                        // This type shows the explanation as it is, without adding line breaks,
                        // and falls back to the same message only when it is null or empty.
                        val explainResult =
                            fragment.explanation.let {
                                if (it.isNullOrEmpty()) fragment.getString(R.string.the_paragraph_is_grammatically_correct)
                                else it
                            }
                        binding.txtExplanation.text = explainResult
                    }

                    else -> {
                        // Other types hide the explanation toggle and show fragment.output rather
                        // than the argument text.
                        binding.layoutDropDownExplain.isVisible = false
                        binding.txtExplanation.isVisible = false
                        binding.txtTextResult.text = fragment.output
                    }
                }
            }

            1 -> {
                val fragment = target as FeatureHomeFragment
                fragment.childFragmentManager.C()
                // This guard and the show call below use the same tag, so a sheet that is already
                // shown blocks a second one; changing one tag without the other breaks the check.
                if (fragment.childFragmentManager.findFragmentByTag("WhatsNewBottomSheet") != null) {
                    return Unit
                }

                val popup = argument as WhatsNewPopup
                val id = popup.id
                val bottomSheet = WhatsNewBottomSheet().apply {
                    // The popup id goes to the sheet under the key "arg_popup_id".
                    arguments = bundleOf("arg_popup_id" to id)
                    listener = FeatureHomeCallback(fragment, 0)
                }
                bottomSheet.show(
                    fragment.childFragmentManager,
                    "WhatsNewBottomSheet",
                )

                // Remember that this popup has been opened
                val manager = (WhatsNewPreferences.manager as Lazy<*>).value as PreferenceManager
                // The key joins a prefix with the id, so each popup is remembered on its own; for
                // example, id 7 gives "whats_new_clicked_7". It is saved as soon as the sheet is
                // shown.
                manager.save(true, "whats_new_clicked_" + popup.id)
                // When the endpoint maps to no page, the event is reported as GRAMMAR.
                val pageScreen = PageScreen.fromEndpoint(fragment.viewModel.endpoint) ?: PageScreen.GRAMMAR
                EventTracker.track(
                    TrackingEvent(
                        "new_feature",
                        mapOf(
                            "type" to popup.type,
                            "page_name" to pageScreen.value
                        )
                    )
                )
            }

            2 -> {
                val fragment = target as FeatureHomeV2Fragment
                val binding = fragment.binding as FragmentFeatureHomeV2Binding? ?: return Unit
                // Null or empty input stops here, before any limit check, request or tracking.
                val text = binding.featureInput.input ?: return Unit
                if (text.isEmpty()) return Unit

                when (val option = argument as HomeFeatureOption) {
                    is GrammarOption -> {
                        // The limit depends on premium status. Over the limit, premium users get
                        // the premium notice and free users get the limit dialog with the text
                        // length; for example, 1,200 characters against a limit of 1,000 takes
                        // this path.
                        val limit = InputLimits.maxInputLength(fragment.isPremium())
                        if (text.length > limit) {
                            if (fragment.isPremium()) {
                                fragment.showPremiumLimit(fragment.viewModel.endpoint)
                            } else {
                                FreeUsagePrompts.showLimitDialog(
                                    fragment,
                                    fragment.viewModel.endpoint,
                                    PageScreen.GRAMMAR,
                                    text.length
                                )
                            }
                        } else {
                            // The grammar request and its event happen only when the text is
                            // within the limit.
                            fragment.viewModel.checkGrammar(text)
                            EventTracker.track(
                                TrackingEvent(
                                    "grammar_check",
                                    mapOf(
                                        "page_name" to PageScreen.GRAMMAR.value,
                                    )
                                )
                            )
                        }
                    }

                    is ParaphraseOption -> {
                        // When isOverInputLimit returns true, nothing else runs for this
                        // paraphrase.
                        if (fragment.isOverInputLimit(
                                text,
                                Endpoint.REPHRASE,
                                PageScreen.PARAPHRASE
                            )
                        ) return Unit

                        // Missing tone and length fall back to STANDARD and NORMAL, and the same
                        // values go to both the request and the tracking call.
                        val tone = option.tone
                            ?: WritingTone.STANDARD.value
                        val length = option.length
                            ?: WritingLength.NORMAL.value
                        // The specify option is passed only when the remote flag is exactly true;
                        // a missing config or a false flag gives null.
                        val specifyOption =
                            if (fragment.remoteConfig()?.specificInputConfig?.isEnabled == true) {
                                option.specify
                            } else {
                                null
                            }
                        fragment.viewModel
                            .paraphrase(text, tone, length, specifyOption, option.usingCache)
                        EventTracker.trackParaphrase(
                            tone,
                            length,
                            specifyOption,
                            PageScreen.PARAPHRASE,
                            usageContext = UsageContext.IN_APP
                        )

                        // The first-time flag is written as false on every paraphrase request, not
                        // only the first one.
                        PreferenceWriter.put(
                            AppPreferences.getInstance(),
                            SharedPreferenceKey.BOOL_IS_FIRST_TIME_USING_PARAPHRASE,
                            false
                        )
                    }

                    else -> {}
                }
            }

            3 -> {
                // An EMAIL endpoint focuses the receiver field instead of the main input. Any
                // other endpoint, or null, focuses the feature input.
                val endpoint = target as Endpoint?
                val fragment = argument as FeatureHomeV2Fragment
                if (endpoint == Endpoint.EMAIL) {
                    fragment.emailSectionBinding?.etReceiver?.requestFocus()
                    return Unit
                }

                (fragment.binding as FragmentFeatureHomeV2Binding?)?.featureInput?.focusInput()
            }

            4 -> {
                val inputView = target as FeatureInputViewV2New
                val fragment = argument as FeatureHomeV2Fragment
                // The input is focused before the fragment is told, so onInputFocused runs after
                // focus has moved.
                inputView.focusInput()
                fragment.onInputFocused()
            }

            5 -> {
                // The handler gets a new AppBarState built from the item's title.
                val handler = target as (AppBarState) -> Unit
                val appBar = AppBarState((argument as TitleItem).title)
                handler(appBar)
            }

            6 -> {
                val view = target as View
                val insets = argument as com.inmobi.media.Eo
                // Whatever Fo.a returns is passed back as the result of invoke.
                return com.inmobi.media.Fo.a(view, insets)
            }

            7 -> {
                // The result goes into the ObjectRef's element for the caller to read; invoke
                // itself returns Unit here.
                val scroll = argument as androidx.compose.foundation.e
                (target as Ref.ObjectRef<Any?>).element =
                    ModifierNodeLocals.read(scroll, androidx.compose.ui.layout.j.a)
            }

            8 -> {
                val fragment = target as GrammarCheckFragment
                fragment.applyInputText(argument as String)
            }

            9 -> {
                val adapter = target as HistoryAdapter
                // The adapter's ad list, status, default status and view util are passed with the
                // endpoint into a new HistoryAdLoader, which is returned.
                val ads = adapter.ads
                val status = adapter.status
                val defaultAdStatus = adapter.defaultAdStatus
                val viewUtil = adapter.viewUtil
                val endpoint = argument as Endpoint
                return HistoryAdLoader(ads, viewUtil, endpoint, status, defaultAdStatus)
            }

            10 -> {
                val binding = target as DialogHowToUseKeyboardBinding
                // The loading bar is hidden before the null checks, so it goes away even when the
                // dialog binding or player is missing.
                ViewVisibility.hide(binding.pbHowToUseLoading)
                val dialog = argument as HowToUseKeyboardDialog
                val dialogBinding =
                    dialog.binding as DialogHowToUseKeyboardBinding? ?: return Unit
                val player = dialogBinding.playerView.player ?: return Unit
                // The current video size is applied at once, and the listener added next handles
                // later size changes.
                dialog.applyVideoSize(player.videoSize)
                player.addListener(VideoSizeListener(dialog, 0))
            }

            11 -> {
                val ad = target as InMobiBanner
                val size = argument as ByteArray
                // The banner and byte array go to InMobiBanner.a, and its result is returned.
                return InMobiBanner.a(ad, size)
            }

            12 -> {
                // Builds a map from each alternative JSON name to its element index. For example,
                // element 0 with names a and b and element 1 with name c gives {a=0, b=0, c=1}.
                val d = target as SerialDescriptor
                val element = argument as JsonFormat
                // Maps every alternative JSON name to the index of its element
                val result = mutableMapOf<String, Int>()
                // This check runs before any names are collected, so if it throws, no map is
                // built.
                JsonNamingChecks.check(element, d)
                val repeatCount = d.elementsCount
                for (i in 0 until repeatCount) {
                    // singleOrNull skips an element that has no AlternativeNames annotation or
                    // more than one.
                    d.getElementAnnotations(i).filterIsInstance<AlternativeNames>().singleOrNull()?.names?.forEach { name ->
                        val isEnum = d.kind == SerialKinds.ENUM
                        val conflictingProperty =
                            if (isEnum) "enum value" else "property"
                        // A name already in the map throws, whether it came from another element
                        // or earlier in the same element's list. The message names both elements
                        // and says "enum value" for enum descriptors.
                        if (name in result) {
                            throw JsonException(
                                "The suggested name '$name' for $conflictingProperty ${
                                    d.getElementName(i)
                                } is already one of the names for $conflictingProperty " +
                                        "${
                                            d.getElementName(result.getValue(name))
                                        } in $d"
                            )
                        }

                        result[name] = i
                    }
                }

                // When no element has alternative names, the shared empty map is returned instead
                // of the mutable one.
                return (if (result.isEmpty()) emptyMap() else result)
            }

            13 -> {
                val resolver = target as ContentResolver
                // Whatever unregisterContentObserver returns is passed back to the caller.
                return resolver.unregisterContentObserver(argument as ChangeObserver)
            }

            14 -> {
                val ime = target as KeyboardIME
                // The translate keyboard is reset only if it exists, but the callback runs either
                // way.
                val keyboard = ime.translateKeyboard()
                keyboard?.reset()
                val callback = argument as () -> Unit
                callback()
            }

            15 -> {
                val ime = target as KeyboardIME
                val text = argument as String
                // The email tab is selected before composing starts, and the email input state is
                // set after compose is called.
                ime.tabState.selectedFeature = KeyboardTabFeature.EMAIL
                ime.emailComposerKeyboard()?.compose(
                    text,
                    ImeCallback(ime, 0)
                )
                ime.setState(EmailInputState())
                val topBar = ime.topBarView()
                if (topBar != null) {
                    // Show the prompt as read-only text in the top bar input
                    val inputView = topBar.binding.layoutInput.inputView
                    val inputBinding = inputView.binding
                    val editText = inputBinding.etInput
                    editText.setText(text)
                    // The field is disabled and cannot take focus or show a cursor, so the prompt
                    // cannot be edited.
                    editText.isEnabled = false
                    editText.isFocusable = false
                    editText.isFocusableInTouchMode = false
                    editText.isCursorVisible = false
                    inputView.refreshState()
                    // The clear icon is shown last, after refreshState has run.
                    ViewVisibility.show(inputBinding.ivClear)
                }
            }

            16 -> {
                val ime = target as KeyboardIME
                val tone = argument as WritingTone?
                val grammar = ime.grammarKeyboard()
                // With no original grammar input, the branch stops before the tab changes. The
                // grammar keyboard is looked up again for the range, so a null there passes a null
                // range.
                val originalGrammarText = grammar?.originalGrammarInput ?: return Unit
                val applyRange = ime.grammarKeyboard()?.applyRange
                ime.tabState.selectedFeature = KeyboardTabFeature.PARAPHRASE
                ime.paraphraseKeyboard()?.startParaphrase(
                    originalGrammarText,
                    applyRange,
                    tone,
                    callback = ImeCallback(ime, 0)
                )
                // The paraphrase state is set only after startParaphrase has been called.
                ime.setState(ParaphraseInputState(null, 3))
            }

            17 -> {
                val binding = target as FragmentKeyboardSetupGuideBinding
                // The loading bar is hidden before the null checks. The current size is applied
                // now, and the listener handles later changes, as in kind 10.
                ViewVisibility.hide(binding.pbContentPageLoading)
                val fragment = argument as KeyboardSetupGuideFragment
                val fragmentBinding =
                    fragment.binding as FragmentKeyboardSetupGuideBinding? ?: return Unit
                val player = fragmentBinding.pvGuideVideo.player ?: return Unit
                fragment.resizeVideo(player.videoSize)
                player.addListener(VideoSizeListener(fragment, 1))
            }

            18 -> {
                val state = (target as ValueState).value as ItemContentFactory
                val item = argument as LazyScrollState
                // The nearest range is read from the scroll position as a snapshot value. It is
                // combined with the item content factory into a key, and all three build the
                // returned provider.
                val range = (item.scrollPosition.nearestRange as SnapshotValue).value as IntRange
                val key = androidx.compose.foundation.lazy.layout.g(range, state)
                return LazyItemProvider(item, state, key)
            }

            19 -> {
                val data = argument as DependencyData
                val module = target as DependencyModule
                // The entry is built with an empty map between the module and the data.
                return DependencyEntry(module, emptyMap(), data)
            }

            // The sidebar routing lives in ConfirmClickListener, which runs kind 20.
            20 -> ConfirmClickListener(20, target, argument).run()

            21 -> {
                val handler = target as PlayerView
                val update = argument as ProgressUpdater
                // View.removeCallbacks cancels the pending progress updater, and its boolean
                // result is returned.
                return handler.removeCallbacks(update)
            }

            22 -> {
                val adapter = target as SnapshotCounter
                val remaining = adapter.pendingCount as AtomicInt
                // The completion callback runs only when the pending count is exactly zero at call
                // time; otherwise nothing happens.
                if (remaining.get() == 0) {
                    (argument as CompletionCallback).invoke()
                }
            }

            23 -> {
                val observer = target as ObservedState
                // Observers are notified only when at least one is registered.
                if (observer.observerCount > 0) {
                    val adapter = argument as StateNotifier
                    adapter.notifyObservers()
                }
            }

            24 -> {
                val fragment = target as SurveyFragment
                val binding = argument as FragmentOb11SurveyBinding
                // The Other text is submitted as plain text, so an empty field is sent as an empty
                // string.
                fragment.viewModel.submitOtherAnswer(binding.edtOther.text.toString())
            }

            25 -> {
                val step = target as SurveyStepState
                // These three steps skip the callback; every other step runs it.
                when (step.currentStep) {
                    Onboarding12Step.WORK_PAGE_3, Onboarding12Step.STUDENT_PAGE_4, Onboarding12Step.OTHER_PAGE_1 -> {
                        // Do nothing
                    }
                    else -> (argument as () -> Unit).invoke()
                }
            }

            26 -> {
                val fragment = target as ParaphraseKeyboardV2
                // The result of handleInputText is returned to the caller.
                return fragment.handleInputText(argument as String)
            }

            27 -> {
                val callback = argument as SetObserver
                (target as ObservedSet).forEach { value -> callback.onElement(value) }
            }

            28 -> {
                val regex = target as Regex
                val match = argument as CharSequence
                // The search starts at index 0, and null is returned when there is no match.
                return regex.find(match, 0)
            }

            else -> {
                // Any kind not listed above lands here, so the target must be a RephraseFragment
                // and the argument a ParaphraseDialect.
                val fragment = target as RephraseFragment
                fragment.viewModel.selectedDialect = argument as ParaphraseDialect
            }
        }
        // Branches that do not return a value end here with Unit.
        return Unit
    }
}
