/*
 * Implements the Room open, validation and invalidation hooks for GrammarRoomDatabase and its
 * single histories table. On a fresh file the open delegate creates the version 2 schema directly.
 * Before migrations it drops FTS sync triggers, and on each open it checks that the live histories
 * table matches the expected columns and indexes. Once the database is open it starts the
 * invalidation tracker, which lets the DAO's flows react to writes. historyDao hands out one
 * HistoryDao_Impl, built lazily and bound to this database.
 */
package ai.fenribex.grammargpt.data.databases

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import kotlin.reflect.KClass
import unnamed.HistoryDao

class GrammarRoomDatabase_Impl : GrammarRoomDatabase() {
    /**
     * Kotlin's default lazy is synchronized, so concurrent first calls to historyDao share one
     * HistoryDao_Impl.
     */
    private val _historyDao: Lazy<HistoryDao> = lazy {
        HistoryDao_Impl(this)
    }

    override fun createOpenDelegate(): RoomOpenDelegate {
        // The version here must equal the version in the @Database annotation. The first string
        // argument is also written into room_master_table below, so the two must be changed
        // together.
        val _openDelegate = object : RoomOpenDelegate(
            2,
            "e406e91e48113eae77a4a6f82b7d27c7",
            "71246244b4bbe5af363daf3e42d5e424"
        ) {
            // Runs only when the database file is new. It builds the full version 2 schema in one
            // step, so fresh installs never run MIGRATION_1_2.
            override fun createAllTables(connection: SQLiteConnection) {
                connection.execSQL("CREATE TABLE IF NOT EXISTS `histories` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `paragraphInput` TEXT, `toneInput` TEXT, `receiverInput` TEXT, `contentInput` TEXT, `resultOutput` TEXT, `action` TEXT)")
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_histories_action` ON `histories` (`action`)")
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_histories_id` ON `histories` (`id`)")
                // room_master_table keeps the identity string, which Room compares on later opens
                // to detect a schema that changed without a version change.
                connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e406e91e48113eae77a4a6f82b7d27c7')")
            }

            // Lists every user table; a new entity table would need its own DROP here as well.
            override fun dropAllTables(connection: SQLiteConnection) {
                connection.execSQL("DROP TABLE IF EXISTS `histories`")
            }

            override fun onCreate(connection: SQLiteConnection) {
            }

            // Runs on every open so that observers of histories, such as the count flow, are told
            // when the table changes.
            override fun onOpen(connection: SQLiteConnection) {
                internalInitInvalidationTracker(connection)
            }

            override fun onPreMigrate(connection: SQLiteConnection) {
                dropFtsSyncTriggers(connection)
            }

            override fun onPostMigrate(connection: SQLiteConnection) {
            }

            // Builds the expected description of histories and compares it with what read finds in
            // the actual file. Any difference in column type, nullability, primary-key position or
            // indexes returns a failed result whose message shows both descriptions.
            override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
                val _columnsHistories: MutableMap<String, TableInfo.Column> = mutableMapOf()
                // id is the only NOT NULL column and holds primary-key position 1. Every other
                // column is nullable with position 0, meaning it is not part of the key.
                _columnsHistories.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsHistories.put("paragraphInput", TableInfo.Column("paragraphInput", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsHistories.put("toneInput", TableInfo.Column("toneInput", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsHistories.put("receiverInput", TableInfo.Column("receiverInput", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsHistories.put("contentInput", TableInfo.Column("contentInput", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsHistories.put("resultOutput", TableInfo.Column("resultOutput", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsHistories.put("action", TableInfo.Column("action", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysHistories: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesHistories: MutableSet<TableInfo.Index> = mutableSetOf()
                // Both indexes are non-unique and ascending. They must match the ones created in
                // createAllTables and MIGRATION_1_2, or an upgraded file fails validation.
                _indicesHistories.add(TableInfo.Index("index_histories_action", false, listOf("action"), listOf("ASC")))
                _indicesHistories.add(TableInfo.Index("index_histories_id", false, listOf("id"), listOf("ASC")))
                val _infoHistories: TableInfo = TableInfo("histories", _columnsHistories, _foreignKeysHistories, _indicesHistories)
                val _existingHistories: TableInfo = read(connection, "histories")
                if (!_infoHistories.equals(_existingHistories)) {
                    return RoomOpenDelegate.ValidationResult(false, """
                        |histories(ai.fenribex.grammargpt.models.HistoryAction).
                        | Expected:
                        |""".trimMargin() + _infoHistories + """
                        |
                        | Found:
                        |""".trimMargin() + _existingHistories)
                }
                return RoomOpenDelegate.ValidationResult(true, null)
            }
        }
        return _openDelegate
    }

    override fun createInvalidationTracker(): InvalidationTracker {
        val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
        val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
        // histories is the only table observed, with no shadow tables and no views.
        return InvalidationTracker(this, _shadowTablesMap, _viewTables, "histories")
    }

    override fun clearAllTables() {
        // false is passed because histories has no foreign keys, as the empty foreign-key set in
        // validation also shows.
        super.performClear(false, "histories")
    }

    override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
        val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
        // HistoryDao needs no converters, so its entry maps to an empty list.
        _typeConvertersMap.put(HistoryDao::class, HistoryDao_Impl.getRequiredConverters())
        return _typeConvertersMap
    }

    /**
     * No auto-migration specs are declared; upgrades depend on the migration added in the builder.
     */
    override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
        val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
        return _autoMigrationSpecsSet
    }

    /**
     * Returns an empty list, so only MIGRATION_1_2 can carry a version 1 file to version 2.
     */
    override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
        val _autoMigrations: MutableList<Migration> = mutableListOf()
        return _autoMigrations
    }

    /**
     * Every call returns the same DAO held by the lazy field.
     */
    public override fun historyDao(): HistoryDao = _historyDao.value
}
