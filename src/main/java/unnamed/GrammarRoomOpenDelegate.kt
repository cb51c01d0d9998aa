/*
 * Room open delegate for a schema with three tables: histories, credit_transactions and
 * pending_grants. Room calls createAllTables for a new database, onPreMigrate before migrations,
 * onValidateSchema to compare each table with what its entity expects, and onOpen once the
 * connection is ready. The DDL in createAllTables, the TableInfo expectations in onValidateSchema
 * and the identity hash describe the same schema. They must change together, or validation fails
 * when the database is opened.
 */
package unnamed

import ai.fenribex.grammargpt.core.database.GrammarRoomDatabase_Impl
import androidx.room.RoomOpenDelegate
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

/**
 * Passes schema version 3, the identity hash and the legacy identity hash. The first hash is the
 * value written into room_master_table below.
 */
class GrammarRoomOpenDelegate(
    val database: GrammarRoomDatabase_Impl
) : RoomOpenDelegate(3, "08c659045fb0591be097a636fadf8685", "11b58bf203a5e89e66fe7f898334a316") {
    override fun createAllTables(connection: SQLiteConnection) {
        // histories has an autoincrement id, and all its other columns are nullable TEXT, so any
        // input may be stored as null.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `histories` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `paragraphInput` TEXT, `toneInput` TEXT, `receiverInput` TEXT, `contentInput` TEXT, `resultOutput` TEXT, `action` TEXT)"
        )
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_histories_action` ON `histories` (`action`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_histories_id` ON `histories` (`id`)")
        // Every credit_transactions column is NOT NULL, and created_at is an INTEGER whose index
        // below is descending.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `credit_transactions` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` TEXT NOT NULL, `amount` INTEGER NOT NULL, `feature` TEXT NOT NULL, `created_at` INTEGER NOT NULL)"
        )
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_credit_transactions_created_at` ON `credit_transactions` (`created_at` DESC)"
        )
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_credit_transactions_feature` ON `credit_transactions` (`feature`)"
        )
        // purchase_token is the primary key, so a second row with the same token conflicts instead
        // of being added.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `pending_grants` (`purchase_token` TEXT NOT NULL, `order_id` TEXT NOT NULL, `amount` INTEGER NOT NULL, `feature` TEXT NOT NULL, `created_at` INTEGER NOT NULL, PRIMARY KEY(`purchase_token`))"
        )
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_pending_grants_feature` ON `pending_grants` (`feature`)"
        )
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_pending_grants_created_at` ON `pending_grants` (`created_at` DESC)"
        )
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)"
        )
        // INSERT OR REPLACE keeps one row at the fixed id, so writing the hash again overwrites it
        // instead of adding a row.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '08c659045fb0591be097a636fadf8685')"
        )
    }

    /**
     * Drops the three entity tables but leaves room_master_table in place.
     */
    override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `histories`")
        connection.execSQL("DROP TABLE IF EXISTS `credit_transactions`")
        connection.execSQL("DROP TABLE IF EXISTS `pending_grants`")
    }

    override fun onCreate(connection: SQLiteConnection) {
    }

    override fun onOpen(connection: SQLiteConnection) {
        database.onOpenInternal(connection)
    }

    override fun onPostMigrate(connection: SQLiteConnection) {
    }

    override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
    }

    /**
     * Checks the tables in a fixed order (histories, credit_transactions, pending_grants) and
     * returns at the first mismatch. The failure message names the entity and prints the expected
     * and found TableInfo. The result is valid only if all three tables match.
     */
    override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val columns = LinkedHashMap<String, TableInfo.Column>()
        // In each Column, true means NOT NULL, and the fourth argument is the primary-key
        // position: 1 for id and 0 for columns outside the key.
        columns["id"] = TableInfo.Column("id", "INTEGER", true, 1, null, 1)
        columns["paragraphInput"] = TableInfo.Column("paragraphInput", "TEXT", false, 0, null, 1)
        columns["toneInput"] = TableInfo.Column("toneInput", "TEXT", false, 0, null, 1)
        columns["receiverInput"] = TableInfo.Column("receiverInput", "TEXT", false, 0, null, 1)
        columns["contentInput"] = TableInfo.Column("contentInput", "TEXT", false, 0, null, 1)
        columns["resultOutput"] = TableInfo.Column("resultOutput", "TEXT", false, 0, null, 1)
        columns["action"] = TableInfo.Column("action", "TEXT", false, 0, null, 1)
        val foreignKeys = LinkedHashSet<TableInfo.ForeignKey>()
        val indices = LinkedHashSet<TableInfo.Index>()
        // Index sort orders must match the DDL: ASC here, and DESC for the created_at indices of
        // the other two tables.
        indices.add(TableInfo.Index("index_histories_action", false, listOf("action"), listOf("ASC")))
        indices.add(TableInfo.Index("index_histories_id", false, listOf("id"), listOf("ASC")))
        val expected = TableInfo("histories", columns, foreignKeys, indices)
        // read describes the table as it exists on this connection, so a missing column, a changed
        // type or an absent index makes the two unequal.
        val actual = TableInfo.read(connection, "histories")
        if (expected != actual) {
            return RoomOpenDelegate.ValidationResult(
                false,
                "histories(ai.fenribex.grammargpt.core.database.entity.HistoryAction).\n" +
                    " Expected:\n$expected\n Found:\n$actual"
            )
        } else {
            // The same check for credit_transactions, where every column is NOT NULL as in its
            // CREATE TABLE.
            val columns = LinkedHashMap<String, TableInfo.Column>()
            columns["id"] = TableInfo.Column("id", "INTEGER", true, 1, null, 1)
            columns["type"] = TableInfo.Column("type", "TEXT", true, 0, null, 1)
            columns["amount"] = TableInfo.Column("amount", "INTEGER", true, 0, null, 1)
            columns["feature"] = TableInfo.Column("feature", "TEXT", true, 0, null, 1)
            columns["created_at"] = TableInfo.Column("created_at", "INTEGER", true, 0, null, 1)
            val foreignKeys = LinkedHashSet<TableInfo.ForeignKey>()
            val indices = LinkedHashSet<TableInfo.Index>()
            indices.add(
                TableInfo.Index("index_credit_transactions_created_at", false, listOf("created_at"), listOf("DESC"))
            )
            indices.add(
                TableInfo.Index("index_credit_transactions_feature", false, listOf("feature"), listOf("ASC"))
            )
            val expected = TableInfo("credit_transactions", columns, foreignKeys, indices)
            val actual =
                TableInfo.read(connection, "credit_transactions")
            if (expected != actual) {
                return RoomOpenDelegate.ValidationResult(
                    false,
                    "credit_transactions(ai.fenribex.grammargpt.core.database.entity.CreditTransactionEntity).\n" +
                        " Expected:\n$expected\n Found:\n$actual"
                )
            } else {
                val columns = LinkedHashMap<String, TableInfo.Column>()
                // purchase_token is at primary-key position 1, matching PRIMARY
                // KEY(`purchase_token`) in createAllTables.
                columns["purchase_token"] = TableInfo.Column("purchase_token", "TEXT", true, 1, null, 1)
                columns["order_id"] = TableInfo.Column("order_id", "TEXT", true, 0, null, 1)
                columns["amount"] = TableInfo.Column("amount", "INTEGER", true, 0, null, 1)
                columns["feature"] = TableInfo.Column("feature", "TEXT", true, 0, null, 1)
                columns["created_at"] = TableInfo.Column("created_at", "INTEGER", true, 0, null, 1)
                val foreignKeys = LinkedHashSet<TableInfo.ForeignKey>()
                val indices = LinkedHashSet<TableInfo.Index>()
                indices.add(
                    TableInfo.Index("index_pending_grants_feature", false, listOf("feature"), listOf("ASC"))
                )
                indices.add(
                    TableInfo.Index("index_pending_grants_created_at", false, listOf("created_at"), listOf("DESC"))
                )
                val expected = TableInfo("pending_grants", columns, foreignKeys, indices)
                val actual = TableInfo.read(connection, "pending_grants")
                return if (expected != actual) {
                    RoomOpenDelegate.ValidationResult(
                        false,
                        "pending_grants(ai.fenribex.grammargpt.core.database.entity.PendingGrantEntity).\n" +
                            " Expected:\n$expected\n Found:\n$actual"
                    )
                } else {
                    // A null message, since there is nothing to report when every table matches.
                    RoomOpenDelegate.ValidationResult(true, null)
                }
            }
        }
    }
}
