package unnamed

import android.database.DatabaseErrorHandler
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import android.util.Pair
import java.io.IOException

/** Handler that deletes the database if it is corrupted. */
class DatabaseCorruptionHandler(
    val deleter: Pt,
    val connectionFactory: IV
) : DatabaseErrorHandler {
    override fun onCorruption(database: SQLiteDatabase) {
        val dbObj = Dv0.l(connectionFactory, database)
        dbObj.toString()
        val rawDb = dbObj.a
        if (!rawDb.isOpen) {
            // The database is already closed, delete the main file
            rawDb.path?.let {
                Pt.c(it)
            }
            return
        }
        // Stays null if listing fails, which makes the finally block delete only the main file.
        var attachedDbs: List<Pair<String, String>>? = null
        try {
            // Get the attached database list before closing
            try {
                attachedDbs = rawDb.attachedDbs
            } catch (e: SQLiteException) {
                // No way to get attached databases.
            }
            try {
                // Close before deleting so no open connection still points at the removed files.
                dbObj.close()
            } catch (e: IOException) {
                // Close is not expected to throw
            }
        } finally {
            // Runs in finally, so deletion happens even if close throws something other than
            // IOException.
            if (attachedDbs != null) {
                for (p in attachedDbs) {
                    Pt.c(p.second)
                }
            } else {
                rawDb.path?.let {
                    Pt.c(it)
                }
            }
        }
    }
}
