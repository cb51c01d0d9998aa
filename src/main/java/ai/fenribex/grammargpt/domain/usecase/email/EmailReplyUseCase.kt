/*
 * Sends an email reply request built from optional user choices. When the reply text is not empty,
 * it stores an EmailReply history row and returns the result with usage and history id. Choices
 * the user left unset go to the repository as null rather than as defaults. A failed call is
 * returned unchanged, without touching history.
 */
package ai.fenribex.grammargpt.domain.usecase.email

import ai.fenribex.grammargpt.core.common.exception.EmptyResultException
import ai.fenribex.grammargpt.core.ui.writing.WritingLength
import ai.fenribex.grammargpt.data.repository.HistoryRepositoryImpl
import ai.fenribex.grammargpt.domain.usecase.BaseUseCase
import unnamed.EmailReplyResult
import unnamed.EmailReply
import unnamed.EmailRepository
import unnamed.ReplyEmailParams
import ai.fenribex.grammargpt.domain.model.Result

/**
 * Reply email + persist history row paired.
 *
 * History lưu `replyText` từ kết quả BE; replyText rỗng → trả về Failure([EmptyResultException]).
 */
class EmailReplyUseCase(
    private val repository: EmailRepository,
    private val historyRepository: HistoryRepositoryImpl,
) : BaseUseCase<ReplyEmailParams, Result<*>>() {

    override suspend fun execute(params: ReplyEmailParams): Result<*> {
        val input = params.emailReply
        // Length, reply type, tone and language are each null when unset.
        // WritingLength.toPromptLength is applied only when a length is present.
        val length = input.length?.let { WritingLength.toPromptLength(it.value) }
        val typeId = input.replyType?.id
        val toneId = input.tone?.id
        val language = input.language?.languageCode
        return when (
            val result = repository.replyEmail(
                input.content,
                typeId,
                input.customPrompt,
                toneId,
                length,
                language,
                params.source,
            )
        ) {
            is Result.Success -> {
                // The cast expects an EmailReplyResult in value. Otherwise the ClassCastException
                // becomes Result.Failure when this runs through the base invoke.
                val data = result.value as EmailReplyResult
                if (data.replyText.isEmpty()) {
                    Result.Failure(EmptyResultException())
                } else {
                    // Only the original content, the tone display name and the reply text are
                    // stored. The reply type, custom prompt, length and language are not kept in
                    // history.
                    val historyId = historyRepository.insert(
                        EmailReply(
                            content = input.content,
                            tone = input.tone?.displayName,
                            resultOutput = data.replyText,
                        ),
                    )
                    Result.Success(value = data, usage = result.usage, historyId = historyId)
                }
            }

            is Result.Failure -> result
        }
    }
}
