/*
 * Keeps a table of pending grants, each holding a purchase token, order id, amount, feature and
 * creation time. Every call is a suspend function run through Room. Writes happen inside a
 * transaction and reads happen without one. A grant is inserted, read back in creation order by
 * getAll, and removed by its purchase token.
 */
package ai.fenribex.grammargpt.core.database.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import unnamed.PendingGrant
import unnamed.PendingGrantDao

@Suppress("UNCHECKED_CAST")
public class PendingGrantDao_Impl(
  __db: RoomDatabase,
) : PendingGrantDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfPendingGrant: EntityInsertAdapter<PendingGrant>
  init {
    this.__db = __db
    this.__insertAdapterOfPendingGrant = object : EntityInsertAdapter<PendingGrant>() {
      // When the new row hits a constraint conflict, INSERT OR IGNORE skips it and leaves the
      // existing row unchanged.
      protected override fun createQuery(): String = "INSERT OR IGNORE INTO `pending_grants` (`purchase_token`,`order_id`,`amount`,`feature`,`created_at`) VALUES (?,?,?,?,?)"

      // All five properties are bound with no null check, so each must be non-null.
      protected override fun bind(statement: SQLiteStatement, entity: PendingGrant) {
        statement.bindText(1, entity.purchaseToken)
        statement.bindText(2, entity.orderId)
        statement.bindLong(3, entity.amount)
        statement.bindText(4, entity.feature)
        statement.bindLong(5, entity.createdAt)
      }
    }
  }

  public override suspend fun insert(grant: PendingGrant): Long = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfPendingGrant.insertAndReturnId(_connection, grant)
  }

  /**
   * Rows come back oldest first by created_at, and an empty table gives an empty list.
   */
  public override suspend fun getAll(): List<PendingGrant> = performSuspending(__db, true, false) { _connection ->
    val _sql: String = "SELECT * FROM pending_grants ORDER BY created_at ASC"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      val _columnIndexOfPurchaseToken: Int = getColumnIndexOrThrow(_stmt, "purchase_token")
      val _columnIndexOfOrderId: Int = getColumnIndexOrThrow(_stmt, "order_id")
      val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
      val _columnIndexOfFeature: Int = getColumnIndexOrThrow(_stmt, "feature")
      val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "created_at")
      val _result: MutableList<PendingGrant> = mutableListOf()
      while (_stmt.step()) {
        val _item: PendingGrant
        // Values are read with getText and getLong without testing for NULL, which matches the
        // non-null fields passed to PendingGrant.
        val _tmpPurchaseToken: String
        _tmpPurchaseToken = _stmt.getText(_columnIndexOfPurchaseToken)
        val _tmpOrderId: String
        _tmpOrderId = _stmt.getText(_columnIndexOfOrderId)
        val _tmpAmount: Long
        _tmpAmount = _stmt.getLong(_columnIndexOfAmount)
        val _tmpFeature: String
        _tmpFeature = _stmt.getText(_columnIndexOfFeature)
        val _tmpCreatedAt: Long
        _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
        _item = PendingGrant(_tmpPurchaseToken,_tmpOrderId,_tmpAmount,_tmpFeature,_tmpCreatedAt)
        _result.add(_item)
      }
      _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * Removes every row whose purchase_token equals the given token. A token with no match deletes
   * nothing and does not fail.
   */
  public override suspend fun deleteByToken(token: String): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM pending_grants WHERE purchase_token = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, token)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
