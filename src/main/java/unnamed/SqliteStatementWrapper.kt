package unnamed

import android.database.sqlite.SQLiteStatement

/**
 * Every statement call goes straight to the platform SQLiteStatement.
 */
class SqliteStatementWrapper(private val delegate: SQLiteStatement) :
    SqliteProgramDelegate(delegate), SqliteStatement {
    override fun execute() = delegate.execute()
    override fun executeInsert() = delegate.executeInsert()
    override fun executeUpdateDelete() = delegate.executeUpdateDelete()
}
