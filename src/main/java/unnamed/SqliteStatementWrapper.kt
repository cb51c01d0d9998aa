/*
 * Adapts an Android SQLiteStatement to SqliteStatement, forwarding each execute call unchanged and
 * inheriting the rest from SqliteProgramDelegate.
 */
package unnamed

import android.database.sqlite.SQLiteStatement

class SqliteStatementWrapper(delegate: SQLiteStatement) :
    SqliteProgramDelegate(delegate), SqliteStatement {
    private val statement: SQLiteStatement = delegate
    override fun execute() = statement.execute()
    override fun executeInsert() = statement.executeInsert()
    override fun executeUpdateDelete() = statement.executeUpdateDelete()
}
