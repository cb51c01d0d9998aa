/*
 * Adapts an Android SQLiteProgram to StatementBinder by passing every bind and close call straight
 * through, so indexes are SQLite's 1-based parameter positions. The members are final: subclasses
 * can add behaviour but cannot reroute binding.
 */
package unnamed

import android.database.sqlite.SQLiteProgram

open class SqliteProgramDelegate(val delegate: SQLiteProgram) : StatementBinder {

    final override fun bindBlob(index: Int, value: ByteArray) = delegate.bindBlob(index, value)

    final override fun bindDouble(index: Int, value: Double) = delegate.bindDouble(index, value)

    final override fun bindLong(index: Int, value: Long) = delegate.bindLong(index, value)

    final override fun bindNull(index: Int) = delegate.bindNull(index)

    final override fun bindString(index: Int, value: String) = delegate.bindString(index, value)
    final override fun close() = delegate.close()
}
