package ai.fenribex.grammargpt.core.database

import androidx.room.InvalidationTracker
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import unnamed.DaoHolder
import unnamed.DaoInitializer
import unnamed.GrammarRoomOpenDelegate
import unnamed.HistoryDao
import unnamed.OpenDelegateBase
import unnamed.RoomDaoHolder
import kotlin.reflect.KClass

class GrammarRoomDatabase_Impl : GrammarRoomDatabase() {
    /**
     * The index given to DaoInitializer must match the cast in the matching accessor below, or the
     * first call fails with ClassCastException.
     */
    @JvmField
    val creditTransactionDaoLazy: Lazy<Any?> = lazy(DaoInitializer(this, 0))

    @JvmField
    val historyDaoLazy: Lazy<Any?> = lazy(DaoInitializer(this, 1))

    @JvmField
    val pendingGrantDaoLazy: Lazy<Any?> = lazy(DaoInitializer(this, 2))

    /**
     * No auto-migrations; schema upgrades depend only on hand-written migrations.
     */
    public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> = mutableListOf()

    public override fun createInvalidationTracker(): InvalidationTracker {
        val shadowTablesMap = mutableMapOf<String, String>()
        val viewTables = mutableMapOf<String, Set<String>>()
        // Only these tables are tracked, so writes to any other table never notify observers.
        return InvalidationTracker(this, shadowTablesMap, viewTables, "histories", "credit_transactions", "pending_grants")
    }

    public override fun createOpenDelegate(): OpenDelegateBase = GrammarRoomOpenDelegate(this)

    public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> = mutableSetOf()

    /**
     * Each DAO is registered with an empty list, meaning none needs a type converter.
     */
    public override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
        val typeConverters = mutableMapOf<KClass<*>, List<KClass<*>>>()
        typeConverters.put(RoomDaoHolder::class, emptyList())
        typeConverters.put(HistoryDao::class, emptyList())
        typeConverters.put(DaoHolder::class, emptyList())
        return typeConverters
    }

    override fun historyDao(): HistoryDao {
        return historyDaoLazy.value as HistoryDao
    }

    override fun creditTransactionDao(): RoomDaoHolder {
        return creditTransactionDaoLazy.value as RoomDaoHolder
    }

    override fun pendingGrantDao(): DaoHolder {
        return pendingGrantDaoLazy.value as DaoHolder
    }
}
