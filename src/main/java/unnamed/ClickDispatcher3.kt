/*
 * Routes a view click to one of thirty branches chosen by an integer case id, so a single listener
 * class can serve adapters, fragments, bindings and custom views across the app. Each instance
 * holds the case id and two untyped references, target and payload. The chosen branch casts these
 * to the types it expects, then updates selection state, expands or collapses a section, reads the
 * clipboard, navigates, or forwards the click to a callback. The listener keeps no mutable state
 * of its own; each branch acts only on the target and payload it was built with.
 */
package unnamed

import ai.fenribex.grammargpt.feature.onboarding.onboarding11.survey.OnboardingSurveyFragment
import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.common.ext.navigateById
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.core.ui.view.FeatureInputView
import ai.fenribex.grammargpt.core.ui.writing.WritingLength
import ai.fenribex.grammargpt.databinding.CustomExplanationGrammarViewBinding
import ai.fenribex.grammargpt.databinding.FragmentExpandOutputBinding
import ai.fenribex.grammargpt.databinding.FragmentFeatureHomeBinding
import ai.fenribex.grammargpt.databinding.FragmentOb11SurveyBinding
import ai.fenribex.grammargpt.databinding.ItemOnboarding10SurveyOtherBinding
import ai.fenribex.grammargpt.databinding.LayoutKeyboardTopbarV2Binding
import ai.fenribex.grammargpt.domain.model.email.EmailReplyType
import ai.fenribex.grammargpt.feature.email.reply.EmailReplyResultFragment
import ai.fenribex.grammargpt.feature.email.view.EmailConfigurationsView
import ai.fenribex.grammargpt.feature.expandshorten.ExpandOutputFragment
import ai.fenribex.grammargpt.feature.grammar.view.CustomExplanationGrammarView
import ai.fenribex.grammargpt.feature.home.FeatureHomeFragment
import ai.fenribex.grammargpt.feature.home.newhome.FeatureHomeV2Fragment
import ai.fenribex.grammargpt.feature.home.view.ActionVoiceScanView
import ai.fenribex.grammargpt.feature.keyboard.ui.error.KeyboardErrorViewV2
import ai.fenribex.grammargpt.feature.keyboard.view.KeyboardErrorView
import ai.fenribex.grammargpt.feature.keyboard.view.KeyboardTabFeature
import ai.fenribex.grammargpt.feature.keyboard.view.KeyboardTopBarV2View
import ai.fenribex.grammargpt.feature.onboarding.onboarding10.Onboarding10Activity
import ai.fenribex.grammargpt.feature.onboarding.onboarding11.Onboarding11Step
import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.widget.RadioButton
import androidx.appcompat.widget.AppCompatImageView
import com.inmobi.media.Bj
import com.inmobi.media.ads.network.inmobiJson.model.Image
import com.mbridge.msdk.config.dynamic.baseview.cusview.FeedBackLinerLayout
import co.solvaza.library.extension.hideKeyboard
import co.solvaza.library.extension.showKeyboard

/**
 * The creator must pair caseId with matching target and payload types, because each branch casts
 * them with as. A mismatched pair throws ClassCastException when the view is clicked, not when the
 * listener is constructed.
 */
