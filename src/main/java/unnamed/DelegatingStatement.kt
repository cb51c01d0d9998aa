/*
 * Lets one SqliteProgram serve two backends, fixed by the constructor in mode, and every override
 * branches on mode first. Mode 0 hands each call to the SqliteStatementDelegate, and execute then
 * reads column 0 of the result to switch the connection's write-ahead logging on or off. Mode 1
 * sends binds and execute to a statement compiled from the same SQL, makes row reads throw, and
 * uses the base class for step and reset.
 */
package unnamed

/**
 * Mode 0 forwards to a wrapped statement and toggles write-ahead logging after a step;
 * mode 1 runs a compiled statement that yields no rows.
 */
class DelegatingStatement : SqliteProgram {

    /**
     * Its concrete type follows mode: SqliteStatementDelegate for 0 and SqliteStatement for 1.
     * Each method casts it according to mode.
     */
    val delegate: AutoCloseable
    val mode: Int

    constructor(
        db: DriverConnection,
        sql: String,
        delegate: SqliteStatementDelegate
    ) : super(db, sql) {
        this.delegate = delegate
        this.mode = 0
    }

    constructor(db: DriverConnection, sql: String) : super(db, sql) {
        // The statement is compiled here at construction, so mode-1 binds go to a statement that
        // is already prepared.
        this.delegate = db.compileStatement(sql)
        this.mode = 1
    }

    override fun step(): Boolean {
        if (mode == 0) {
            val z = (delegate as SqliteStatementDelegate).step()
            return z
        }
        val z2 = super.step()
        return z2
    }

    override fun getString(index: Int): String {
        if (mode == 0) {
            val z = (delegate as SqliteStatementDelegate).getString(index)
            return z
        }
        // After the closed check, mode-1 row reads always throw through SqliteErrors with code 21
        // and the message "no row".
        throwIfClosed()
        SqliteErrors.throwException(21, "no row")
    }

    override fun execute(): Boolean {
        // This stays false in mode 1, whatever the compiled statement's execute returns.
        var z = false
        if (mode == 0) {
            z = (delegate as SqliteStatementDelegate).execute()
            // This is read after execute. If column 0 equals "wal" in any letter case, write-ahead
            // logging is enabled; any other value disables it.
            if (delegate.getString(0).equals("wal", ignoreCase = true)) {
                db.enableWriteAheadLogging()
            } else {
                db.disableWriteAheadLogging()
            }
        } else {
            throwIfClosed()
            (delegate as SqliteStatement).execute()
        }
        return z
    }

    override fun bindString(index: Int, value: String) {
        if (mode == 0) {
            (delegate as SqliteStatementDelegate).bindString(index, value)
        } else {
            throwIfClosed()
            (delegate as SqliteStatement).bindString(index, value)
        }
    }

    override fun bindLong(index: Int, value: Long) {
        if (mode == 0) {
            (delegate as SqliteStatementDelegate).bindLong(index, value)
        } else {
            throwIfClosed()
            (delegate as SqliteStatement).bindLong(index, value)
        }
    }

    override fun bindNull(index: Int) {
        if (mode == 0) {
            (delegate as SqliteStatementDelegate).bindNull(index)
        } else {
            throwIfClosed()
            (delegate as SqliteStatement).bindNull(index)
        }
    }

    override fun close() {
        if (mode == 0) {
            (delegate as SqliteStatementDelegate).close()
        } else {
            (delegate as SqliteStatement).close()
            // Only mode 1 sets isClosed; the mode-0 branches never call throwIfClosed.
            isClosed = true
        }
    }

    override fun getColumnCount(): Int {
        if (mode == 0) {
            val columnCount = (delegate as SqliteStatementDelegate).getColumnCount()
            return columnCount
        }
        throwIfClosed()
        // After the closed check, mode 1 reports zero columns.
        return 0
    }

    override fun getColumnName(index: Int): String {
        if (mode == 0) {
            val sb = (delegate as SqliteStatementDelegate).getColumnName(index)
            return sb
        }
        throwIfClosed()
        SqliteErrors.throwException(21, "no row")
    }

    override fun getLong(index: Int): Long {
        if (mode == 0) {
            return (delegate as SqliteStatementDelegate).getLong(index)
        }
        throwIfClosed()
        SqliteErrors.throwException(21, "no row")
    }

    override fun isNull(index: Int): Boolean {
        if (mode == 0) {
            val z = (delegate as SqliteStatementDelegate).isNull(index)
            return z
        }
        throwIfClosed()
        SqliteErrors.throwException(21, "no row")
    }

    override fun reset() {
        if (mode == 0) {
            (delegate as SqliteStatementDelegate).reset()
        } else {
            // Mode 1 resets through the base class, not through the compiled statement.
            super.reset()
        }
    }
}
