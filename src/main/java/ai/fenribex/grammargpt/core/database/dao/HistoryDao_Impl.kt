/*
 * Stores and reads HistoryAction rows in the histories table through a RoomDatabase, offering one
 * insert, a delete by a list of ids, a single-row lookup, a filtered newest-first page and a live
 * row count. The insert and delete block the calling thread inside a write transaction. The lookup
 * and the page block without a transaction. The count instead returns a Flow that Room re-queries
 * whenever the histories table is invalidated. Each query method prepares its own statement on the
 * connection it is given and closes it in a finally block, so no statement is shared between
 * calls.
 */
package ai.fenribex.grammargpt.core.database.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import unnamed.HistoryAction

@Suppress("UNCHECKED_CAST")
public class HistoryDao_Impl(
  __db: RoomDatabase,
) : HistoryDao() {
  /**
   * Database whose connections every method here borrows; it is assigned once in init.
   */
  private val __db: RoomDatabase

  private val __insertAdapterOfHistoryAction: EntityInsertAdapter<HistoryAction>
  init {
    this.__db = __db
    // Binds all seven values in the order of the INSERT column list, and binds each nullable text
    // field as SQL NULL when it is absent.
    this.__insertAdapterOfHistoryAction = object : EntityInsertAdapter<HistoryAction>() {
      // nullif(?, 0) turns an id of 0 into NULL, so that row is written without an explicit id. A
      // nonzero id is written as given, and on a constraint conflict REPLACE removes the clashing
      // row before inserting this one.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `histories` (`id`,`paragraphInput`,`toneInput`,`receiverInput`,`contentInput`,`resultOutput`,`action`) VALUES (nullif(?, 0),?,?,?,?,?,?)"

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
   * The false/true arguments ask for a writable connection inside a transaction. The call blocks
   * the caller and returns the row id reported by the insert.
   */
  public override fun insert(item: HistoryAction): Long = performBlocking(__db, false, true) { _connection ->
    __insertAdapterOfHistoryAction.insertAndReturnId(_connection, item)
  }

  /**
   * The length of the IN list depends on the argument, so the SQL is built on each call rather
   * than kept as a constant. For ids [4, 9, 12] the text becomes DELETE ... in (?,?,?), and the
   * loop binds 4, 9 and 12 to indexes 1, 2 and 3.
   */
  public override fun deleteByIds(ids: List<Long>) {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("DELETE FROM histories where id in (")
    val _inputSize: Int = ids.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        for (_item: Long in ids) {
          _stmt.bindLong(_argIndex, _item)
          _argIndex++
        }
        // One step runs the DELETE, which yields no rows.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Reads without a transaction. Column indexes are looked up by name before stepping, so a
   * missing column throws even when no row matches.
   */
  public override fun getById(id: Long): HistoryAction = performBlocking(__db, true, false) { _connection ->
    val _sql: String = "SELECT * FROM histories WHERE id = ?"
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
        // A missing id raises an exception rather than returning null, because the return type is
        // non-nullable.
        throw IllegalStateException("The query result was empty, but expected a single row to return a NON-NULL object of type 'ai.fenribex.grammargpt.core.database.entity.HistoryAction'.")
      }
      _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * Returns one page ordered by descending id. The same filter is bound to the first two
   * placeholders. When it is null, the ? IS NULL test holds for every row and no filtering
   * happens. Otherwise only rows whose action matches the LIKE pattern are kept, and any % or _ in
   * the filter acts as a wildcard. With limit 20 and offset 40, the result is rows 41 to 60 of
   * that order.
   */
  public override fun getPage(
    limit: Int,
    offset: Int,
    filter: String?,
  ): List<HistoryAction> = performBlocking(__db, true, false) { _connection ->
    val _sql: String = "SELECT * FROM histories WHERE (? IS NULL OR `action` LIKE ?) ORDER BY id DESC LIMIT ? OFFSET ?"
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
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfParagraphInput: Int = getColumnIndexOrThrow(_stmt, "paragraphInput")
      val _columnIndexOfToneInput: Int = getColumnIndexOrThrow(_stmt, "toneInput")
      val _columnIndexOfReceiverInput: Int = getColumnIndexOrThrow(_stmt, "receiverInput")
      val _columnIndexOfContentInput: Int = getColumnIndexOrThrow(_stmt, "contentInput")
      val _columnIndexOfResultOutput: Int = getColumnIndexOrThrow(_stmt, "resultOutput")
      val _columnIndexOfAction: Int = getColumnIndexOrThrow(_stmt, "action")
      val _result: MutableList<HistoryAction> = mutableListOf()
      // Every remaining row becomes one HistoryAction, and a query with no matches gives an empty
      // list.
      while (_stmt.step()) {
        val _item: HistoryAction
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
        _item = HistoryAction(_tmpId,_tmpParagraphInput,_tmpToneInput,_tmpReceiverInput,_tmpContentInput,_tmpResultOutput,_tmpAction)
        _result.add(_item)
      }
      _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * The flow re-runs this query each time Room marks the histories table as changed, and it emits
   * the new count.
   */
  public override fun observeCount(): Flow<Int> {
    val _sql: String = "SELECT COUNT(*) FROM histories"
    return createFlow(__db, false, arrayOf("histories")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Int
        if (_stmt.step()) {
          val _tmp: Int
          // The single COUNT(*) value is read as a Long and narrowed to Int. The else branch
          // yields 0 if the step returns no row.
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
  }

  /**
   * Declares that no type converters are needed, since every column binds directly as a Long or as
   * text.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
