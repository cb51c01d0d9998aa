/*
 * Updates input views after each text edit, choosing by the integer kind which binding and owning
 * view or fragment to touch. Both helper objects are held untyped and cast inside
 * afterTextChanged, so each kind needs its matching pair, or the cast throws ClassCastException.
 * beforeTextChanged and onTextChanged send every kind to handlers with empty bodies, so all
 * visible work happens once the edit is applied. Several kinds keep a last-seen length on the
 * owner and clear a one-shot flag, so callbacks fire only when text grows past a limit.
 */
package unnamed

import ai.fenribex.grammargpt.core.ui.view.FeatureInputView
import ai.fenribex.grammargpt.core.ui.view.FeatureInputViewV2
import ai.fenribex.grammargpt.core.ui.view.FeatureInputViewV2New
import ai.fenribex.grammargpt.core.ui.view.InputView
import ai.fenribex.grammargpt.core.ui.view.ResultView
import ai.fenribex.grammargpt.databinding.FragmentOb11SurveyBinding
import ai.fenribex.grammargpt.databinding.ItemOnboarding10SurveyOtherBinding
import ai.fenribex.grammargpt.databinding.LayoutFeatureInputViewBinding
import ai.fenribex.grammargpt.databinding.LayoutFeatureInputViewV2Binding
import ai.fenribex.grammargpt.databinding.LayoutFeatureInputViewV2NewBinding
import ai.fenribex.grammargpt.databinding.LayoutInputViewBinding
import ai.fenribex.grammargpt.databinding.LayoutKeyboardInputBinding
import ai.fenribex.grammargpt.databinding.LayoutTextResultBinding

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatEditText

import kotlinx.coroutines.flow.update

/**
 * TextWatcher shared by several input views; [kind] selects which view and
 * binding ([target], [owner]) are updated after the text changes.
 */
