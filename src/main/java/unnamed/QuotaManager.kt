/*
 * Tracks usage quotas per type, building one StoredQuotaData per QuotaInfo at construction and
 * keeping them in a map keyed by type. When a quota has a reset pattern, its saved usage is
 * restored from shared preferences only if the current time, formatted with that pattern, matches
 * the saved period. The screen-switch limit can be changed later. A reset zeroes usage and writes
 * it back under QUOTA_<type>.
 */
package unnamed

import ai.fenribex.grammargpt.MainApplication
import co.solvaza.library.extension.ExtensionUtils
import co.solvaza.library.managers.BaseSharePreference
import co.solvaza.library.managers.QuotaInfo
import co.solvaza.library.managers.StoredQuotaData
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

internal class QuotaManager(
    app: MainApplication,
    list: List<QuotaInfo>,
    val onQuotaReach: (String?, Int, Int) -> Unit
) {
    private val quotaInfos = list
    val quotaStore = BaseSharePreference(app)
    val quotaMap = hashMapOf<String, StoredQuotaData>()

    init {
        // Entries that share a type overwrite one another, so the last one in the list wins.
        quotaInfos.forEach { quotaMap[it.type] = createStoredQuota(it) }
    }

    fun recordScreenSwitch(value: Int) {
        ExtensionUtils.logCustom("New Quota Limit, type=screenSwitch, limit=$value")
        // An existing entry only gets a new limitation and keeps its usage; otherwise a fresh
        // entry is built and stored under the screenSwitch key.
        quotaMap["screenSwitch"]?.also { storedQuotaData ->
            storedQuotaData.quotaInfo?.limitation = value
        } ?: run {
            val quotaData = createStoredQuota(QuotaInfo(value))
            quotaMap["screenSwitch"] = quotaData
        }
    }

    fun createStoredQuota(info: QuotaInfo): StoredQuotaData {
        val storedQuotaData = StoredQuotaData(info)
        val pattern = info.quotaResetPattern
        if (pattern != null) {
            val storedKey = "QUOTA_${info.type}"
            val preferences = ExtensionUtils.getSharedPreferences(quotaStore.context)
            // A missing value reads as empty and counts as no saved data.
            val storedJson = preferences.getString(storedKey, "") ?: ""
            val storedData = if (storedJson.isEmpty()) {
                null
            } else {
                ExtensionUtils.getGson().fromJson(storedJson, StoredQuotaData::class.java)
            }
            // Example with pattern HH: saved 09 and now 10 differ, so usage restarts at 0 and 10
            // becomes the saved storedTime.
            val currentDate = Calendar.getInstance().time
            val currentStoredTime =
                SimpleDateFormat(pattern, Locale.ROOT).format(currentDate)
            // Usage carries over only while the formatted reset period is unchanged
            if (storedData != null && storedData.storedTime == currentStoredTime) {
                storedQuotaData.storedUsage = storedData.storedUsage
            } else {
                storedQuotaData.storedUsage = 0
            }
            storedQuotaData.storedTime = currentStoredTime
        }
        return storedQuotaData
    }

    fun resetQuota(type: String?) {
        // A null or empty type selects every entry; an unknown type gives null and reaches the
        // no-op branch.
        val quotaToReset = if (type.isNullOrEmpty()) quotaMap.values else quotaMap[type]
        when (quotaToReset) {
            is StoredQuotaData -> {
                quotaToReset.storedUsage = 0
                val resetType = quotaToReset.quotaInfo.type
                val storedKey = "QUOTA_$resetType"
                quotaStore.storeData(ExtensionUtils.serializeQuotaData(quotaToReset), storedKey)
            }

            is Collection<*> -> quotaToReset.forEach { storedQuotaData ->
                if (storedQuotaData is StoredQuotaData) {
                    storedQuotaData.storedUsage = 0
                    val resetType = storedQuotaData.quotaInfo.type
                    val storedKey = "QUOTA_$resetType"
                    quotaStore.storeData(ExtensionUtils.serializeQuotaData(storedQuotaData), storedKey)
                }
            }

            else -> {}
        }
    }
}
