/*
 * Declares the Room database that exposes the two DAOs, plus a shared volatile instance slot and
 * two migrations that take the schema from version 1 to version 3.
 */
package ai.fenribex.grammargpt.core.database

import androidx.room.RoomDatabase
import unnamed.HistoryDao
import unnamed.Migration2
import unnamed.PendingGrantDao

abstract class GrammarRoomDatabase : RoomDatabase() {
    abstract fun historyDao(): HistoryDao
    abstract fun pendingGrantDao(): PendingGrantDao

    companion object {
        @Volatile
        @JvmField
        var instance: GrammarRoomDatabase? = null

        @JvmField
        val MIGRATION_1_2 = Migration2(1, 2, 10)

        @JvmField
        val MIGRATION_2_3 = Migration2(2, 3, 11)
    }
}
