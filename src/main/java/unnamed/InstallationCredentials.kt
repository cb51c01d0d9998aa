/*
 * Holds an installation id and auth token; toString prints both in full.
 */
package unnamed

data class InstallationCredentials(
    val installationId: String?,
    val authToken: String?,
) {
    override fun toString(): String {
        return "FirebaseInstallationId(fid=$installationId, authToken=$authToken)"
    }
}
