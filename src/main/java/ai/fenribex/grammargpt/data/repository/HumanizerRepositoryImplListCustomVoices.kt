package ai.fenribex.grammargpt.data.repository

import ai.fenribex.grammargpt.core.preference.SharedPreferenceKey
import co.solvaza.library.extension.f
import unnamed.AppPreferences
import unnamed.CustomVoicesPage
import unnamed.FailResult
import unnamed.Failure2
import unnamed.PageSuccess
import unnamed.Result3
import unnamed.SubscriptionManager
import unnamed.Success
import unnamed.toCustomVoice
import unnamed.writePreference
import kotlin.reflect.KClass

 /**
  * cachePage decides whether this page replaces the cache and whether the flow count may be set.
  */
 suspend fun HumanizerRepositoryImpl.listCustomVoices(page: Int?, limit: Int?, cachePage: Boolean): Result3 {
    return when (val response = BaseRepository.fromResponse(serviceProvider.service.listCustomVoices(page, limit))) {
        is FailResult -> Failure2(response.error)
        is Success -> {
            // Voices with a blank id are dropped. Missing pagination gives page 1, limit 0, total
            // 0 and no next page.
            val voices = response.data.customVoices.orEmpty().map { it.toCustomVoice() }.filter { it.id.isNotBlank() }
            val pageData = CustomVoicesPage(
                voices = voices,
                page = response.data.pagination?.page ?: 1,
                limit = response.data.pagination?.limit ?: 0,
                total = response.data.pagination?.total ?: 0,
                hasNext = response.data.pagination?.hasNext ?: false
            )
            if (cachePage) {
                // The whole cached page is replaced rather than merged, so caching a later page
                // overwrites page one.
                customVoicesCache.voices.value = pageData
                val currentPage = pageData.page
                // Only a first page that holds at least one voice can start the count.
                if (currentPage == 1 && pageData.voices.isNotEmpty()) {
                    // For non-premium users, start the create-voice flow count once it is still unset
                    if (!SubscriptionManager.getInstance().isPremium()) {
                        val prefsManager = AppPreferences.prefsManager
                        val key = SharedPreferenceKey.INT_HUMANIZER_CREATE_VOICE_FLOW_COUNT
                        var count: Any = 0
                        try {
                            val name = key.name
                            val preferences = f(prefsManager.a)
                            val type: KClass<*> = Int::class
                            // type is always Int, so only the getInt branch runs, with a default
                            // of 0.
                            val stored: Any? = when (type) {
                                Int::class -> preferences.getInt(name, 0)
                                Long::class -> preferences.getLong(name, count as Long)
                                Boolean::class -> preferences.getBoolean(name, count as Boolean)
                                String::class -> preferences.getString(name, count as String)
                                Float::class -> preferences.getFloat(name, count as Float)
                                Set::class -> preferences.getStringSet(name, null)
                                else -> count
                            }
                            if (stored != null) {
                                count = stored
                            }
                        } catch (e: Exception) {
                        }
                        // An unset key, a stored 0, or any read error gives 0 and writes 1. A
                        // non-zero count is left unchanged.
                        if ((count as Number).toInt() == 0) {
                            writePreference(
                                AppPreferences.prefsManager,
                                SharedPreferenceKey.INT_HUMANIZER_CREATE_VOICE_FLOW_COUNT,
                                1
                            )
                        }
                    }
                }
            }
            PageSuccess(data = pageData)
        }
    }
}
