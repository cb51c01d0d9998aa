/*
 * Provides one shared Room database for the process, holding the histories table. It is built the
 * first time getInstance is called and reused after that. It opens in write-ahead logging mode
 * with a four-thread query executor. A version 1 to 2 migration adds the two indexes that the
 * version 2 schema expects on files created earlier.
 */
package ai.fenribex.grammargpt.data.databases

import ai.fenribex.grammargpt.models.HistoryAction
import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import java.util.concurrent.Executors
import unnamed.HistoryDao

@Database(entities = [HistoryAction::class], version = 2, exportSchema = false)
abstract class GrammarRoomDatabase : RoomDatabase() {
    abstract fun historyDao(): HistoryDao

    companion object {
        @Volatile
        private var INSTANCE: GrammarRoomDatabase? = null

        /**
         * IF NOT EXISTS lets these statements succeed on a file that already has the indexes. The
         * index names and columns must match those checked in the open delegate's schema
         * validation, or an upgraded file fails validation on open.
         */
        private val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("CREATE INDEX IF NOT EXISTS `index_histories_action` ON `histories` (`action`)")
                database.execSQL("CREATE INDEX IF NOT EXISTS `index_histories_id` ON `histories` (`id`)")
            }
        }

        fun getInstance(context: Context): GrammarRoomDatabase {
            INSTANCE?.let { return it }
            return synchronized(this) {
                // Checked again under the lock because another thread may have built the instance
                // between the first check and taking the lock. Without this second check, two
                // databases could be opened on the same file.
                INSTANCE?.let { return it }
                // The application context is passed so the long-lived singleton holds no reference
                // to a shorter-lived context.
                val instance = Room.databaseBuilder(
                    context.applicationContext,
                    GrammarRoomDatabase::class.java,
                    "grammar_gpt_database"
                )
                    .addMigrations(MIGRATION_1_2)
                    .setJournalMode(JournalMode.WRITE_AHEAD_LOGGING)
                    .setQueryExecutor(Executors.newFixedThreadPool(4))
                    .build()
                INSTANCE = instance
                instance
            }
        }
    }
}
