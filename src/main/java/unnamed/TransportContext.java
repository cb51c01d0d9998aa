/*
 * Value object naming a transport destination by backend name, optional extras bytes and priority.
 * builder starts a BlurLockController with the default priority. withPriority copies the name and
 * extras into a fresh builder to produce a copy that differs only in priority.
 */
package unnamed;

import android.util.Base64;

import com.google.android.datatransport.Priority;

import java.util.Arrays;

public final class TransportContext {
    public final String backendName;
    public final byte[] extras;
    public final Priority priority;

    public TransportContext(String backendName, byte[] extras, Priority priority) {
        this.backendName = backendName;
        this.extras = extras;
        this.priority = priority;
    }

    public static BlurLockController builder() {
        BlurLockController builder = new BlurLockController(3, false);
        Priority priority = Priority.DEFAULT;
        if (priority == null) {
            throw new NullPointerException("Null priority");
        }
        builder.priority = priority;
        return builder;
    }

    public final TransportContext withPriority(Priority priority) {
        BlurLockController builder = builder();
        builder.setBackendName(backendName);
        // A null priority throws NullPointerException before anything is built.
        if (priority == null) {
            throw new NullPointerException("Null priority");
        }
        builder.priority = priority;
        builder.extras = extras;
        return builder.build();
    }

    @Override
    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof TransportContext)) {
            return false;
        }
        TransportContext transportContext = (TransportContext) object;
        // Extras are compared by content with Arrays.equals, which also treats two null arrays as
        // equal.
        return this.backendName.equals(transportContext.backendName) && Arrays.equals(this.extras, transportContext.extras) && this.priority.equals(transportContext.priority);
    }

    @Override
    public final int hashCode() {
        // Arrays.hashCode hashes the extras by content, so contexts that are equal under equals
        // get equal hashes.
        return ((((this.backendName.hashCode() ^ 1000003) * 1000003) ^ Arrays.hashCode(this.extras)) * 1000003) ^ this.priority.hashCode();
    }

    @Override
    public final String toString() {
        byte[] bytes = this.extras;
        // Null extras print as an empty string; non-null extras are Base64 encoded with flag 2.
        String encodedExtras = bytes == null ? "" : Base64.encodeToString(bytes, 2);
        return "TransportContext(" + this.backendName + ", " + this.priority + ", " + encodedExtras + ")";
    }
}