class ClickDispatcher3(val caseId: Int, val target: Any?, val payload: Any?) : View.OnClickListener {
    override fun onClick(view: View) {
        // Any caseId outside 0..28, negative values included, falls through to the else branch at
        // the end.
        when (caseId) {
            0 -> {
                CommonUtils.getClipboardText(target as Context)
                (payload as ActionVoiceScanView).javaClass
            }
            1 -> {
                val functionDispatcher = target as TemplateAdapter
                val option = payload as EmailTemplateItem
                // Passes the clicked email template item to the adapter's onItemClick handler.
                functionDispatcher.onItemClick!!.invoke(option)
            }
            2 -> {
                Bj.a(target as Bj, payload as Image, view)
            }
            3 -> {
                val category = target as CategoryItem
                // Clicking the category that is already selected does nothing, so the navigator
                // fires only when the category changes.
                if (category.isSelected) return
                val contentProvider = payload as CategoryAdapter
                val ph = contentProvider.historyNavigator
                ph?.invoke(category)
            }
            4 -> {
                val adapter = target as ChipAdapter
                // With a safe call, the argument is evaluated only when onChipClick is set, so the
                // payload cast is skipped when there is no listener.
                adapter.onChipClick?.invoke(payload as ChipData)
            }
            5 -> {
                val binding = target as CustomExplanationGrammarViewBinding
                val that = payload as CustomExplanationGrammarView
                val dropDown = binding.ivDropDown
                val explanation = binding.tvExplanation
                // The arrow's rotation doubles as the expanded flag: 0 means collapsed, so the
                // first click expands and sets 180, and the next click collapses and resets it to
                // 0. onExpandListener fires only when expanding, while onExpandChangedListener
                // fires in both directions.
                if (dropDown.rotation == 0.0f) {
                    that.onExpandListener?.invoke()
                    dropDown.rotation = 180f
                    that.onExpandChangedListener?.invoke(true)
                    // Measure the full height first, then grow the view from a collapsed state
                    explanation.measure(
                        View.MeasureSpec.makeMeasureSpec((explanation.parent as View).width, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                    )
                    val measuredHeight = explanation.measuredHeight
                    explanation.layoutParams.height = 1
                    explanation.visibility = View.VISIBLE
                    val animation: Animation = ExpandCollapseAnimation(explanation, measuredHeight, 3)
                    // The duration in milliseconds equals the height in density-independent
                    // pixels, so speed is the same on every screen: 600 px at density 3.0 gives
                    // 200 ms, and a taller explanation animates for longer.
                    animation.duration =
                        (measuredHeight / explanation.context.resources.displayMetrics.density).toInt().toLong()
                    explanation.startAnimation(animation)
                } else {
                    dropDown.rotation = 0f
                    that.onExpandChangedListener?.invoke(false)
                    // Collapsing does not measure again; it starts from the height recorded by the
                    // view's last measure pass.
                    val measuredHeight = explanation.measuredHeight
                    val animation: Animation = ExpandCollapseAnimation(explanation, measuredHeight, 2)
                    animation.duration =
                        (measuredHeight / explanation.context.resources.displayMetrics.density).toInt().toLong()
                    explanation.startAnimation(animation)
                }
            }
            6 -> {
                val current = target as MultiItemAdapter
                // The payload may be null here and is compared against the current selection
                // before anything else happens.
                val selectedValue = payload as String?
                if (current.selection != selectedValue) {
                    // A null click selects the first item, or nothing when the list is empty
                    val newSelection = if (selectedValue == null) {
                        (current.currentList.firstOrNull() as String?) ?: ""
                    } else {
                        selectedValue
                    }
                    // This second comparison is needed because a null click resolves to the first
                    // item, which may already be selected. With selection "a" and list [a, b], a
                    // null click changes no rows yet still reaches the listener.
                    if (current.selection != newSelection) {
                        val oldSelection = current.selection
                        current.selection = newSelection
                        // Both the old and the new rows are redrawn, so the previous highlight
                        // clears and the new one appears.
                        current.notifyItemChanged(current.currentList.indexOf(oldSelection))
                        current.notifyItemChanged(current.currentList.indexOf(newSelection))
                    }
                    // The listener receives the raw clicked value, null included, rather than the
                    // resolved newSelection.
                    current.listener?.invoke(selectedValue)
                }
            }
            7 -> {
                val viewHolder = target as SelectableItemViewHolder
                // The view holder's payload field is a click callback, invoked with the bound
                // result item.
                viewHolder.payload?.invoke(payload as TextResultItem)
            }
            8 -> {
                val configView = target as EmailConfigurationsView
                val currentLengthVal = payload as WritingLength
                // The state is replaced with a copy rather than changed in place. Only then does
                // the listener hear the new length and updateJob run, so both see the already
                // updated state.
                val newState = configView.state.copy(length = currentLengthVal)
                configView.state = newState
                configView.listener?.onLengthSelected(currentLengthVal)
                configView.updateJob?.update()
            }
            9 -> {
                val handler = target as EmailReplyResultFragment
                // prepareForNavigation runs before either path, whether the reply type leads to
                // the custom screen or to the deferred action.
                handler.prepareForNavigation()
                val replyGroup = payload as EmailReplyGroup
                // CUSTOM replies navigate straight to the custom reply screen. Every other type is
                // wrapped as case 28 of DispatchingFunction0 and handed to runIfAllowed instead of
                // running directly.
                if (replyGroup.type == EmailReplyType.CUSTOM) {
                    handler.navigateById(R.id.action_emailReplyResultFragment_to_emailReplyCustomFragment)
                } else {
                    val dispatcher = DispatchingFunction0(28, handler, replyGroup)
                    handler.runIfAllowed(dispatcher)
                }
            }
            10 -> {
                val handler = target as androidx.emoji2.emojipicker.e
                handler.h = handler.h == false
                handler.g0()
                // Removes every child of f after the first, G() - 1 of them, keeping index 0.
                handler.f.removeViews(1, handler.G() - 1)
                handler.i()
                // The change is announced for accessibility through the clicked image, using a
                // description string from the emoji picker library's own resources.
                val msgResId = androidx.emoji2.emojipicker.R.string.emoji_bidirectional_switcher_clicked_desc
                val msg = handler.c.getString(msgResId)
                (payload as AppCompatImageView).announceForAccessibility(msg)
            }
            11 -> {
                val vb = target as FragmentExpandOutputBinding
                val that = payload as ExpandOutputFragment
                val explanation = vb.txtExplanation
                // Uses the same rotation-as-flag and measure-then-grow scheme as case 5, but
                // without the expand listeners and with a different pair of animation mode
                // arguments.
                if (vb.ivDropDown.rotation == 0.0f) {
                    that.javaClass
                    vb.ivDropDown.rotation = 180f
                    // Measure the full height first, then grow the view from a collapsed state
                    explanation.measure(
                        View.MeasureSpec.makeMeasureSpec((explanation.parent as View).width, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                    )
                    val measuredHeight = explanation.measuredHeight
                    explanation.layoutParams.height = 1
                    explanation.visibility = View.VISIBLE
                    val animation: Animation = ExpandCollapseAnimation(explanation, measuredHeight, 1)
                    animation.duration =
                        (measuredHeight / explanation.context.resources.displayMetrics.density).toInt().toLong()
                    explanation.startAnimation(animation)
                } else {
                    that.javaClass
                    vb.ivDropDown.rotation = 0f
                    val measuredHeight = explanation.measuredHeight
                    val animation: Animation = ExpandCollapseAnimation(explanation, measuredHeight, 0)
                    animation.duration =
                        (measuredHeight / explanation.context.resources.displayMetrics.density).toInt().toLong()
                    explanation.startAnimation(animation)
                }
            }
            12 -> {
                val fragment = target as FeatureHomeFragment
                // The click is ignored while the email endpoint is active, while processing is
                // under way, or while the input's controls are hidden. Only when none of these
                // holds is the editor refreshed and a text update scheduled.
                if (fragment.getViewModel9().currentEndpoint == Endpoint.EMAIL) return
                if (fragment.isProcessing) return
                val vb = payload as FragmentFeatureHomeBinding
                val editor = vb.featureInput
                if (editor.controlsHidden) return
                editor.refreshEditor()
                vb.featureInput.scheduleTextUpdate()
            }
            13 -> {
                val fragment1 = target as FeatureHomeV2Fragment
                // The current input is saved before the new state is built and handled.
                fragment1.saveCurrentInput()
                val clickedEndpoint = payload as Endpoint
                // Only the paraphrase state carries the view model's current style, language and
                // length, with false as its last argument. The grammar variants and any unlisted
                // endpoint all map to GrammarCheckState.
                val newState = when (clickedEndpoint) {
                    Endpoint.PARAPHRASE_SUMMARIZE -> ParaphraseRequest2(clickedEndpoint, fragment1.getViewModel10().selectedStyle, fragment1.getViewModel10().selectedLanguage, fragment1.getViewModel10().selectedLength, false)
                    Endpoint.GRAMMAR_FULL, Endpoint.GRAMMAR_SPELL_CHECK, Endpoint.GRAMMAR_REWRITE -> GrammarCheckState(clickedEndpoint)
                    Endpoint.DICTIONARY -> DictionaryEndpointHolder(clickedEndpoint)
                    Endpoint.EMAIL -> EmailDestination(clickedEndpoint)
                    else -> GrammarCheckState(clickedEndpoint)
                }
                fragment1.handleState(newState)
            }
            14 -> {
                val manager = payload as FeatureInputView
                // A null clipboard text becomes an empty string, so onFinalResult always receives
                // a non-null value.
                val s = CommonUtils.getClipboardText(target as Context) ?: ""
                manager.listener?.onFinalResult(s)
            }
            15 -> {
                FeedBackLinerLayout.b(target as FeedBackLinerLayout, payload as RadioButton, view)
            }
            16 -> {
                val model = target as BannerDataBase
                // Banner entries that are not HistoryItem are ignored, and the payload is cast to
                // HistoryAdapter only after this type check passes.
                if (model is HistoryItem) {
                    val adapter = payload as HistoryAdapter
                    adapter.listener?.invoke(model)
                }
            }
            17 -> {
                val holder = target as HumanizeViewHolder
                holder.onItemClick?.invoke(payload as WritingToneLengthItem)
            }
            18 -> {
                // Cases 18 and 19 forward the chosen keyboard feature in the same way, one for
                // each of the two error view classes.
                val errorView = target as KeyboardErrorView
                errorView.listener?.onFeatureSelected(payload as KeyboardTabFeature)
            }
            19 -> {
                val handler = target as KeyboardErrorViewV2
                handler.listener?.onFeatureSelected(payload as KeyboardTabFeature)
            }
            20 -> {
                val that = target as LayoutKeyboardTopbarV2Binding
                val that2 = payload as KeyboardTopBarV2View
                val userInput = that.topbarCompose.inputView.userInput
                // At least 10 characters are required: a 9-character input shows the length
                // warning, while a 10-character input is submitted.
                if (userInput.length >= 10) {
                    that2.listener?.onEmailSubmitted(userInput)
                } else {
                    that2.showInvalidLengthWarning()
                }
            }
            21 -> {
                val adapter = target as MultiTypeOptionAdapter
                // Cases 21, 22 and the final else all use MultiTypeOptionAdapter, with a language
                // option, a plain string and a tone item's options as their respective payloads.
                adapter.callback!!.invoke(payload as EmailLanguageOption)
            }
            22 -> {
                val adapter = target as MultiTypeOptionAdapter
                val selectedValue = payload as String
                // The callback still fires when the value was already selected; only the row
                // redraws are skipped.
                if (adapter.selected != selectedValue) {
                    val oldSelected = adapter.selected
                    adapter.selected = selectedValue
                    adapter.notifyItemChanged(adapter.currentList.indexOf(oldSelected))
                    adapter.notifyItemChanged(adapter.currentList.indexOf(selectedValue))
                }
                adapter.callback?.invoke(selectedValue)
            }
            23 -> {
                val fragment = target as OnboardingSurveyFragment
                val step = fragment.getViewModel().uiState.flow.value.step
                // The click advances only from the SURVEY_OTHER step; on any other step it does
                // nothing, and the keyboard is left as it is.
                if (step != Onboarding11Step.SURVEY_OTHER) return
                val vb = payload as FragmentOb11SurveyBinding
                vb.edtOther.hideKeyboard()
                fragment.getViewModel().goToNextStep()
            }
            24 -> {
                val jobOption = payload as JobOption
                val adapter = target as SpecificationAdapter
                // Single choice: the option whose id matches is selected and every other one is
                // cleared, then the rebuilt list is submitted.
                val newList = adapter.currentList.toMutableList().map {
                    it.copy(isSelected = (jobOption.id == it.id))
                }
                adapter.submitList(newList)
            }
            25 -> {
                val helpingItem = payload as HelpingItem
                val adapter = target as SpecificationAdapter
                // Multiple choice: only the item with the matching id flips its selection, and the
                // rest keep theirs.
                val newList = adapter.currentList.toMutableList().map {
                    if (helpingItem.id == it.id) {
                        it.copy(isSelected = !it.isSelected)
                    } else {
                        it
                    }
                }
                adapter.submitList(newList)
            }
            26 -> {
                val fragment = target as Onboarding10SurveyFragment
                // Finds the first option flagged isOther; when there is none, the click does
                // nothing.
                val selectedOtherOption = fragment.getViewModel().uiState.flow.value.surveyOptions.firstOrNull { option ->
                    option.isOther
                }
                if (selectedOtherOption == null) return
                val vb = payload as ItemOnboarding10SurveyOtherBinding
                val editText = vb.edtOther
                // While isSurveyShown is set, a click only clears the flag and opens the keyboard,
                // without toggling the option.
                if (fragment.isSurveyShown) {
                    fragment.isSurveyShown = false
                    editText.showKeyboard()
                    return
                }
                fragment.getViewModel().toggleOption(selectedOtherOption)
                // isSelected is read from the option object fetched before toggleOption ran. When
                // it is false, the field gains focus, the keyboard opens, and an
                // Onboarding10Activity host scrolls to the field; otherwise focus and keyboard are
                // dropped.
                if (!selectedOtherOption.isSelected) {
                    editText.requestFocus()
                    editText.showKeyboard()
                    (fragment.activity as? Onboarding10Activity)?.scrollToView(editText)
                } else {
                    editText.clearFocus()
                    editText.hideKeyboard()
                }
            }
            27 -> {
                val surveyFragment = target as Onboarding10SurveyFragment
                val option = payload as SurveyOption
                // Regular survey options go straight to toggleOption with no keyboard handling.
                surveyFragment.getViewModel().toggleOption(option)
            }
            28 -> {
                val fn = target as TemplateAdapter
                fn.onItemClick?.invoke(payload as TemplateSelectionItem)
            }
            else -> {
                // Reached for every caseId not matched above; it forwards the tone item's options
                // list rather than the item itself.
                val adapterOptions = target as MultiTypeOptionAdapter
                val options = payload as ToneItem
                adapterOptions.callback!!.invoke(options.options)
            }
        }
    }
}
