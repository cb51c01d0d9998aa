/*
 * Holds a date and time packed into two shorts, which can be read back to back from a byte array,
 * and unpacks their bit fields only to render text. The date short carries minutes, hours and day.
 * The time short carries month and year. Equality compares both shorts exactly.
 */
package unnamed;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public final class DateTimeRecord implements Cloneable {
    public short date;
    public short time;

    /**
     * Bits 0-5 of date hold the minutes.
     */
    public static final BitField minutesMask = BitFieldFactory.getInstance(0x3f);
    /**
     * Bits 6-10 of date hold the hours.
     */
    public static final BitField hoursMask   = BitFieldFactory.getInstance(0x7C0);
    /**
     * Bits 11-15 of date hold the day of the month.
     */
    public static final BitField dayMask     = BitFieldFactory.getInstance(0xF800);
    /**
     * Bits 0-3 of time hold the month, stored 1-based; toString subtracts 1 for Calendar, so a
     * field of 1 becomes Calendar month 0.
     */
    public static final BitField monthMask   = BitFieldFactory.getInstance(0xF);
    /**
     * Bits 4-12 of time hold the year as an offset that toString adds to 1900.
     */
    public static final BitField yearMask    = BitFieldFactory.getInstance(0x1FF0);

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public DateTimeRecord(byte[] data, int offset) {
        // Reads the date first and the time two bytes later, so four bytes from offset must be
        // present.
        date = ByteUtils.readShort(offset, data);
        offset += 2;
        time = ByteUtils.readShort(offset, data);
    }

    public DateTimeRecord() {
    }

    @Override
    public boolean equals(final Object obj) {
        if (!(obj instanceof DateTimeRecord)) { return false; }
        final DateTimeRecord other = (DateTimeRecord) obj;
        if (date != other.date) { return false; }
        if (time != other.time) { return false; }
        return true;
    }

    @Override
    public int hashCode() {
        // A constant stays consistent with equals, because equal records share the same constant.
        return 42;
    }

    @Override
    public String toString() {
        // Both shorts zero means no value, so no Calendar is built.
        if ((date == 0) && (time == 0)) {
            return "[DTTM] EMPTY";
        }

        StringBuilder buffer = new StringBuilder("[DTTM] ");
        int year  = yearMask.getValue(time);
        int month = monthMask.getValue(time) -1;
        int day   = dayMask.getValue(date);
        int hours = hoursMask.getValue(date);
        int mins  = minutesMask.getValue(date);

        // Thread-local time zone and locale, falling back to the defaults
        TimeZone tz = (TimeZone) ThreadLocalFormats.timeZone.get();
        TimeZone zone = tz == null ? TimeZone.getDefault() : tz;
        Locale locale = (Locale) ThreadLocalFormats.locale.get();
        Calendar cal = Calendar.getInstance(zone, locale == null ? Locale.getDefault() : locale);
        // Seconds are set to zero and milliseconds cleared on the next line, so only the packed
        // fields show in the result.
        cal.set(year + 1900, month, day, hours, mins, 0);
        cal.clear(Calendar.MILLISECOND);

        // Appends the Calendar's own toString output rather than a formatted date.
        buffer.append(cal);

        return buffer.toString();
    }
}