class ViewTextWatcher(
    val kind: Int,
    val target: Any?,
    val owner: Any?,
) : TextWatcher {

    /**
     * Stores host as target and layout as owner, so the kind passed here must be one whose branch
     * casts target and owner to those types.
     */
    constructor(
        host: InputHost,
        layout: FrameLayout,
        editText: AppCompatEditText,
        kind: Int,
    ) : this(kind, host, layout)

    private fun onEditStartA(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
    private fun onEditStartB(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
    private fun onEditStartC(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
    private fun onEditStartD(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
    private fun onEditStartE(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
    private fun onEditStartF(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
    private fun onEditStartG(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
    private fun onEditStartH(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
    private fun onEditStartI(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
    private fun onEditStartJ(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
    private fun onEditStartK(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
    private fun onEditStartL(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
    private fun onEditStartM(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
    private fun onEditStartN(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
    private fun onEditStartO(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
    private fun onEditStartP(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    /**
     * The count and after arguments are passed into the before and count parameter slots of the
     * handlers; with the empty bodies this has no effect.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        when (kind) {
            0 -> onEditStartA(s, start, count, after)
            1 -> onEditStartB(s, start, count, after)
            2 -> onEditStartC(s, start, count, after)
            3 -> onEditStartD(s, start, count, after)
            4 -> onEditStartE(s, start, count, after)
            5 -> onEditStartF(s, start, count, after)
            6 -> onEditStartG(s, start, count, after)
            else -> onEditStartH(s, start, count, after)
        }
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        when (kind) {
            0 -> onEditStartI(s, start, before, count)
            1 -> onEditStartJ(s, start, before, count)
            2 -> onEditStartK(s, start, before, count)
            3 -> onEditStartL(s, start, before, count)
            4 -> onEditStartM(s, start, before, count)
            5 -> onEditStartN(s, start, before, count)
            6 -> onEditStartO(s, start, before, count)
            else -> onEditStartP(s, start, before, count)
        }
    }

    /**
     * Android calls this after every change, including changes made by setText from code; the kind
     * 6 branch depends on that.
     */
    override fun afterTextChanged(s: Editable?) {
        when (kind) {
            // InputView branch: the top input row shows only when there is text, while scan and
            // voice show only on empty text with voice enabled.
            3 -> {
                val binding = target as LayoutInputViewBinding
                val inputView = owner as InputView
                val length = s?.length ?: 0
                binding.layoutTopInput.visibility = if (length > 0) View.VISIBLE else View.GONE
                binding.ivScan.visibility = if (inputView.voiceEnabled && length == 0) View.VISIBLE else View.GONE
                // While voice input is active its layout keeps its current visibility, so typing
                // does not hide a running voice session.
                if (!inputView.voiceActive) {
                    binding.layoutVoice.visibility = if (inputView.voiceEnabled && length == 0) View.VISIBLE else View.GONE
                }
                binding.txtExample.visibility = View.GONE
                // Shows the count against the limit, for example 12 characters with maxCharacters
                // 500 gives "12/500".
                binding.txtCount.text = "%d/%d".format(length, inputView.maxCharacters)
                inputView.listener?.onListeningChanged(length == 0)
            }

            // FeatureInputView branch: upgrade and description hints show only on empty text, and
            // the count and clear icon show only when there is text.
            0 -> {
                val binding = target as LayoutFeatureInputViewBinding
                val inputView = owner as FeatureInputView
                val length = s?.length ?: 0
                binding.tvUpgrade.visibility = if (length == 0 && inputView.editable) View.VISIBLE else View.GONE
                binding.tvDescription.visibility =
                    if (length == 0 && inputView.flagF) View.VISIBLE else View.GONE
                binding.tvCount.visibility = if (length > 0) View.VISIBLE else View.GONE
                binding.ivClear.visibility = if (length > 0) View.VISIBLE else View.GONE
                binding.ivScan.visibility =
                    if (inputView.iconsVisible && length == 0) View.VISIBLE else View.GONE
                binding.flVoice.visibility =
                    if (inputView.iconsVisible && length == 0) View.VISIBLE else View.GONE
                binding.tvCount.text = "%d/%d".format(length, inputView.maxLength)
                inputView.listener?.onListeningChanged(length == 0)
                inputView.updateClipboardVisibility()
                // flagH skips the limit check for exactly one pass and is then cleared. Otherwise,
                // with limitEnabled false, the callback fires only when the text is over maxLength
                // and longer than on the last pass: with maxLength 500 and countI 500, typing to
                // 501 fires, while deleting back to 501 from 502 does not.
                if (inputView.flagH) {
                    inputView.flagH = false
                } else if (!inputView.limitEnabled && length > inputView.maxLength && length > inputView.countI) {
                    inputView.listener?.onBeginningOfSpeech()
                }
                // Saved on every pass, including the skipped one, so the next comparison is
                // against this edit's length.
                inputView.countI = length
            }

            // FeatureInputViewV2 branch. The scan and voice checks use s?.length == 0, which is
            // false for a null s, so a null text hides them even though length becomes 0 and the
            // listener is told the field is empty.
            1 -> {
                val binding = target as LayoutFeatureInputViewV2Binding
                val inputView = owner as FeatureInputViewV2
                val length = s?.length ?: 0
                binding.tvDescription.visibility = View.GONE
                binding.flScan.visibility =
                    if (inputView.showScanAndVoice && s?.length == 0 && !inputView.controlsHidden) View.VISIBLE else View.GONE
                binding.flVoice.visibility =
                    if (inputView.showScanAndVoice && s?.length == 0 && !inputView.controlsHidden) View.VISIBLE else View.GONE
                inputView.listener?.onListeningChanged(length == 0)
                inputView.onAfterTextChange?.invoke(s)
                // The one-shot unusedToggle and the growth check against unusedCounter follow the
                // same rule as kind 0, with characterLimit as the limit.
                inputView.scheduleRefresh()
                if (inputView.unusedToggle) {
                    inputView.unusedToggle = false
                } else if (!inputView.unusedFlag && length > inputView.characterLimit && length > inputView.unusedCounter) {
                    inputView.listener?.onBeginningOfSpeech()
                }
                inputView.unusedCounter = length
            }

            // FeatureInputViewV2New branch: action icons show only when there is text and
            // showActionIcons is on, and scan and voice only when empty and scanVoiceVisible is
            // off.
            2 -> {
                val binding = target as LayoutFeatureInputViewV2NewBinding
                val inputView = owner as FeatureInputViewV2New
                val length = s?.length ?: 0
                binding.tvDescription.visibility = View.GONE
                binding.flScan.visibility =
                    if (inputView.showScanAndVoice && s?.length == 0 && !inputView.scanVoiceVisible) View.VISIBLE else View.GONE
                binding.flVoice.visibility =
                    if (inputView.showScanAndVoice && s?.length == 0 && !inputView.scanVoiceVisible) View.VISIBLE else View.GONE
                binding.actionIcons.visibility =
                    if (length > 0 && inputView.showActionIcons) View.VISIBLE else View.GONE
                inputView.listener?.onListeningChanged(length == 0)
                inputView.onAfterTextChange?.invoke(s)
                // ready skips the limit check once, just as flagH does in kind 0; spanCount keeps
                // the last length for the growth check.
                if (inputView.ready) {
                    inputView.ready = false
                } else if (!inputView.limitEnabled && length > inputView.limitedCharacter && length > inputView.spanCount) {
                    inputView.listener?.onBeginningOfSpeech()
                }
                inputView.spanCount = length
                // Spell-check spans are removed before refreshLayout on every change, so the
                // refresh runs on the text without them.
                s?.let { FeatureInputViewV2New.removeSpellCheckSpans(it) }
                inputView.refreshLayout()
            }

            // Keyboard input branch: only the clear icon changes, shown when there is text and
            // hidden when empty or null.
            4 -> {
                val binding = target as LayoutKeyboardInputBinding
                if (s?.length ?: 0 > 0) {
                    ViewUtils.show(binding.icClear)
                } else {
                    ViewUtils.hide(binding.icClear)
                }
            }

            5 -> {
                val binding = target as FragmentOb11SurveyBinding
                val fragment = owner as OnboardingSurveyFragment
                // The counter shows what is left of 99, for example 10 typed characters show "89".
                binding.tvCharCount.text = "${99 - (s?.length ?: 0)}"
                val viewModel = fragment.getViewModel()
                val text = s?.toString().orEmpty()
                // Keep the selected role and replace only the free-text purpose.
                viewModel.uiState.update { state ->
                    state.copy(selection = PersonaSelection(state.selection.selectedRole, text))
                }
            }

            // Onboarding10 survey branch. Here target is the fragment and owner the item binding,
            // the reverse of the other kinds.
            6 -> {
                val fragment = target as Onboarding10SurveyFragment
                val text = s?.toString().orEmpty()
                val length = text.length
                // For 101 or more characters, the view model gets truncate with 101 and the field
                // gets truncate with 100. The field's setText triggers this watcher again with the
                // new text.
                if (length >= 101) {
                    fragment.getViewModel().setOtherText(truncate(101, text))
                    val binding = owner as ItemOnboarding10SurveyOtherBinding
                    binding.otherEditText.setText(truncate(100, text))
                    val editText = binding.otherEditText
                    // Puts the cursor at the end of the replaced text so typing goes on from
                    // there.
                    editText.setSelection(editText.text?.length ?: 0)
                } else {
                    // Text under 101 characters goes to the view model unchanged.
                    fragment.getViewModel().setOtherText(text)
                }
            }

            else -> {
                // ResultView branch, used for kind 7 and any other value not matched above.
                val binding = target as LayoutTextResultBinding
                val resultView = owner as ResultView
                val length = s?.length ?: 0
                binding.tvCount.visibility = if (length > 0) View.VISIBLE else View.GONE
                // The clear icon stays hidden while listening or once clearDismissed is set, even
                // when there is text.
                binding.icClear.visibility =
                    if (length > 0 && !resultView.isListening && !resultView.clearDismissed) View.VISIBLE else View.GONE
                binding.ivScan.visibility = if (resultView.editable && length == 0) View.VISIBLE else View.GONE
                // While listening, the voice icon keeps its current visibility.
                if (!resultView.isListening) {
                    binding.icVoice.visibility = if (resultView.editable && length == 0) View.VISIBLE else View.GONE
                }
                binding.tvCount.text = "%d/%d".format(length, resultView.maxInputLength)
                // The listener gets the full text plus an empty flag, with null text passed as an
                // empty string.
                resultView.listener?.onInputChanged(s?.toString().orEmpty(), length == 0)
                // isUpdatingInput skips the limit check once. Otherwise onLimitExceeded fires only
                // when the text is over maxInputLength and longer than the stateCode saved on the
                // last pass.
                if (resultView.isUpdatingInput) {
                    resultView.isUpdatingInput = false
                } else if (!resultView.limitEnabled && length > resultView.maxInputLength && length > resultView.stateCode) {
                    resultView.listener?.onLimitExceeded()
                }
                resultView.stateCode = length
            }
        }
    }
}
