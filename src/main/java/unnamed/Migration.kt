/*
 * Base class for a schema change from startVersion to endVersion: migrate throws
 * NotImplementedError for any other connection type, otherwise it passes the connection's a field
 * to doMigrate.
 */
package unnamed

abstract class Migration(val startVersion: Int, val endVersion: Int) {

    fun migrate(connection: SQLiteConnection) {
        if (connection !is androidx.sqlite.driver.a) {
            throw NotImplementedError(
                "Migration functionality with a provided SQLiteDriver requires overriding the" +
                        " migrate(SQLiteConnection) function."
            )
        }
        doMigrate(connection.a)
    }

    abstract fun doMigrate(database: SupportDatabase)
}
