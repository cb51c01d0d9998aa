package unnamed

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

/**
 * The hand-written schema steps of GrammarRoomDatabase: variant 10 adds the histories indices
 * (1 to 2), variant 11 adds the credit tables (2 to 3).
 */
class Migration2(startVersion: Int, endVersion: Int, private val variant: Int) : Migration(startVersion, endVersion) {
    override fun migrate(connection: SQLiteConnection) {
        if (variant == 10) {
            connection.execSQL("CREATE INDEX IF NOT EXISTS `index_histories_action` ON `histories` (`action`)")
            connection.execSQL("CREATE INDEX IF NOT EXISTS `index_histories_id` ON `histories` (`id`)")
        } else {
            connection.execSQL("CREATE TABLE IF NOT EXISTS `credit_transactions` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` TEXT NOT NULL, `amount` INTEGER NOT NULL, `feature` TEXT NOT NULL, `created_at` INTEGER NOT NULL)")
            connection.execSQL("CREATE INDEX IF NOT EXISTS `index_credit_transactions_created_at` ON `credit_transactions` (`created_at` DESC)")
            connection.execSQL("CREATE INDEX IF NOT EXISTS `index_credit_transactions_feature` ON `credit_transactions` (`feature`)")
            connection.execSQL("CREATE TABLE IF NOT EXISTS `pending_grants` (`purchase_token` TEXT NOT NULL, `order_id` TEXT NOT NULL, `amount` INTEGER NOT NULL, `feature` TEXT NOT NULL, `created_at` INTEGER NOT NULL, PRIMARY KEY(`purchase_token`))")
            connection.execSQL("CREATE INDEX IF NOT EXISTS `index_pending_grants_feature` ON `pending_grants` (`feature`)")
            connection.execSQL("CREATE INDEX IF NOT EXISTS `index_pending_grants_created_at` ON `pending_grants` (`created_at` DESC)")
        }
    }
}
