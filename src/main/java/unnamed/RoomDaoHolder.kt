/*
 * Holds the given database handle plus its own converter, built as AppContextProvider(1).
 */
package unnamed

class RoomDaoHolder(@JvmField val db: androidx.room.f) {
    @JvmField
    val converter = AppContextProvider(1)
}
