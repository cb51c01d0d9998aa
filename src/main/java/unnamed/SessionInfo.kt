/*
 * Holds one session's details as an immutable value with data-class equality.
 */
package unnamed

data class SessionInfo(
    val sessionId: String,
    val firstSessionId: String,
    val sessionIndex: Int,
    val eventTimestampUs: Long,
    val dataCollectionStatus: CollectionStatus,
    val firebaseInstallationId: String,
    val firebaseAuthenticationToken: String
)
