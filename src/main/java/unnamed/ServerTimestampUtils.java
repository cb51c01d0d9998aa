/*
 * Detects Td2 values whose "__type__" entry is the string "server_timestamp", and follows
 * "__previous_value__" entries past such markers.
 */
package unnamed;

public abstract class ServerTimestampUtils
{
    public static Td2 resolvePreviousValue(final Td2 td2) {
        // Recurses while the previous value is itself a marker, so the result is the first
        // non-marker value or null; td2 must not be null.
        final Td2 h = td2.w().h("__previous_value__");
        if (isServerTimestamp(h)) {
            return resolvePreviousValue(h);
        }
        return h;
    }
    
    public static boolean isServerTimestamp(final Td2 td2) {
        final boolean b = false;
        Td2 h;
        if (td2 == null) {
            h = null;
        }
        else {
            h = td2.w().h("__type__");
        }
        boolean b2 = b;
        if (h != null) {
            b2 = b;
            if ("server_timestamp".equals(h.getStringValue())) {
                b2 = true;
            }
        }
        return b2;
    }
}
