package ai.fenribex.grammargpt.data.repository

import ai.fenribex.grammargpt.core.common.model.UsageContext
import ai.fenribex.grammargpt.data.dto.humanizer.HumanizeOptionsRequest
import unnamed.CustomVoicesCache
import unnamed.HumanizerRepository
import unnamed.NetworkService
import unnamed.PageResult
import unnamed.PageSuccess
import unnamed.SessionManager

class HumanizerRepositoryImpl(
  private val service: NetworkService,
  private val customVoicesCache: CustomVoicesCache,
  private val sessionManager: SessionManager
) : BaseRepository(), HumanizerRepository {

  override suspend fun humanizeCall(
    text: String,
    options: HumanizeOptionsRequest?,
    usageContext: UsageContext
  ): PageResult = safeApiCall {
    service.humanize(text, options, usageContext)
  }

  override suspend fun createCustomVoice(
    text: String,
    voice: String,
    usageContext: UsageContext
  ): PageResult = safeApiCall {
    service.createCustomVoice(text, voice, usageContext)
  }

  override suspend fun listCustomVoices(page: Int?, limit: Int?): PageResult {
    // Only page 1 uses the cache; a null page is not treated as the first page.
    val isFirst = page == 1
    if (isFirst) {
      // The first page is served from the cache when available
      val cached = customVoicesCache.cache.value
      // A cached first page is returned without any network call until the cache holds something
      // else.
      if (cached != null) {
        return PageSuccess(cached)
      }
    }
    return safeApiCall {
      val voices = service.listCustomVoices(page, limit)
      // Whatever the service returns for page 1 replaces the cached value before it is returned.
      if (isFirst) {
        customVoicesCache.set(voices)
      }
      voices
    }
  }
}
