/*
 * Concrete Room database that builds each DAO lazily on first request and hands opening to
 * GrammarRoomOpenDelegate. It registers the histories, credit_transactions and pending_grants
 * tables with the invalidation tracker, and clears the same three tables in clearAllTables. It
 * declares no auto-migrations and no type converters.
 */
package ai.fenribex.grammargpt.core.database

import androidx.room.InvalidationTracker
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import unnamed.DaoInitializer
import unnamed.GrammarRoomOpenDelegate
import unnamed.HistoryDao
import androidx.room.RoomOpenDelegate
import androidx.sqlite.SQLiteConnection
import unnamed.PendingGrantDao
import kotlin.reflect.KClass

class GrammarRoomDatabase_Impl : GrammarRoomDatabase() {
    /**
     * DaoInitializer builds this only on the first historyDao() call. Kotlin's default lazy is
     * synchronized, so concurrent callers share one instance.
     */
    @JvmField
    val historyDaoLazy: Lazy<Any?> = lazy(DaoInitializer(this, 1))

    @JvmField
    val pendingGrantDaoLazy: Lazy<Any?> = lazy(DaoInitializer(this, 2))

    public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> = mutableListOf()

    public override fun createInvalidationTracker(): InvalidationTracker {
        val shadowTablesMap = mutableMapOf<String, String>()
        val viewTables = mutableMapOf<String, Set<String>>()
        // Observers are notified when any of these three tables changes. clearAllTables uses the
        // same list, so a new table must be added in both places.
        return InvalidationTracker(this, shadowTablesMap, viewTables, "histories", "credit_transactions", "pending_grants")
    }

    public override fun createOpenDelegate(): RoomOpenDelegate = GrammarRoomOpenDelegate(this)

    public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> = mutableSetOf()

    public override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
        val typeConverters = mutableMapOf<KClass<*>, List<KClass<*>>>()
        typeConverters.put(HistoryDao::class, emptyList())
        typeConverters.put(PendingGrantDao::class, emptyList())
        return typeConverters
    }

    override fun historyDao(): HistoryDao {
        // The lazy is typed Any?, so this cast throws ClassCastException if the initializer
        // returns anything other than a HistoryDao.
        return historyDaoLazy.value as HistoryDao
    }

    override fun pendingGrantDao(): PendingGrantDao {
        return pendingGrantDaoLazy.value as PendingGrantDao
    }

    /** Lets the open delegate start the invalidation tracker on the opened connection. */
    fun onOpenInternal(connection: SQLiteConnection) = internalInitInvalidationTracker(connection)

    override fun clearAllTables() {
        super.performClear(false, "histories", "credit_transactions", "pending_grants")
    }
}
