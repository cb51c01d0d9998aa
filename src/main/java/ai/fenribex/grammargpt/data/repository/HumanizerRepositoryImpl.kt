/*
 * Calls the humanizer and custom voice endpoints and keeps a shared cache of custom voices in step
 * with the results. Each method wraps its work in safeApiCall and unwraps the response with
 * fromResponse. A FailResult becomes a Failure2, and Success data is cast to the matching response
 * DTO. listCustomVoices replaces the cache when page 1 is requested. humanizeCall and
 * updateCustomVoiceName patch a page already in the cache and leave it null when nothing is
 * cached.
 */
package ai.fenribex.grammargpt.data.repository

import ai.fenribex.grammargpt.core.common.model.UsageContext
import ai.fenribex.grammargpt.data.dto.humanizer.CustomVoiceCreateRequest
import ai.fenribex.grammargpt.data.dto.humanizer.CustomVoiceUpdateRequest
import ai.fenribex.grammargpt.data.dto.humanizer.HumanizeOptionsRequest
import ai.fenribex.grammargpt.data.dto.humanizer.HumanizeRequest
import kotlinx.coroutines.flow.update
import unnamed.ApiClientProvider
import unnamed.CustomVoicesCache
import unnamed.CustomVoicesPage
import unnamed.FailResult
import unnamed.Failure2
import unnamed.HumanizeOutput
import unnamed.HumanizerRepository
import unnamed.PageResult
import unnamed.PageSuccess
import unnamed.SessionManager
import unnamed.Success
import unnamed.VoiceAnalysis
import unnamed.toCustomVoice
import unnamed.toTokenUsage
import unnamed.toVoiceSummary
import ai.fenribex.grammargpt.data.dto.humanizer.CustomVoiceCreateResponse
import ai.fenribex.grammargpt.data.dto.humanizer.CustomVoiceListResponse
import ai.fenribex.grammargpt.data.dto.humanizer.CustomVoiceUpdateResponse
import ai.fenribex.grammargpt.data.dto.humanizer.HumanizeResultDto

class HumanizerRepositoryImpl(
  private val serviceProvider: ApiClientProvider,
  val customVoicesCache: CustomVoicesCache,
  private val sessionManager: SessionManager
) : BaseRepository(), HumanizerRepository {

  override suspend fun humanizeCall(
    text: String,
    options: HumanizeOptionsRequest,
    usageContext: UsageContext
  ): PageResult = safeApiCall {
    val request = HumanizeRequest(content = text, options = options, source = usageContext.value)
    when (val response = fromResponse(serviceProvider.grammarGptService.humanize(request))) {
      is FailResult -> Failure2(response.error)
      is Success -> {
        val data = response.data as HumanizeResultDto
        // Token usage appears twice: it is copied field by field into the output and also
        // converted with toTokenUsage as the result's meta. voiceAnalysis is kept only when the
        // analysis has a summary that converts. Its suggested name and sub-summary then default to
        // empty strings.
        val out = HumanizeOutput(
          humanizedText = data.humanizedText.orEmpty(),
          voiceApplied = data.voice.orEmpty(),
          warnings = data.warnings.orEmpty(),
          tokenUsage = data.usage?.let { unnamed.Usage(it.promptTokens, it.completionTokens, it.totalTokens) },
          voiceAnalysis = data.voiceAnalysis?.let { analysis ->
            analysis.summary?.toVoiceSummary()?.let { vs ->
              VoiceAnalysis(analysis.suggestedName.orEmpty(), analysis.subSummary.orEmpty(), vs)
            }
          },
          savedVoice = data.customVoice?.toCustomVoice()?.takeIf { it.id.isNotBlank() },
        )
        // A voice saved during humanizing goes to the front of the cached page. Any cached entry
        // with the same id is removed first so the voice appears once, and total is raised by one.
        // A voice with a blank id was dropped above and never reaches the cache.
        out.savedVoice?.let { created ->
          customVoicesCache.voices.update { page ->
            page?.copy(
              voices = listOf(created) + page.voices.filterNot { it.id == created.id },
              total = page.total + 1
            )
          }
          // not built yet: HumanizerVoicePrefs.saveCustomVoice(created.id) (remembers it as the last used voice)
        }
        PageSuccess(out, data.usage?.toTokenUsage())
      }
    }
  }

  override suspend fun createCustomVoice(
    description: String?,
    writingSample: String?,
    usageContext: UsageContext
  ): PageResult = safeApiCall {
    // Blank description or sample is sent as null, not as an empty string.
    val request = CustomVoiceCreateRequest(
      description = description?.takeIf { it.isNotBlank() },
      writingSample = writingSample?.takeIf { it.isNotBlank() },
      source = usageContext.value
    )
    when (val response = fromResponse(serviceProvider.grammarGptService.createCustomVoice(request))) {
      is FailResult -> Failure2(response.error)
      is Success -> {
        val data = response.data as CustomVoiceCreateResponse
        // A response without a custom voice is returned as a failure, not as a success holding
        // null.
        val voice = data.customVoice?.toCustomVoice()
          ?: return@safeApiCall Failure2(Exception("Empty create custom voice response"))
        PageSuccess(voice, data.tokens?.toTokenUsage())
      }
    }
  }

  override suspend fun listCustomVoices(page: Int?, limit: Int?): PageResult = safeApiCall {
    when (val response = fromResponse(serviceProvider.grammarGptService.listCustomVoices(page, limit))) {
      is FailResult -> Failure2(response.error)
      is Success -> {
        val data = response.data as CustomVoiceListResponse
        // Missing pagination falls back to page 1, limit 0, total 0 and no next page. Voices with
        // a blank id are left out.
        val pageData = CustomVoicesPage(
          voices = data.customVoices.orEmpty().map { it.toCustomVoice() }.filter { it.id.isNotBlank() },
          page = data.pagination?.page ?: 1,
          limit = data.pagination?.limit ?: 0,
          total = data.pagination?.total ?: 0,
          hasNext = data.pagination?.hasNext ?: false
        )
        // Whatever the service returns for page 1 replaces the cached page.
        if (page == 1) customVoicesCache.voices.value = pageData
        // Only an explicit page of 1 touches the cache. A call such as listCustomVoices(null, 20),
        // or any later page, returns its data without storing it.
        PageSuccess(pageData)
      }
    }
  }

  override suspend fun updateCustomVoiceName(id: String, name: String): PageResult = safeApiCall {
    val response = fromResponse(serviceProvider.grammarGptService.updateCustomVoiceName(id, CustomVoiceUpdateRequest(name)))
    when (response) {
      is FailResult -> Failure2(response.error)
      is Success -> {
        // Only the entry with the renamed voice's id is replaced. Total stays the same, and a null
        // cache stays null.
        val renamed = (response.data as CustomVoiceUpdateResponse).customVoice?.toCustomVoice()
          ?: return@safeApiCall Failure2(Exception("Empty update custom voice response"))
        // The cached page shows the new name in place.
        customVoicesCache.voices.update { cached ->
          cached?.copy(voices = cached.voices.map { if (it.id == renamed.id) renamed else it })
        }
        PageSuccess(renamed)
      }
    }
  }
}
