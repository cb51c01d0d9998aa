/*
 * Gives "en.db" to its superclass through both d() and k(), and leaves onCreate and onUpgrade
 * empty. Through h() it reports the stored dictionary data as outdated until a version saved in
 * shared preferences reaches DATABASE_VERSION.
 */
package unnamed

import android.content.Context

import io.requery.android.database.sqlite.SQLiteDatabase

/**
 * English dictionary database ("en.db").
 */
class EnglishDictionaryDatabase(context: Context?, databaseName: String?) :
    com.android.ngram_text_prediction.database.a(context, databaseName) {
    override fun d(): String {
        return "en.db"
    }

    @Synchronized
    override fun close() {
        super.close()
    }

    override fun onCreate(db: SQLiteDatabase) {}

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }

    override fun k(): String {
        return "en.db"
    }

    override fun h(): Boolean {
        val context = a
        val preferences = context.getSharedPreferences(context.packageName, 0)
        // A missing key gives -1, so with DATABASE_VERSION 2 a first run returns true, while a
        // stored 2 returns false.
        val storedDataVersion = preferences?.getInt("INT_PREFS_DICTIONARY_DATA_VERSION", -1) ?: -1
        return DATABASE_VERSION > storedDataVersion
    }

    companion object {
        private const val DATABASE_VERSION = 2
    }
}
