package unnamed

import ai.fenribex.grammargpt.core.database.GrammarRoomDatabase_Impl

class GrammarRoomOpenDelegate(
    val database: GrammarRoomDatabase_Impl
) : MapEntryIterator(3, "08c659045fb0591be097a636fadf8685", "1152d1ef4f164eb196cc20ee06ddc41e") {
    /**
     * Builds the full current schema. IF NOT EXISTS makes rerunning on an existing table a no-op.
     */
    override fun processNode(connection: DbConnection) {
        StateFlows.execute(
            connection,
            "CREATE TABLE IF NOT EXISTS `histories` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `paragraphInput` TEXT, `toneInput` TEXT, `receiverInput` TEXT, `contentInput` TEXT, `resultOutput` TEXT, `action` TEXT)"
        )
        StateFlows.execute(connection, "CREATE INDEX IF NOT EXISTS `index_histories_action` ON `histories` (`action`)")
        StateFlows.execute(connection, "CREATE INDEX IF NOT EXISTS `index_histories_id` ON `histories` (`id`)")
        StateFlows.execute(
            connection,
            "CREATE TABLE IF NOT EXISTS `credit_transactions` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` TEXT NOT NULL, `amount` INTEGER NOT NULL, `feature` TEXT NOT NULL, `created_at` INTEGER NOT NULL)"
        )
        StateFlows.execute(
            connection,
            "CREATE INDEX IF NOT EXISTS `index_credit_transactions_created_at` ON `credit_transactions` (`created_at` DESC)"
        )
        StateFlows.execute(
            connection,
            "CREATE INDEX IF NOT EXISTS `index_credit_transactions_feature` ON `credit_transactions` (`feature`)"
        )
        // purchase_token is the primary key, so each token has at most one pending row and a
        // second insert conflicts.
        StateFlows.execute(
            connection,
            "CREATE TABLE IF NOT EXISTS `pending_grants` (`purchase_token` TEXT NOT NULL, `order_id` TEXT NOT NULL, `amount` INTEGER NOT NULL, `feature` TEXT NOT NULL, `created_at` INTEGER NOT NULL, PRIMARY KEY(`purchase_token`))"
        )
        StateFlows.execute(
            connection,
            "CREATE INDEX IF NOT EXISTS `index_pending_grants_feature` ON `pending_grants` (`feature`)"
        )
        StateFlows.execute(
            connection,
            "CREATE INDEX IF NOT EXISTS `index_pending_grants_created_at` ON `pending_grants` (`created_at` DESC)"
        )
        // room_master_table row 42 records which schema hash created this file.
        StateFlows.execute(
            connection,
            "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)"
        )
        // OR REPLACE overwrites any earlier hash in row 42. The hash must match the constructor's
        // first hash.
        StateFlows.execute(
            connection,
            "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '08c659045fb0591be097a636fadf8685')"
        )
    }

    /**
     * Drops every table and its data. Afterwards the schema must be rebuilt by processNode.
     */
    override fun processEdge(connection: DbConnection) {
        StateFlows.execute(connection, "DROP TABLE IF EXISTS `histories`")
        StateFlows.execute(connection, "DROP TABLE IF EXISTS `credit_transactions`")
        StateFlows.execute(connection, "DROP TABLE IF EXISTS `pending_grants`")
    }

    override fun processLeaf(connection: DbConnection) {
    }

    override fun processBranch(connection: DbConnection) {
        database.onOpenInternal(connection)
    }

    override fun processRoot(connection: DbConnection) {
    }

    override fun processTail(connection: DbConnection) {
        androidx.room.util.a.a(connection)
    }

    /**
     * Checks the tables in order: histories, credit_transactions, pending_grants. It stops at the
     * first mismatch and returns false with the expected and found schema. True only if all three
     * match.
     */
    override fun createCursor(connection: DbConnection): Cursor2 {
        val columns = LinkedHashMap<String, TableInfoColumn>()
        // These columns must mirror the CREATE TABLE in processNode, or validation fails on every
        // open.
        columns["id"] = TableInfoColumn(1, "id", "INTEGER", null, true, 1)
        columns["paragraphInput"] = TableInfoColumn(0, "paragraphInput", "TEXT", null, false, 1)
        columns["toneInput"] = TableInfoColumn(0, "toneInput", "TEXT", null, false, 1)
        columns["receiverInput"] = TableInfoColumn(0, "receiverInput", "TEXT", null, false, 1)
        columns["contentInput"] = TableInfoColumn(0, "contentInput", "TEXT", null, false, 1)
        columns["resultOutput"] = TableInfoColumn(0, "resultOutput", "TEXT", null, false, 1)
        columns["action"] = TableInfoColumn(0, "action", "TEXT", null, false, 1)
        val foreignKeys = LinkedHashSet<ForeignKey2>()
        val indices = LinkedHashSet<TableIndex>()
        // Indexes created without an explicit order are listed as ASC.
        indices.add(TableIndex("index_histories_action", listOf("action"), listOf("ASC"), false))
        indices.add(TableIndex("index_histories_id", listOf("id"), listOf("ASC"), false))
        val expected = TableInfo("histories", columns, foreignKeys, indices)
        val actual = CompletionTextExtractor.readTableInfo(connection, "histories")
        if (expected != actual) {
            return Cursor2(
                false,
                "histories(ai.fenribex.grammargpt.core.database.entity.HistoryAction).\n" +
                    " Expected:\n$expected\n Found:\n$actual"
            )
        } else {
            val columns = LinkedHashMap<String, TableInfoColumn>()
            columns["id"] = TableInfoColumn(1, "id", "INTEGER", null, true, 1)
            columns["type"] = TableInfoColumn(0, "type", "TEXT", null, true, 1)
            columns["amount"] = TableInfoColumn(0, "amount", "INTEGER", null, true, 1)
            columns["feature"] = TableInfoColumn(0, "feature", "TEXT", null, true, 1)
            columns["created_at"] = TableInfoColumn(0, "created_at", "INTEGER", null, true, 1)
            val foreignKeys = LinkedHashSet<ForeignKey2>()
            val indices = LinkedHashSet<TableIndex>()
            // DESC here must match `created_at` DESC in the CREATE INDEX.
            indices.add(
                TableIndex(
                    "index_credit_transactions_created_at",
                    listOf("created_at"),
                    listOf("DESC"),
                    false
                )
            )
            indices.add(
                TableIndex(
                    "index_credit_transactions_feature",
                    listOf("feature"),
                    listOf("ASC"),
                    false
                )
            )
            val expected = TableInfo("credit_transactions", columns, foreignKeys, indices)
            val actual =
                CompletionTextExtractor.readTableInfo(connection, "credit_transactions")
            if (expected != actual) {
                return Cursor2(
                    false,
                    "credit_transactions(ai.fenribex.grammargpt.core.database.entity.CreditTransactionEntity).\n" +
                        " Expected:\n$expected\n Found:\n$actual"
                )
            } else {
                val columns = LinkedHashMap<String, TableInfoColumn>()
                // purchase_token stands in for the id column as the primary key. This table has no
                // autoincrement id.
                columns["purchase_token"] = TableInfoColumn(1, "purchase_token", "TEXT", null, true, 1)
                columns["order_id"] = TableInfoColumn(0, "order_id", "TEXT", null, true, 1)
                columns["amount"] = TableInfoColumn(0, "amount", "INTEGER", null, true, 1)
                columns["feature"] = TableInfoColumn(0, "feature", "TEXT", null, true, 1)
                columns["created_at"] = TableInfoColumn(0, "created_at", "INTEGER", null, true, 1)
                val foreignKeys = LinkedHashSet<ForeignKey2>()
                val indices = LinkedHashSet<TableIndex>()
                indices.add(
                    TableIndex(
                        "index_pending_grants_feature",
                        listOf("feature"),
                        listOf("ASC"),
                        false
                    )
                )
                indices.add(
                    TableIndex(
                        "index_pending_grants_created_at",
                        listOf("created_at"),
                        listOf("DESC"),
                        false
                    )
                )
                val expected = TableInfo("pending_grants", columns, foreignKeys, indices)
                val actual = CompletionTextExtractor.readTableInfo(connection, "pending_grants")
                return if (expected != actual) {
                    Cursor2(
                        false,
                        "pending_grants(ai.fenribex.grammargpt.core.database.entity.PendingGrantEntity).\n" +
                            " Expected:\n$expected\n Found:\n$actual"
                    )
                } else {
                    Cursor2(true, null)
                }
            }
        }
    }
}
