/*
 * Pairs a Room database with an `AppContextProvider` built with argument 2.
 */
package unnamed

import androidx.room.RoomDatabase

class DaoHolder(__db: RoomDatabase) {
    val db: RoomDatabase = __db
    val contextProvider = AppContextProvider(2)
}
