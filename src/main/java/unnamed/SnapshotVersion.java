/*
 * Comparable wrapper around a Firebase Timestamp. Ordering, equality and hash code all come from
 * the wrapped timestamp, and b is the version at zero seconds and zero nanos.
 */
package unnamed;

import com.google.firebase.Timestamp;

public final class SnapshotVersion implements Comparable
{
    public static final SnapshotVersion b;
    public final Timestamp a;

    static {
        b = new SnapshotVersion(new Timestamp(0L, 0));
    }

    public SnapshotVersion(final Timestamp a) {
        this.a = a;
    }

    public final int a(final SnapshotVersion snapshotVersion) {
        return this.a.compareTo(snapshotVersion.a);
    }

    /**
     * Casts without a check, so comparing with any other type throws ClassCastException.
     */
    @Override
    public final int compareTo(final Object o) {
        return this.a((SnapshotVersion)o);
    }

    @Override
    public final boolean equals(final Object o) {
        // Equality uses the same comparison as ordering, so equals agrees with compareTo returning
        // 0.
        return o == this || (o instanceof SnapshotVersion && this.a((SnapshotVersion)o) == 0);
    }

    @Override
    public final int hashCode() {
        return this.a.hashCode();
    }

    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder("SnapshotVersion(seconds=");
        sb.append(this.a.a);
        sb.append(", nanos=");
        return TextUtils3.appendIntAndString(this.a.b, ")", sb);
    }
}
