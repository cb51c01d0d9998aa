/*
 * Builds email generation arguments from the user's input, calls the repository, and returns the
 * generated result with its usage and history id. In auto mode the tone and length are sent as the
 * string "auto" instead of the user's choices. When the body is not empty, an EmailDraft history
 * row is inserted first. A failed call is returned unchanged, and nothing is written to history.
 */
package ai.fenribex.grammargpt.domain.usecase.email

import ai.fenribex.grammargpt.core.common.exception.EmptyResultException
import ai.fenribex.grammargpt.core.ui.writing.WritingLength
import ai.fenribex.grammargpt.data.repository.HistoryRepositoryImpl
import ai.fenribex.grammargpt.domain.usecase.BaseUseCase
import java.util.Locale
import unnamed.EmailDraft
import unnamed.EmailGenerateResult
import unnamed.EmailRepository
import unnamed.GenerateEmailParams
import ai.fenribex.grammargpt.domain.model.Result

/**
 * Generate draft email (scratch) + persist history row paired.
 * Mirror [EmailCompletionUseCase] — same 2-step (API → DB insert).
 * Body rỗng → trả về Failure([EmptyResultException]).
 */
class EmailGenerateUseCase(
    private val repository: EmailRepository,
    private val historyRepository: HistoryRepositoryImpl,
) : BaseUseCase<GenerateEmailParams, Result<*>>() {

    override suspend fun execute(params: GenerateEmailParams): Result<*> {
        val input = params.emailGenerate
        // Tone and length are both overridden together by isAuto. For example, isAuto=true sends
        // tone "auto" and length "auto" whatever the picker values are.
        val toneId = if (input.isAuto) "auto" else input.tone.id
        val length = if (input.isAuto) "auto" else WritingLength.toPromptLength(input.length.value)
        // "off" khi tắt; khi bật thì "auto" nếu isAuto, ngược lại "on".
        val optionState = if (input.emoji) {
            if (input.isAuto) "auto" else "on"
        } else {
            "off"
        }
        // The format is the role name lower-cased with Locale.ROOT, so the value does not change
        // with the device locale (a Turkish locale would otherwise alter the letter I).
        val format = input.role.name.lowercase(Locale.ROOT)
        return when (
            val result = repository.generateEmail(
                input.describe.ifEmpty { null },
                input.emailTypeId,
                toneId,
                length,
                input.to,
                format,
                optionState,
                input.language,
                params.source,
            )
        ) {
            is Result.Success -> {
                val data = result.value as EmailGenerateResult
                // This check runs before the insert, so an empty body never leaves a history row
                // behind.
                if (data.body.isEmpty()) {
                    Result.Failure(EmptyResultException())
                } else {
                    // History keeps the describe text as content and the tone's display name. In
                    // auto mode it still stores that display name, even though the request sent
                    // "auto".
                    val historyId = historyRepository.insert(
                        EmailDraft(
                            receiver = input.to,
                            content = input.describe,
                            tone = input.tone.displayName,
                            resultOutput = data.toEmailText(),
                        ),
                    )
                    Result.Success(value = data, usage = result.usage, historyId = historyId)
                }
            }

            is Result.Failure -> result
        }
    }
}
