/*
 * A quota definition plus its saved time text and usage count, serialized by toJsonString.
 */
package co.solvaza.library.managers

data class StoredQuotaData(
    val quotaInfo: QuotaInfo,
    var storedTime: String? = null,
    var storedUsage: Int = 0,
)
