package ai.fenribex.grammargpt.data.repository

import ai.fenribex.grammargpt.core.common.model.UsageContext
import ai.fenribex.grammargpt.data.dto.humanizer.HumanizeOptionsRequest
import ai.fenribex.grammargpt.data.dto.humanizer.HumanizeRequest
import unnamed.FailResult
import unnamed.Failure2
import unnamed.HumanizeOutput
import unnamed.HumanizerVoicePrefs
import unnamed.PageSuccess
import unnamed.Result3
import unnamed.Success
import unnamed.saveCustomVoice
import unnamed.toCustomVoice
import unnamed.toTokenUsage
import unnamed.toVoiceSummary
import kotlinx.coroutines.flow.update

 suspend fun HumanizerRepositoryImpl.humanizeCall(text: String, options: HumanizeOptionsRequest, usageContext: UsageContext): Result3 {
    val request = HumanizeRequest(
        text = text,
        options = options,
        usageContext = usageContext.value,
        sessionId = sessionManager.getOrRefreshSessionId(usageContext)
    )
    return when (val response = BaseRepository.fromResponse(serviceProvider.service.humanize(request))) {
        is FailResult -> Failure2(response.error)
        is Success -> {
            val out = HumanizeOutput(
                humanizedText = response.data.humanizedText.orEmpty(),
                voice = response.data.voice.orEmpty(),
                warnings = response.data.warnings.orEmpty(),
                usage = response.data.usage?.toTokenUsage(),
                voiceAnalysis = response.data.voiceAnalysis?.let { analysis ->
                    analysis.summary?.toVoiceSummary()?.let { vs ->
                        HumanizerVoicePrefs(
                            suggestedName = analysis.suggestedName.orEmpty(),
                            subSummary = analysis.subSummary.orEmpty(),
                            summary = vs
                        )
                    }
                },
                customVoice = response.data.customVoice?.toCustomVoice()?.takeIf { it.id.isNotBlank() },
            )
            // The new voice goes first and any cached entry with the same id is dropped, while
            // total goes up by one every time. A null cached page stays null.
            out.customVoice?.let { created ->
                customVoicesCache.voices.update { page ->
                    page?.copy(
                        voices = listOf(created) + page.voices.filterNot { it.id == created.id },
                        total = page.total + 1
                    )
                }
                // Runs after the cache update and only for a voice with a non-blank id.
                saveCustomVoice(created.id)
            }
            PageSuccess(
                data = out,
                usage = response.data.usage?.toTokenUsage()
            )
        }
    }
}
