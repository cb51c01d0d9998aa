package ai.fenribex.grammargpt.data.repository

import ai.fenribex.grammargpt.core.common.model.UsageContext
import ai.fenribex.grammargpt.data.dto.humanizer.CustomVoiceCreateRequest
import unnamed.FailResult
import unnamed.Failure2
import unnamed.PageSuccess
import unnamed.Result3
import unnamed.Success
import unnamed.toCustomVoice
import unnamed.toTokenUsage

private const val LANGUAGE_EN_US = "en-US"

 suspend fun HumanizerRepositoryImpl.createCustomVoice(
    name: String?,
    description: String?,
    usageContext: UsageContext
): Result3 {
    // Blank name or description is sent as null, not as an empty string; the language is always
    // en-US.
    val request = CustomVoiceCreateRequest(
        name = name?.takeIf { it.isNotBlank() },
        description = description?.takeIf { it.isNotBlank() },
        language = LANGUAGE_EN_US,
        usageContext = usageContext.value,
        sessionId = sessionManager.getOrRefreshSessionId(usageContext)
    )
    return when (val response = BaseRepository.fromResponse(serviceProvider.service.createCustomVoice(request))) {
        is FailResult -> Failure2(response.error)
        is Success -> {
            // A successful response without a voice becomes a failure, so callers never get a
            // PageSuccess with null data.
            val voice = response.data.customVoice?.toCustomVoice()
                ?: return Failure2(Exception("Empty create custom voice response"))
            PageSuccess(
                data = voice,
                usage = response.data.tokens?.toTokenUsage()
            )
        }
    }
}
