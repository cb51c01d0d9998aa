/*
 * Builds GmtDateTime values either from separate date and time fields or from an epoch millisecond
 * count. Both paths use a fresh Calendar in the GMT zone with the root locale. dateOf sets each
 * field and zeroes the milliseconds, while dateFromMillis sets only the instant. Both then call
 * toGMTDate, which reads every field back and maps the Calendar's numbering onto the WeekDay and
 * Month entries.
 */
package unnamed

import io.ktor.util.date.Month
import io.ktor.util.date.WeekDay

import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

@Suppress("KDocMissingDocumentation")
object GMTDateUtils {
    val GMT: TimeZone = TimeZone.getTimeZone("GMT")

    fun dateOf(
        seconds: Int,
        minutes: Int,
        hours: Int,
        dayOfMonth: Int,
        month: Month,
        year: Int
    ): GmtDateTime {
        val calendar = Calendar.getInstance(GMT, Locale.ROOT)
        calendar.set(Calendar.YEAR, year)
        calendar.set(Calendar.MONTH, month.ordinal)
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
        calendar.set(Calendar.HOUR_OF_DAY, hours)
        calendar.set(Calendar.MINUTE, minutes)
        calendar.set(Calendar.SECOND, seconds)
        calendar.set(Calendar.MILLISECOND, 0)

        return calendar.toGMTDate(null)
    }

    /**
     * A null timeMillis leaves the calendar at the moment it was created, so the result is the
     * current time.
     */
    fun dateFromMillis(timeMillis: Long?): GmtDateTime {
        val calendar = Calendar.getInstance(GMT, Locale.ROOT)
        return calendar.toGMTDate(timeMillis)
    }

    fun Calendar.toGMTDate(time: Long?): GmtDateTime {
        if (time != null) {
            timeInMillis = time
        }
        // This is zero for the GMT calendars used here, so the timestamp stays the plain instant.
        val timezoneOffset = get(Calendar.ZONE_OFFSET) + get(Calendar.DST_OFFSET)
        val second = get(Calendar.SECOND)
        val minute = get(Calendar.MINUTE)
        val hour = get(Calendar.HOUR_OF_DAY)
        // Calendar numbers Sunday as 1 through Saturday as 7, so Monday (2) gives (2+5)%7 = 0 and
        // Sunday (1) gives 6.
        val dayOfWeek = WeekDay.entries[(get(Calendar.DAY_OF_WEEK) + 5) % 7]
        val dayOfMonth = get(Calendar.DAY_OF_MONTH)
        val dayOfYear = get(Calendar.DAY_OF_YEAR)
        // Calendar months are zero-based, the same numbering dateOf writes through month.ordinal.
        val month = Month.entries[get(Calendar.MONTH)]
        val year = get(Calendar.YEAR)
        return GmtDateTime(
            second,
            minute,
            hour,
            dayOfWeek,
            dayOfMonth,
            dayOfYear,
            month,
            year,
            timeInMillis + timezoneOffset
        )
    }
}
