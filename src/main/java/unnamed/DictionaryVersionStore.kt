package unnamed

import android.content.Context
import com.android.ngram_text_prediction.database.EnDictionaryDatabaseHelper
import com.android.ngram_text_prediction.database.EnNgramDictionaryDatabaseHelper

/**
 * Data versions of the prediction databases, kept in the preferences file named after the
 * package. A missing value reads as -1, so a fresh install is below every data version.
 */
object DictionaryVersionStore {
    fun getEnDictionaryDataVersion(context: Context): Int =
        context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
            .getInt(EnDictionaryDatabaseHelper.INT_PREFS_DICTIONARY_DATA_VERSION, -1)

    fun getEnNgramDataVersion(context: Context): Int =
        context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
            .getInt(EnNgramDictionaryDatabaseHelper.INT_PREFS_NGRAM_DATA_VERSION, -1)
}
