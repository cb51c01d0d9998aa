package com.android.ngram_text_prediction.database

import android.content.Context
import android.database.Cursor
import io.requery.android.database.sqlite.SQLiteDatabase
import unnamed.BiGramEntry
import unnamed.DictionaryVersionStore
import unnamed.FourGramEntry
import unnamed.TriGramEntry
import unnamed.UniGramEntry
import java.util.LinkedList

/**
 * Queries over the n-gram tables of predictor.db. Each query method returns a list instead of
 * throwing: any exception is caught and the rows read before it are returned, which may be none.
 */
class EnNgramDictionaryDatabaseHelper(
    context: Context
) : SQLiteOpenHelper(
    context, DB_NAME, DB_VERSION
) {
    companion object {
        /**
         * The is the name of the SQLite database file
         */
        private var DB_NAME = "predictor.db"

        /**
         * Get db file name.
         *
         */
        fun getDbName() = DB_NAME

        /**
         * A tag for log.
         */
        public const val LOG_NGRAM_DB = "LOG_NGRAM_DB"

        /**
         * DB version.
         *
         */
        const val DB_VERSION = 1

        /**
         * Data version for updating database.
         */
        const val DATA_VERSION = 1

        /**
         * SharedPreference key for stored data version.
         *
         */
        public const val INT_PREFS_NGRAM_DATA_VERSION = "INT_PREFS_NGRAM_DATA_VERSION"
    }

    /**
     * No tables are created here.
     */
    override fun onCreate(db: SQLiteDatabase?) {
    }

    /**
     * No upgrade steps.
     */
    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
    }


    /**
     * This will be called to force update the database.
     */
    override fun forceUpdateDatabase(): Boolean {
        // True only while the stored n-gram data version is below DATA_VERSION; raising
        // DATA_VERSION makes this true again.
        return DATA_VERSION > DictionaryVersionStore.getEnNgramDataVersion(context)
    }

    /**
     * The is the name in assets for copying SQLite database file.
     */
    override fun prepopulateDbFileName() = DB_NAME

    override fun databaseName() = DB_NAME

    /**
     * Get predicted 2-gram words.
     *
     * @param selection A filter declaring which rows to return,
     * formatted as an SQL WHERE clause (excluding the WHERE itself).
     * @param whereArgs You may include ?s in selection, which will be replaced by
     * the values from whereArgs, in order that they appear in the selection.
     * The values will be bound as Strings.
     * @param orderBy How to order the rows, formatted as an SQL ORDER BY clause
     * (excluding the ORDER BY itself).
     * @param limit Limiting the number of returned records.
     * @return List of matching entries
     */
    fun predictBiGramWords(selection: String, whereArgs: Array<String>, orderBy: String, limit: String?): List<BiGramEntry> {
        val result = LinkedList<BiGramEntry>()
        val myDB = readableDatabase
        var cursor: Cursor? = null
        try {
            // selection and orderBy are inserted as SQL text, so values must go through ?
            // placeholders in whereArgs, where they are bound as strings. A null limit returns
            // every matching row.
            cursor = myDB.query("BI_GRAM_MODEL", null, selection, whereArgs, null, null, orderBy, limit)
            if (cursor == null) {
                return emptyList()
            }
            // On an empty result moveToFirst() is false, so the first column read throws and the
            // catch returns the empty list.
            cursor.moveToFirst()

            do {
                // Column indexes are looked up for each row; a missing column throws and ends the
                // loop with the rows gathered so far.
                val firstWordIndex = cursor.getColumnIndexOrThrow("FIRST_WORD")
                val secondWordIndex = cursor.getColumnIndexOrThrow(("SECOND_WORD"))
                val frequencyIndex = cursor.getColumnIndexOrThrow(("FREQUENCY"))
                val firstWord = cursor.getString(firstWordIndex)
                val secondWord = cursor.getString(secondWordIndex)
                val frequency = cursor.getLong(frequencyIndex)
                result.add(BiGramEntry(firstWord = firstWord, secondWord = secondWord, frequency = frequency))
            } while (cursor.moveToNext())
        } catch (e: Exception) {
            e.message
        } finally {
            cursor?.close()
        }
        return result
    }

    /**
     * Get predicted 3-gram words.
     *
     * @param selection A filter declaring which rows to return,
     * formatted as an SQL WHERE clause (excluding the WHERE itself).
     * @param whereArgs You may include ?s in selection, which will be replaced by
     * the values from whereArgs, in order that they appear in the selection.
     * The values will be bound as Strings.
     * @param orderBy How to order the rows, formatted as an SQL ORDER BY clause
     * (excluding the ORDER BY itself).
     * @param limit Limiting the number of returned records.
     * @return List of matching entries
     */
    fun predictTriGramWords(selection: String, whereArgs: Array<String>, orderBy: String, limit: String?): List<TriGramEntry> {
        val result = LinkedList<TriGramEntry>()
        val myDB = readableDatabase
        var cursor: Cursor? = null
        try {
            // Same contract as predictBiGramWords, with a THIRD_WORD column read as well.
            cursor = myDB.query("TRI_GRAM_MODEL", null, selection, whereArgs, null, null, orderBy, limit)
            if (cursor == null) {
                return emptyList()
            }
            // On an empty result the first read throws and the empty list is returned.
            cursor.moveToFirst()

            do {
                val firstWordIndex = cursor.getColumnIndexOrThrow("FIRST_WORD")
                val secondWordIndex = cursor.getColumnIndexOrThrow(("SECOND_WORD"))
                val thirdWordIndex = cursor.getColumnIndexOrThrow(("THIRD_WORD"))
                val frequencyIndex = cursor.getColumnIndexOrThrow(("FREQUENCY"))
                val firstWord = cursor.getString(firstWordIndex)
                val secondWord = cursor.getString(secondWordIndex)
                val thirdWord = cursor.getString(thirdWordIndex)
                val frequency = cursor.getLong(frequencyIndex)
                result.add(TriGramEntry(firstWord = firstWord, secondWord = secondWord, thirdWord = thirdWord, frequency = frequency))
            } while (cursor.moveToNext())
        } catch (e: Exception) {
            e.message
        } finally {
            cursor?.close()
        }
        return result
    }

    /**
     * Get predicted 4-gram words.
     *
     * @param selection A filter declaring which rows to return,
     * formatted as an SQL WHERE clause (excluding the WHERE itself).
     * @param whereArgs You may include ?s in selection, which will be replaced by
     * the values from whereArgs, in order that they appear in the selection.
     * The values will be bound as Strings.
     * @param orderBy How to order the rows, formatted as an SQL ORDER BY clause
     * (excluding the ORDER BY itself).
     * @param limit Limiting the number of returned records.
     * @return List of matching entries
     */
    fun predictFourGramWords(selection: String, whereArgs: Array<String>, orderBy: String, limit: String?): List<FourGramEntry> {
        val result = LinkedList<FourGramEntry>()
        val myDB = readableDatabase
        var cursor: Cursor? = null
        try {
            // Same contract as predictBiGramWords, with THIRD_WORD and FOURTH_WORD columns read as
            // well.
            cursor = myDB.query("FOUR_GRAM_MODEL", null, selection, whereArgs, null, null, orderBy, limit)
            if (cursor == null) {
                return emptyList()
            }
            // On an empty result the first read throws and the empty list is returned.
            cursor.moveToFirst()

            do {
                val firstWordIndex = cursor.getColumnIndexOrThrow("FIRST_WORD")
                val secondWordIndex = cursor.getColumnIndexOrThrow(("SECOND_WORD"))
                val thirdWordIndex = cursor.getColumnIndexOrThrow(("THIRD_WORD"))
                val fourthWordIndex = cursor.getColumnIndexOrThrow(("FOURTH_WORD"))
                val frequencyIndex = cursor.getColumnIndexOrThrow(("FREQUENCY"))
                val firstWord = cursor.getString(firstWordIndex)
                val secondWord = cursor.getString(secondWordIndex)
                val thirdWord = cursor.getString(thirdWordIndex)
                val fourthWord = cursor.getString(fourthWordIndex)
                val frequency = cursor.getLong(frequencyIndex)
                result.add(FourGramEntry(firstWord = firstWord, secondWord = secondWord,
                    thirdWord = thirdWord, fourthWord = fourthWord, frequency = frequency))
            } while (cursor.moveToNext())
        } catch (e: Exception) {
            e.message
        } finally {
            cursor?.close()
        }
        return result
    }

    /**
     * Get predicted uni-gram words.
     *
     * @param selection (Optional) A filter declaring which rows to return,
     * formatted as an SQL WHERE clause (excluding the WHERE itself).
     * Passing null will return all rows for the given table.
     * @param whereArgs You may include ?s in selection, which will be replaced by
     * the values from whereArgs, in order that they appear in the selection.
     * The values will be bound as Strings.
     * @param orderBy How to order the rows, formatted as an SQL ORDER BY clause
     * (excluding the ORDER BY itself). Passing null will use the default sort order,
     * which may be unordered.
     * @param limit Limiting the number of returned records.
     * @return List of matching entries
     */
    fun predictUniGramWords(selection: String?, whereArgs: Array<String>, orderBy: String?, limit: String?): List<UniGramEntry> {
        val result = LinkedList<UniGramEntry>()
        val myDB = readableDatabase
        var cursor: Cursor? = null
        try {
            // A null selection returns every row and a null orderBy leaves the order unspecified.
            // Each row must carry WORLD and FREQUENCY columns, or the first lookup throws and the
            // list stays empty.
            cursor = myDB.query("UNI_GRAM_MODEL", null, selection, whereArgs, null, null, orderBy, limit)
            if (cursor == null) {
                return emptyList()
            }
            // On an empty result the first read throws and the empty list is returned.
            cursor.moveToFirst()

            do {
                val worldIndex = cursor.getColumnIndexOrThrow("WORLD")
                val frequencyIndex = cursor.getColumnIndexOrThrow(("FREQUENCY"))
                val world = cursor.getString(worldIndex)
                val frequency = cursor.getLong(frequencyIndex)
                result.add(UniGramEntry(world = world,frequency = frequency))
            } while (cursor.moveToNext())
        } catch (e: Exception) {
            e.message
        } finally {
            cursor?.close()
        }
        return result
    }



}
