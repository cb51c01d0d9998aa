package unnamed

import co.solvaza.library.extension.ExtensionUtils

/** The screen-switch quota of a QuotaManager: a use recorded, checked against its limit, the uses left, a reset. */
internal object QuotaEvents {
    private const val TYPE = "screenSwitch"

    fun recordUsage(manager: QuotaManager) {
        val quota = manager.quotaMap[TYPE] ?: return
        quota.storedUsage++
        manager.quotaStore.storeData(ExtensionUtils.serializeQuotaData(quota), "QUOTA_$TYPE")
    }

    /** Records a use; false (and onQuotaReach) once the uses reach the limit. */
    fun tryRecordUsage(manager: QuotaManager): Boolean {
        val quota = manager.quotaMap[TYPE] ?: return true
        recordUsage(manager)
        if (quota.storedUsage < quota.quotaInfo.limitation) return true
        manager.onQuotaReach(TYPE, quota.storedUsage, quota.quotaInfo.limitation)
        return false
    }

    fun remainingUsage(manager: QuotaManager): Int =
        manager.quotaMap[TYPE]?.let { maxOf(0, it.quotaInfo.limitation - it.storedUsage) } ?: 0

    fun resetUsage(manager: QuotaManager) = manager.resetQuota(TYPE)
}
