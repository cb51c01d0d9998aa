/*
 * Gson adapter for java.util.Date that reads several text forms and writes one. read tries these
 * forms in order: epoch milliseconds, a medium date-time in Traditional Chinese, the same in US
 * English, and finally ISO-8601 in UTC. If all of them fail, it logs and returns null instead of
 * throwing. write always emits the UTC ISO form, so values written here read back through the last
 * branch. DateFormat is not thread-safe, so both methods lock on the adapter, and FACTORY hands
 * out a fresh adapter for each Date request.
 */
package co.solvaza.library.managers

import co.solvaza.library.extension.ExtensionUtils
import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.io.IOException
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class ImprovedDateTypeAdapter : TypeAdapter<Date?>() {
    @JvmField
    val usDateTimeFormat: DateFormat = DateFormat.getDateTimeInstance(
        DateFormat.MEDIUM,
        DateFormat.MEDIUM,
        Locale.US,
    )
    @JvmField
    val traditionalChineseFormat: DateFormat = DateFormat.getDateTimeInstance(
        DateFormat.MEDIUM,
        DateFormat.MEDIUM,
        Locale.TRADITIONAL_CHINESE,
    )
    @JvmField
    val isoFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).apply {
        timeZone = TimeZone.getTimeZone("UTC")
    }

    @Throws(IOException::class)
    override fun read(`in`: JsonReader): Date? {
        // A JSON null is consumed and read as null; nextString below also accepts a JSON number
        // and returns its text.
        if (`in`.peek() === JsonToken.NULL) {
            `in`.nextNull()
            return null
        }

        val date = `in`.nextString()
        synchronized(this) {
            return try {
                // Every dot is dropped, so "1700000000.000" becomes 1700000000000 ms and "1.5"
                // becomes 15 ms. Any exception here, such as NumberFormatException, moves on to
                // the locale formats.
                Date(date.replace(".", "").toLong())
            } catch (e: Exception) {
                try {
                    traditionalChineseFormat.parse(date)
                } catch (e: ParseException) {
                    try {
                        usDateTimeFormat.parse(date)
                    } catch (e: ParseException) {
                        try {
                            isoFormat.parse(date)
                        } catch (e: ParseException) {
                            // Only the final ISO failure is logged.
                            ExtensionUtils.logException(e)
                            null
                        }
                    }
                }
            }
        }
    }

    @Throws(IOException::class)
    override fun write(out: JsonWriter, value: Date?) {
        synchronized(this) {
            if (value != null) {
                out.value(isoFormat.format(value))
            } else {
                out.nullValue()
            }
        }
    }

    companion object {
        val FACTORY: TypeAdapterFactory = object : TypeAdapterFactory {
            @Suppress("UNCHECKED_CAST")
            override fun <T> create(gson: Gson, typeToken: TypeToken<T>): TypeAdapter<T>? {
                return if (typeToken.rawType == Date::class.java) {
                    ImprovedDateTypeAdapter() as TypeAdapter<T>
                } else {
                    null
                }
            }
        }
    }
}
