package unnamed

import ai.fenribex.grammargpt.core.database.dao.HistoryDao_Impl
import ai.fenribex.grammargpt.core.database.dao.PendingGrantDao_Impl
import androidx.room.RoomDatabase

/** Creates the DAO numbered [index] of GrammarRoomDatabase_Impl on first use: 1 history, 2 pending grants. */
class DaoInitializer(private val db: RoomDatabase, private val index: Int) : () -> Any? {
    override fun invoke(): Any? = when (index) {
        1 -> HistoryDao_Impl(db)
        2 -> PendingGrantDao_Impl(db)
        else -> throw IllegalArgumentException("No DAO $index")
    }
}
