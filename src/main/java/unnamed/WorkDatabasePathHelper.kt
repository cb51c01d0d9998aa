/*
 * Holds a log tag built by Logger.tagWithPrefix and the SQLite journal, shared-memory and WAL file
 * suffixes.
 */
package unnamed

object WorkDatabasePathHelper {
    private val TAG: String = Logger.tagWithPrefix("WrkDbPathHelper")
    val sidecarSuffixes: Array<String> = arrayOf("-journal", "-shm", "-wal")
}
