/*
 * Pairs a date string with its timestamp; later days get smaller sort keys.
 */
package unnamed

/**
 * sortKey counts whole days since the epoch down from 1000000, e.g. 86400000 ms is day 1, giving
 * 999999.
 */
data class ExactDate(
    val ddMmYyyy: String,
    val timestampMs: Long
) : DateGroup(
    sortKey = 1000000 - (timestampMs / (1000 * 60 * 60 * 24)).toInt()
)
