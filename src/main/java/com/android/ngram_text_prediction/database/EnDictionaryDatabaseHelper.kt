/*
 * Serves an English word table for prefix completion, adding words, raising word frequency and
 * spelling correction. The overrides supply the file name, the asset name and a force-update
 * check. The force-update check compares DATA_VERSION with the version held in
 * DictionaryVersionStore. The query and update methods go through the helper's readableDatabase or
 * writableDatabase. openDataBase keeps a separate handle, which close releases. FREQUENCY, raised
 * by selectWord, orders completions and weights corrections.
 */
package com.android.ngram_text_prediction.database

import android.content.Context
import android.database.Cursor
import android.database.SQLException
import io.requery.android.database.sqlite.SQLiteDatabase
import unnamed.DictionaryVersionStore
import unnamed.EditDistance
import java.util.LinkedList
import kotlin.math.ln
import kotlin.math.max

class EnDictionaryDatabaseHelper(context: Context) :
    SQLiteOpenHelper(context, DB_NAME, DB_VERSION) {

    companion object {
        /**
         * The is the name of the SQLite database file
         */
        private var DB_NAME = "en.db"

        /**
         * Get db file name.
         *
         */
        fun getDbName() = DB_NAME

        /**
         * A tag for log.
         */
        public const val LOG_DICTIONARY_DB = "LOG_DICTIONARY_DB"

        /**
         * DB version.
         *
         */
        const val DB_VERSION = 1

        /**
         * Data version for updating database.
         */
        const val DATA_VERSION = 2

        /**
         * SharedPreference key for stored data version.
         *
         */
        public const val INT_PREFS_DICTIONARY_DATA_VERSION = "INT_PREFS_DICTIONARY_DATA_VERSION"
        
        /**
         * Table name.
         */
        public const val TB_EN_DICTIONARY = "enDictionary"
    }

    /**
     * Query db.
     */
    private var myDB: SQLiteDatabase? = null

    /**
     * Path of db.
     */
    private var dbPath: String? = null

    init {
        // Resolves where the platform keeps DB_NAME; openDataBase opens this path.
        dbPath = context.getDatabasePath(DB_NAME).path
    }

    /**
     * A method to close the db.
     */
    @Synchronized
    override fun close() {
        // myDB is set only by openDataBase; if that never ran, only the base close runs.
        if (myDB != null) {
            myDB!!.close()
        }
        super.close()
    }

    /**
     * No tables are created here.
     */
    override fun onCreate(db: SQLiteDatabase) {
    }

    /**
     * No upgrade steps.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }

    /**
     * This will be called to force update the database.
     */
    override fun forceUpdateDatabase(): Boolean {
        // True while the stored data version is below 2. For example, stored 1 gives 2 > 1, true;
        // stored 2 gives false.
        return DATA_VERSION > DictionaryVersionStore.getEnDictionaryDataVersion(context)
    }

    /**
     * The is the name in assets for copying SQLite database file.
     */
    override fun prepopulateDbFileName() = DB_NAME

    override fun databaseName() = DB_NAME

    @Throws(SQLException::class)
    fun openDataBase() {
        dbPath?.let {
            // Opens the file directly, apart from the handles the query methods use.
            myDB = SQLiteDatabase.openDatabase(dbPath!!, null, 2)
        }
    }

    /**
     * Get predicted words.
     *
     */
    fun predictCurrentWord(number: Int, word: String): List<String> {
        val result: MutableList<String> = LinkedList()
        val myDB = readableDatabase
        var cursor: Cursor? = null
        try {
            // The pattern "$word%" keeps names starting with the prefix, and NAME != ? drops the
            // typed word itself. Rows come most frequent first, capped at number.
            cursor = myDB.rawQuery(
                "SELECT DISTINCT NAME FROM $TB_EN_DICTIONARY WHERE NAME LIKE ? AND NAME != ? ORDER BY FREQUENCY DESC LIMIT " + number,
                arrayOf("$word%", word)
            )
            if (cursor != null) {
                // With no rows, getString throws, the catch swallows it and the list returned is
                // empty.
                cursor.moveToFirst()
                do {
                    val name: String = cursor.getString(0)
                    result.add(name)
                } while (cursor.moveToNext())
            }
        } catch (e: Exception) {
            e.message
        } finally {
            cursor?.close()
        }
        return result
    }

    /**
     * Add a word to db.
     *
     */
    fun addWord(word: String) {
        val myDB = writableDatabase
        try {
            val insertQuery =
                "INSERT INTO $TB_EN_DICTIONARY (_id, ID, NAME, FREQUENCY) VALUES (null, null, ?, 1)"
            // A new word starts with FREQUENCY 1; the code does not check whether it already
            // exists.
            myDB.execSQL(insertQuery, arrayOf<Any?>(word))
        } catch (e: Exception) {
            e.message
        }
        // The writable handle is closed after every call, so each later call opens it again.
        myDB.close()
    }

    /**
     * Add frequency to word.
     *
     */
    fun selectWord(word: String) {
        val myDB = writableDatabase
        try {
            // Raises every row whose NAME equals word; an unknown word changes nothing.
            val updateQuery = "UPDATE $TB_EN_DICTIONARY SET FREQUENCY=FREQUENCY+1 WHERE NAME=?"
            myDB.execSQL(updateQuery, arrayOf<Any?>(word))
        } catch (e: Exception) {
            e.message
        }
        myDB.close()
    }

    /**
     * Suggest the closest known word for a word, or null if the word is known
     * or no word is close enough.
     */
    fun correctCurrentWord(word: String?): String? {
        val matchesDiffMap = LinkedHashMap<String, Int>()
        val myDB = readableDatabase

        // Null words and words under three characters get no correction.
        if (word == null || word.length < 3) return null

        try {
            val firstCharacter = word.firstOrNull() ?: return null
            // Candidates are limited to words sharing the first character.
            myDB.rawQuery(
                "SELECT NAME, FREQUENCY FROM $TB_EN_DICTIONARY WHERE NAME LIKE ?",
                arrayOf("$firstCharacter%")
            ).use { cursor: Cursor ->
                val nameColumnIndex = cursor.getColumnIndexOrThrow("NAME")
                val frequencyColumnIndex =
                    try {
                        cursor.getColumnIndexOrThrow("FREQUENCY")
                    } catch (_: Exception) {
                        0
                    }
                while (cursor.moveToNext()) {
                    // For a repeated name, the later row's frequency replaces the earlier one.
                    matchesDiffMap[cursor.getString(nameColumnIndex)] = cursor.getInt(frequencyColumnIndex)
                }
            }
        } catch (e: Exception) {
            e.message
        }

        // An exact match means the word is known, so no correction is offered.
        if (matchesDiffMap.containsKey(word)) return null

        val searchLength = word.length
        // Only candidates at least as long as the typed word are kept.
        val filteredByLength = matchesDiffMap.filter { it.key.length >= searchLength }

        val matchesDiffMapWithDistInfo = LinkedHashMap<String, Triple<Int, Int, Double>>()

        for ((key, value) in filteredByLength) {
            val distance = EditDistance.distance(key, word)
            // Score is ln(frequency + 1) / (distance + 1). For example, distance 1 and frequency
            // 100 give 4.615 / 2 ≈ 2.31, so nearer and more common words rank higher.
            val frequencyWithDist = 1.0 / (distance + 1) * ln(value + 1.0)

            matchesDiffMapWithDistInfo[key] = Triple(distance, value, frequencyWithDist)
        }

        // Allowed distance is max(2, length / 3). For example, a 5-letter word allows 2 and a
        // 9-letter word allows 3.
        val filteredByDistance = matchesDiffMapWithDistInfo.filter { it.value.first <= max(2, searchLength / 3) }.toMap()

        // Returns the highest-scoring key, the first one in map order on a tie, or null when no
        // candidate survives.
        return filteredByDistance.maxByOrNull { it.value.third }?.takeIf { filteredByDistance.isNotEmpty() }?.key

    }

}
