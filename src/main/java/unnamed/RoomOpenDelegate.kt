package unnamed

import android.database.sqlite.SQLiteDatabase

import java.io.File

/**
 * The no-arg constructor starts with no flags and type 0, so toString uses the default form.
 */
@Suppress("UNUSED_ANONYMOUS_PARAMETER")
abstract class RoomOpenDelegate(var flags: Int, val type: Int) {

    constructor() : this(0, 0)

    /**
     * @param db The database.
     */
    open fun onConfigure(db: Ts0) {}

    /**
     * @param db The database.
     */
    abstract fun onCreate(db: Ts0)

    /**
     * @param db The database.
     */
    abstract fun onOpen(db: Ts0)

    abstract fun resetState()

    /**
     * @param db The database.
     */
    abstract fun dropAllTables(db: Ts0)

    /**
     * @param db         The database.
     * @param oldVersion The old database version.
     * @param newVersion The new database version.
     */
    abstract fun onUpgrade(db: Ts0, oldVersion: Int, newVersion: Int)

    /**
     * @param db         The database.
     */
    abstract fun onPreMigrate(db: Ts0)

    /**
     * @param db         The database.
     */
    abstract fun onPostMigrate(db: Ts0)

    /**
     * @param db         The database.
     * @param oldVersion The old database version.
     * @param newVersion The new database version.
     */
    abstract fun onDowngrade(db: Ts0, oldVersion: Int, newVersion: Int)

    /**
     * @param db The database.
     */
    abstract fun validateSchema(
        db: Ts0
    ): Cursor2

    fun addFlags(flag: Int) {
        flags = flags or flag
    }

    fun hasFlags(flag: Int): Boolean {
        // True only if every bit of flag is set; for example, flags 0b0110 has 0b0100 but not
        // 0b0101. A flag of 0 always returns true.
        return flags and flag == flag
    }

    override fun toString(): String {
        // Only TYPE_JAVA renders the flags as four characters.
        return if (this.type == TYPE_JAVA) {
            flags.fourCcToString()
        }
        else super.toString()
    }

    companion object {
        const val TYPE_JAVA = 1

        fun deleteDatabase(path: String) {
            // In-memory paths (":memory:" in any case) and blank paths are skipped, so no file is
            // deleted for them.
            if (path.contains(":memory:", true)) {
                return
            }

            val trimmedLength = path.trim { it <= ' ' }.length

            if (trimmedLength == 0) {
                return
            }

            try {
                // Exceptions from the delete are swallowed, so this call does not throw them.
                SQLiteDatabase.deleteDatabase(File(path))
            } catch (_: Exception) {
            }
        }

        // Each byte of the value, high to low, as one character
        fun Int.fourCcToString(): String {
            // For example, 0x41424344 gives "ABCD".
            return StringBuilder()
                .append((this shr 24 and 0xff).toChar())
                .append((this shr 16 and 0xff).toChar())
                .append((this shr 8 and 0xff).toChar())
                .append((this and 0xff).toChar())
                .toString()
        }
    }
}
