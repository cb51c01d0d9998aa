/*
 * Converts java.util.Date to and from JSON strings for Gson. Writing emits UTC with milliseconds,
 * or JSON null for a null date. Reading accepts JSON null, bare epoch numbers and four ISO-style
 * patterns tried in turn, and returns null instead of throwing when nothing matches. Every use of
 * a formatter is synchronized on the adapter, because SimpleDateFormat instances keep mutable
 * parse state.
 */
package ai.fenribex.grammargpt.core.common.model

import co.solvaza.library.extension.logException
import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.io.IOException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class ImprovedDateTypeAdapter : TypeAdapter<Date?>() {


    /**
     * Both UTC patterns set the zone explicitly, because the quoted 'Z' in these patterns is
     * literal text, not an offset the parser reads.
     */
    private val secondsUtcFormat =
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }


    private val millisUtcFormat =
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }


    /**
     * No zone is set here: the XXX field reads the offset, such as +02:00 or Z, from the string
     * itself.
     */
    private val offsetSecondsFormat =
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US)

    private val offsetMillisFormat =
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.US)

    @Throws(IOException::class)
    override fun write(writer: JsonWriter, date: Date?) {
        synchronized(this) {
            if (date != null) {
                writer.value(millisUtcFormat.format(date))
            } else {
                writer.nullValue()
            }
        }
    }

    @Throws(IOException::class)
    override fun read(reader: JsonReader): Date? {

        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
            return null
        }

        val dateStringFromJson = reader.nextString()

        synchronized(this) {
            val dateString = dateStringFromJson.trim()

            // Plain numbers are epoch timestamps in seconds (up to 10 digits) or milliseconds.
            if (dateString.matches(Regex("^[0-9]+(\\.[0-9]+)?$"))) {
                try {

                    val dateStringWithoutFracPart = dateString.substringBefore('.')


                    val epochValue = dateStringWithoutFracPart.toLong()


                    // Ten digits or fewer counts as seconds, so "1700000000" becomes 1700000000000
                    // ms, while a 13-digit value is taken as milliseconds already. For "12.9" only
                    // 12 is kept, giving 12000.
                    val timestampMillis = if (dateStringWithoutFracPart.length <= 10) {

                        epochValue * 1000

                    } else {

                        epochValue
                    }

                    return Date(timestampMillis)
                } catch (_: Exception) {

                }
                // Reached when toLong fails, for example on more than 19 digits. A numeric string
                // is never tried against the text formats.
                return null
            }


            val formatsToTry = listOf(
                millisUtcFormat,
                secondsUtcFormat,
                offsetMillisFormat,
                offsetSecondsFormat
            )

            for (format in formatsToTry) {
                try {
                    return format.parse(dateString)
                } catch (_: ParseException) {
                    // Ignore and try the next format.
                }
            }

            // Log if no format worked and return null.
            val e = ParseException("Unparseable date: $dateString", 0)
            // An unmatched string is logged and read as null, so one bad date does not abort the
            // whole Gson parse.
            e.logException()
            return null
        }
    }

    companion object {

        val FACTORY: TypeAdapterFactory = object : TypeAdapterFactory {
            override fun <T : Any> create(gson: Gson, typeToken: TypeToken<T>): TypeAdapter<T>? {
                // Matches only the exact Date class. Returning null lets Gson fall back to its
                // other adapters, and each call builds a fresh adapter with its own formatters and
                // lock.
                return if (typeToken.rawType == Date::class.java) {
                    ImprovedDateTypeAdapter() as TypeAdapter<T>
                } else {
                    null
                }
            }
        }
    }
}
