/*
 * Turns JSON strings into java.util.Date and writes Date values back as text. read skips JSON
 * null, then hands the string to deserializeToDate. That method first tries whole-number epoch
 * values and then four ISO-8601 patterns, in a fixed order. write always uses the UTC millisecond
 * pattern. The four SimpleDateFormat fields belong to one adapter instance, and SimpleDateFormat
 * is not thread-safe. So the methods that use them are @Synchronized.
 */
package ai.fenribex.grammargpt.models

import co.solvaza.library.extension.m
import co.solvaza.library.extension.y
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

/**
 * Forgiving GSON adapter that turns several date formats into a java.util.Date.
 */
class ImprovedDateTypeAdapter : TypeAdapter<Date>() {

    companion object {
        /** Factory that supplies this adapter for java.util.Date types */
        val FACTORY: TypeAdapterFactory = object : TypeAdapterFactory {
            @Suppress("UNCHECKED_CAST")
            override fun <T> create(gson: Gson, typeToken: TypeToken<T>): TypeAdapter<T>? {
                // The match is on the exact raw type, so subclasses of Date are not handled here.
                // Returning null lets Gson ask its other factories.
                if (typeToken.rawType != Date::class.java) return null
                val adapter = ImprovedDateTypeAdapter()
                // The cast holds because this point is reached only when T is Date.
                return m(adapter) as TypeAdapter<T>
            }
        }
    }

    // The 'Z' parsers are pinned to UTC; the offset parsers read the zone from the input
    private val isoNoMillisZ = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).apply {
        timeZone = TimeZone.getTimeZone("UTC")
    }
    private val isoMillisZ = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply {
        timeZone = TimeZone.getTimeZone("UTC")
    }
    /**
     * XXX reads offsets such as +02:00 or Z, and the offset sets the instant.
     */
    private val isoNoMillisOffset = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US)
    private val isoMillisOffset   = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.US)

    /**
     * Locks the adapter, because the shared formatters hold parse state.
     */
    @Synchronized
    private fun deserializeToDate(raw: String): Date? {
        val v = raw.trim()

        // Pure epoch (ms or s)
        if (v.matches(Regex("^[0-9]+(\\.[0-9]+)?$"))) {
            return try {
                val dotIndex = v.indexOf('.')
                // Any fraction is dropped. For example, "1700000000.5" becomes base "1700000000".
                val base = if (dotIndex >= 0) v.substring(0, dotIndex) else v
                val longValue = base.toLong()
                // Ten or fewer digits count as seconds, so 1700000000 becomes 1700000000000 ms.
                // Thirteen digits are taken as milliseconds. Too many digits for a Long make
                // toLong throw, and the catch returns null.
                val ms = if (base.length <= 10) longValue * 1000L else longValue
                Date(ms)
            } catch (_: Exception) {
                null
            }
        }

        // Try formats in order
        for (fmt in arrayOf(isoMillisZ, isoNoMillisZ, isoMillisOffset, isoNoMillisOffset)) {
            try { return fmt.parse(v) } catch (_: ParseException) { /* try next */ }
        }
        // y receives the failure. If it returns, the field ends up null.
        y(ParseException("Unparseable date: $v", 0))
        return null
    }

    @Throws(IOException::class)
    override fun read(`in`: JsonReader): Date? {
        // The null token must be consumed, or the reader stays on it.
        if (`in`.peek() == JsonToken.NULL) {
            `in`.nextNull()
            return null
        }
        // Gson's nextString also accepts JSON numbers, so an unquoted epoch value reaches the
        // numeric branch.
        return deserializeToDate(`in`.nextString())
    }

    @Synchronized
    @Throws(IOException::class)
    override fun write(out: JsonWriter, value: Date?) {
        // A null Date is written as JSON null.
        if (value == null) {
            out.nullValue()
            return
        }
        // Always write ISO-8601 with millis in UTC
        out.value(isoMillisZ.format(value))
    }
}
