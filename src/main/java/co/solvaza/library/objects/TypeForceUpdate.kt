package co.solvaza.library.objects

/**
 * Which installed versions a forced update targets: TO those below version, FROM_TO those between
 * version and endVersion, LIKE exactly version.
 */
enum class TypeForceUpdate {
    TO, FROM_TO, LIKE
}
