/*
 * Implements HistoryDao over the histories table using prepared SQLite statements. Writes and
 * one-shot reads go through performBlocking on the database; each prepares a statement, binds
 * arguments by 1-based position, steps it and closes it in a finally block. Reads look up column
 * indexes by name, then copy each row into a HistoryAction, turning SQL NULL into a null field.
 * The row count is exposed through createFlow, which reruns the count query whenever the histories
 * table is invalidated.
 */
package ai.fenribex.grammargpt.data.databases

import ai.fenribex.grammargpt.models.HistoryAction
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import unnamed.CollectJob
import unnamed.HistoryDao

@Suppress("UNCHECKED_CAST")
class HistoryDao_Impl(
  __db: RoomDatabase,
) : HistoryDao() {
  /**
   * The database every query runs against; performBlocking and createFlow take their connections
   * from it.
   */
  private val __db: RoomDatabase

  /**
   * Built once in init and reused by every insert call.
   */
  private val __insertAdapterOfHistoryAction: EntityInsertAdapter<HistoryAction>

  init {
    this.__db = __db
    this.__insertAdapterOfHistoryAction = object : EntityInsertAdapter<HistoryAction>() {
      // nullif(?, 0) turns an id of 0 into NULL so AUTOINCREMENT assigns a new key. For example,
      // id 0 inserts a fresh row, while id 7 replaces row 7 through INSERT OR REPLACE.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `histories` (`id`,`paragraphInput`,`toneInput`,`receiverInput`,`contentInput`,`resultOutput`,`action`) VALUES (nullif(?, 0),?,?,?,?,?,?)"

      // Binds in the query's column order: id at position 1, then the six text fields at positions
      // 2 to 7. A null field is bound as SQL NULL, not as empty text.
      protected override fun bind(statement: SQLiteStatement, entity: HistoryAction) {
        statement.bindLong(1, entity.id)
        val _tmpParagraphInput: String? = entity.paragraphInput
        if (_tmpParagraphInput == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpParagraphInput)
        }
        val _tmpToneInput: String? = entity.toneInput
        if (_tmpToneInput == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpToneInput)
        }
        val _tmpReceiverInput: String? = entity.receiverInput
        if (_tmpReceiverInput == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpReceiverInput)
        }
        val _tmpContentInput: String? = entity.contentInput
        if (_tmpContentInput == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpContentInput)
        }
        val _tmpResultOutput: String? = entity.resultOutput
        if (_tmpResultOutput == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpResultOutput)
        }
        val _tmpAction: String? = entity.action
        if (_tmpAction == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpAction)
        }
      }
    }
  }

  /**
   * Runs on a writable connection inside a transaction and returns the rowid of the inserted or
   * replacing row.
   */
  public override fun insert(item: HistoryAction): Long = performBlocking(__db, false, true) { _connection ->
    __insertAdapterOfHistoryAction.insertAndReturnId(_connection, item)
  }

  public override fun getByFilter(
    limit: Int,
    offset: Int,
    filter: String?,
  ): List<HistoryAction> {
    // The same filter is bound to both placeholders. When it is null, the IS NULL test is true and
    // every row matches; otherwise action must match it by LIKE, so the caller supplies any % or _
    // wildcards. Rows come newest id first, so limit 20 with offset 40 returns the third page of
    // 20.
    val _sql: String = "SELECT * FROM histories WHERE (? IS NULL OR `action` LIKE ?) ORDER BY id DESC LIMIT ? OFFSET ?"
    // Uses a read-only connection with no transaction.
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        if (filter == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, filter)
        }
        _argIndex = 2
        if (filter == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, filter)
        }
        _argIndex = 3
        _stmt.bindLong(_argIndex, limit.toLong())
        _argIndex = 4
        _stmt.bindLong(_argIndex, offset.toLong())
        // Column indexes are resolved by name once, before the row loop; a missing column throws
        // instead of reading the wrong field.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfParagraphInput: Int = getColumnIndexOrThrow(_stmt, "paragraphInput")
        val _columnIndexOfToneInput: Int = getColumnIndexOrThrow(_stmt, "toneInput")
        val _columnIndexOfReceiverInput: Int = getColumnIndexOrThrow(_stmt, "receiverInput")
        val _columnIndexOfContentInput: Int = getColumnIndexOrThrow(_stmt, "contentInput")
        val _columnIndexOfResultOutput: Int = getColumnIndexOrThrow(_stmt, "resultOutput")
        val _columnIndexOfAction: Int = getColumnIndexOrThrow(_stmt, "action")
        val _result: MutableList<HistoryAction> = mutableListOf()
        // Each step moves to the next row, so no matching rows gives an empty list.
        while (_stmt.step()) {
          val _item: HistoryAction
          val _tmpId: Long
          // id is read without a null check because the column is NOT NULL.
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpParagraphInput: String?
          if (_stmt.isNull(_columnIndexOfParagraphInput)) {
            _tmpParagraphInput = null
          } else {
            _tmpParagraphInput = _stmt.getText(_columnIndexOfParagraphInput)
          }
          val _tmpToneInput: String?
          if (_stmt.isNull(_columnIndexOfToneInput)) {
            _tmpToneInput = null
          } else {
            _tmpToneInput = _stmt.getText(_columnIndexOfToneInput)
          }
          val _tmpReceiverInput: String?
          if (_stmt.isNull(_columnIndexOfReceiverInput)) {
            _tmpReceiverInput = null
          } else {
            _tmpReceiverInput = _stmt.getText(_columnIndexOfReceiverInput)
          }
          val _tmpContentInput: String?
          if (_stmt.isNull(_columnIndexOfContentInput)) {
            _tmpContentInput = null
          } else {
            _tmpContentInput = _stmt.getText(_columnIndexOfContentInput)
          }
          val _tmpResultOutput: String?
          if (_stmt.isNull(_columnIndexOfResultOutput)) {
            _tmpResultOutput = null
          } else {
            _tmpResultOutput = _stmt.getText(_columnIndexOfResultOutput)
          }
          val _tmpAction: String?
          if (_stmt.isNull(_columnIndexOfAction)) {
            _tmpAction = null
          } else {
            _tmpAction = _stmt.getText(_columnIndexOfAction)
          }
          // Constructor arguments follow the table's column order: id, then the six text fields.
          _item = HistoryAction(_tmpId,_tmpParagraphInput,_tmpToneInput,_tmpReceiverInput,_tmpContentInput,_tmpResultOutput,_tmpAction)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * createFlow watches histories and reruns this block after each change to the table, emitting
   * the new count. The false flag keeps the query outside a transaction.
   */
  public override fun getCountFlow(): CollectJob = createFlow(__db, false, arrayOf("histories")) { _connection ->
    val _sql: String = "SELECT COUNT(*) FROM histories"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      val _result: Int
      // COUNT(*) yields one row; the else branch falls back to 0 if no row is stepped.
      if (_stmt.step()) {
        val _tmp: Int
        // SQLite returns the count as a Long, which is narrowed to Int here.
        _tmp = _stmt.getLong(0).toInt()
        _result = _tmp
      } else {
        _result = 0
      }
      _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * Runs in a write transaction; an id with no row deletes nothing and raises no error.
   */
  public override fun deleteById(id: Long) {
    val _sql: String = "DELETE FROM histories WHERE id = ?"
    return performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        // One step executes the DELETE; no result rows are read.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The SQL is rebuilt on each call with one placeholder per id, so three ids give "in (?,?,?)".
   * The ids are then bound in list order from position 1.
   */
  public override fun deleteByIds(ids: List<Long>) {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("DELETE FROM histories where id in (")
    val _inputSize: Int = ids.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    return performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        for (_item: Long in ids) {
          _stmt.bindLong(_argIndex, _item)
          _argIndex++
        }
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Expects exactly one row for the id. If the id is absent, error throws IllegalStateException
   * instead of returning null, so callers must pass an id known to exist.
   */
  public override fun getById(id: Long): HistoryAction {
    val _sql: String = "SELECT * FROM histories WHERE id = ?"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfParagraphInput: Int = getColumnIndexOrThrow(_stmt, "paragraphInput")
        val _columnIndexOfToneInput: Int = getColumnIndexOrThrow(_stmt, "toneInput")
        val _columnIndexOfReceiverInput: Int = getColumnIndexOrThrow(_stmt, "receiverInput")
        val _columnIndexOfContentInput: Int = getColumnIndexOrThrow(_stmt, "contentInput")
        val _columnIndexOfResultOutput: Int = getColumnIndexOrThrow(_stmt, "resultOutput")
        val _columnIndexOfAction: Int = getColumnIndexOrThrow(_stmt, "action")
        val _result: HistoryAction
        // Only the first row is read; id is the primary key, so at most one row can match.
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpParagraphInput: String?
          if (_stmt.isNull(_columnIndexOfParagraphInput)) {
            _tmpParagraphInput = null
          } else {
            _tmpParagraphInput = _stmt.getText(_columnIndexOfParagraphInput)
          }
          val _tmpToneInput: String?
          if (_stmt.isNull(_columnIndexOfToneInput)) {
            _tmpToneInput = null
          } else {
            _tmpToneInput = _stmt.getText(_columnIndexOfToneInput)
          }
          val _tmpReceiverInput: String?
          if (_stmt.isNull(_columnIndexOfReceiverInput)) {
            _tmpReceiverInput = null
          } else {
            _tmpReceiverInput = _stmt.getText(_columnIndexOfReceiverInput)
          }
          val _tmpContentInput: String?
          if (_stmt.isNull(_columnIndexOfContentInput)) {
            _tmpContentInput = null
          } else {
            _tmpContentInput = _stmt.getText(_columnIndexOfContentInput)
          }
          val _tmpResultOutput: String?
          if (_stmt.isNull(_columnIndexOfResultOutput)) {
            _tmpResultOutput = null
          } else {
            _tmpResultOutput = _stmt.getText(_columnIndexOfResultOutput)
          }
          val _tmpAction: String?
          if (_stmt.isNull(_columnIndexOfAction)) {
            _tmpAction = null
          } else {
            _tmpAction = _stmt.getText(_columnIndexOfAction)
          }
          _result = HistoryAction(_tmpId,_tmpParagraphInput,_tmpToneInput,_tmpReceiverInput,_tmpContentInput,_tmpResultOutput,_tmpAction)
        } else {
          error("The query result was empty, but expected a single row to return a NON-NULL object of type 'ai.fenribex.grammargpt.models.HistoryAction'.")
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Builds "action in (...)" with one placeholder per feature type, followed by LIMIT and OFFSET
   * placeholders. Results are ordered newest id first.
   */
  public override fun getByTypes(
    limit: Int,
    offset: Int,
    featureTypes: List<String>,
  ): List<HistoryAction> {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT * FROM histories WHERE (`action` in (")
    val _inputSize: Int = featureTypes.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")) ORDER BY id DESC LIMIT ")
    _stringBuilder.append("?")
    _stringBuilder.append(" OFFSET ")
    _stringBuilder.append("?")
    val _sql: String = _stringBuilder.toString()
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        for (_item: String in featureTypes) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        // The LIMIT and OFFSET positions come after the list items. With two types, the types bind
        // at 1 and 2, limit at 3 and offset at 4.
        _argIndex = 1 + _inputSize
        _stmt.bindLong(_argIndex, limit.toLong())
        _argIndex = 2 + _inputSize
        _stmt.bindLong(_argIndex, offset.toLong())
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfParagraphInput: Int = getColumnIndexOrThrow(_stmt, "paragraphInput")
        val _columnIndexOfToneInput: Int = getColumnIndexOrThrow(_stmt, "toneInput")
        val _columnIndexOfReceiverInput: Int = getColumnIndexOrThrow(_stmt, "receiverInput")
        val _columnIndexOfContentInput: Int = getColumnIndexOrThrow(_stmt, "contentInput")
        val _columnIndexOfResultOutput: Int = getColumnIndexOrThrow(_stmt, "resultOutput")
        val _columnIndexOfAction: Int = getColumnIndexOrThrow(_stmt, "action")
        val _result: MutableList<HistoryAction> = mutableListOf()
        // Reads every returned row, up to limit; no matching rows gives an empty list.
        while (_stmt.step()) {
          val _item_1: HistoryAction
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpParagraphInput: String?
          if (_stmt.isNull(_columnIndexOfParagraphInput)) {
            _tmpParagraphInput = null
          } else {
            _tmpParagraphInput = _stmt.getText(_columnIndexOfParagraphInput)
          }
          val _tmpToneInput: String?
          if (_stmt.isNull(_columnIndexOfToneInput)) {
            _tmpToneInput = null
          } else {
            _tmpToneInput = _stmt.getText(_columnIndexOfToneInput)
          }
          val _tmpReceiverInput: String?
          if (_stmt.isNull(_columnIndexOfReceiverInput)) {
            _tmpReceiverInput = null
          } else {
            _tmpReceiverInput = _stmt.getText(_columnIndexOfReceiverInput)
          }
          val _tmpContentInput: String?
          if (_stmt.isNull(_columnIndexOfContentInput)) {
            _tmpContentInput = null
          } else {
            _tmpContentInput = _stmt.getText(_columnIndexOfContentInput)
          }
          val _tmpResultOutput: String?
          if (_stmt.isNull(_columnIndexOfResultOutput)) {
            _tmpResultOutput = null
          } else {
            _tmpResultOutput = _stmt.getText(_columnIndexOfResultOutput)
          }
          val _tmpAction: String?
          if (_stmt.isNull(_columnIndexOfAction)) {
            _tmpAction = null
          } else {
            _tmpAction = _stmt.getText(_columnIndexOfAction)
          }
          _item_1 = HistoryAction(_tmpId,_tmpParagraphInput,_tmpToneInput,_tmpReceiverInput,_tmpContentInput,_tmpResultOutput,_tmpAction)
          _result.add(_item_1)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Empty because every column maps directly to a Long or String, so the database registers no
     * converters for this DAO.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
