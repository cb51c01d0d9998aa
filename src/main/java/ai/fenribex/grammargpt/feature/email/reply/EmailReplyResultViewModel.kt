/*
 * Backs the email reply screen by holding the current reply draft and the selected option index in
 * a state flow. It launches reply generation through the use case and emits each raw use-case
 * result on an event flow for the UI to collect. Text from each successful reply is appended to an
 * in-memory list that clearData empties. When generateReply gets no option or no custom
 * instruction, it falls back to whatever draft updateSelection last stored.
 */
package ai.fenribex.grammargpt.feature.email.reply

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.ui.writing.WritingLength
import ai.fenribex.grammargpt.domain.model.email.EmailReplyType
import ai.fenribex.grammargpt.domain.model.email.EmailToneOption
import ai.fenribex.grammargpt.domain.usecase.email.EmailReplyUseCase

import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

import unnamed.BaseViewModel
import unnamed.EmailReplyParams
import unnamed.EmailReplyResult
import unnamed.Languages
import unnamed.ReplyEmailParams
import ai.fenribex.grammargpt.core.common.model.UsageContext
import ai.fenribex.grammargpt.domain.model.Result
import unnamed.ReplyDraft
import unnamed.ReplyOption
import unnamed.ReplyState

class EmailReplyResultViewModel(
    private val emailReplyUseCase: EmailReplyUseCase
) : BaseViewModel() {

    private val mutableState = MutableStateFlow(ReplyState())
    val state = mutableState.asStateFlow()

    /**
     * An extraBufferCapacity of 1 lets tryEmit succeed without suspending while one result waits
     * for a slow collector. With no collector and no replay, the emitted result is not kept.
     */
    private val mutableEventFlow = MutableSharedFlow<Any>(extraBufferCapacity = 1)
    val events = mutableEventFlow.asSharedFlow()

    /**
     * Keeps reply texts from successful generations in the order they arrived, and only clearData
     * removes them.
     */
    private val generatedReplies: ArrayList<String> = ArrayList()

    /**
     * Every option starts unselected, and which option is chosen is tracked through the draft and
     * selectedIndex in state.
     */
    companion object {
        // Static data for reply options
        val replyOptions = listOf(
            ReplyOption(
                type = EmailReplyType.ACKNOWLEDGE_AND_THANK,
                iconRes = R.drawable.ic_checked,
                labelRes = R.string.acknowledge_thank,
                isSelected = false
            ),
            ReplyOption(
                type = EmailReplyType.DECLINE,
                iconRes = R.drawable.ic_decline,
                labelRes = R.string.decline,
                isSelected = false
            ),
            ReplyOption(
                type = EmailReplyType.REQUEST_MORE_INFO,
                iconRes = R.drawable.ic_message,
                labelRes = R.string.request_more_info,
                isSelected = false
            ),
            ReplyOption(
                type = EmailReplyType.CUSTOM,
                iconRes = R.drawable.ic_pen_v2,
                labelRes = R.string.custom,
                isSelected = false
            )

        )
    }

    fun clearData() {
        generatedReplies.clear()
    }

    fun generateReply(
        option: ReplyOption? = null,
        instruction: String? = null,
        emailContent: String? = null,
        senderName: String? = null,
        language: String? = null,
        tone: EmailToneOption? = null,
        length: WritingLength? = null
    ) {
        // An explicit option wins over the draft's selected option. For CUSTOM, a null instruction
        // falls back to draft.customText, while other types pass the instruction through as given,
        // even if it is null.
        val selectedOption = option ?: mutableState.value.draft.selected
        val custom = selectedOption.type == EmailReplyType.CUSTOM
        val customInstruction = if (custom) instruction ?: mutableState.value.draft.customText else instruction
        viewModelScope.launch {
            // Try to generate reply
            val result = emailReplyUseCase.execute(ReplyEmailParams(EmailReplyParams(emailContent.orEmpty(), selectedOption.type, customInstruction, tone, length, Languages.languages.find { it.languageCode == language }), UsageContext.IN_APP))
            // The result is emitted before the success check, so failures reach the UI as well.
            mutableEventFlow.tryEmit(result)
            // Only a Success whose value is an EmailReplyResult yields text, and any other result
            // ends the coroutine here without recording anything.
            val generatedReply = ((result as? Result.Success<*>)?.value as? EmailReplyResult)?.replyText ?: return@launch

            generatedReplies.add(generatedReply)
        }

    }

    /**
     * The draft and the index are replaced in one state copy, so collectors never see one of them
     * updated without the other.
     */
    fun updateSelection(draft: ReplyDraft, index: Int) {
        mutableState.value = mutableState.value.copy(
            draft = draft,
            selectedIndex = index
        )
    }
}

/** The reply screen's view model under the name the Koin modules and the view model factory use. */
typealias EmailReplyOptionsViewModel = EmailReplyResultViewModel
