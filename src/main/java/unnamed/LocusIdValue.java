/*
 * Wrapper for a non-empty locus id string, with equality and hashing based on the id.
 */
package unnamed;

import android.os.Build;
import android.text.TextUtils;

public final class LocusIdValue {
    public final String id;


    public LocusIdValue(String id) {
        // TextUtils.isEmpty is true for null as well as for "", so both are rejected with
        // IllegalArgumentException.
        if (!TextUtils.isEmpty(id)) {
            this.id = id;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                new android.content.LocusId(this.id);
            }
        } else {
            throw new IllegalArgumentException("id cannot be empty");
        }
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null) {
            if (getClass() == obj.getClass()) {
                String thisId = this.id;
                String oid = ((LocusIdValue) obj).id;
                if (thisId == null) {
                    return oid == null;
                }
                return thisId.equals(oid);
            }
        }
        return false;
    }

    public int hashCode() {
        int hashCode = 0;
        if (this.id != null) {
            hashCode = this.id.hashCode();
        }
        // The hash is the id's hash plus 31.
        return 31 + hashCode;
    }

    /**
     * Only the length is printed, so "abc" gives LocusIdCompat[3_chars] and the id text does not
     * appear.
     */
    public String toString() {
        int length = this.id.length();
        return "LocusIdCompat[" + (length + "_chars") + "]";
    }
}
