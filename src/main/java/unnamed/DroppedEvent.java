/*
 * Pairs a long timestamp with a LogEventDropped reason, both fixed at construction.
 */
package unnamed;

import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;

public final class DroppedEvent {
   public final long timestamp;
   public final LogEventDropped.Reason reason;

   public DroppedEvent(long timestamp, LogEventDropped.Reason reason) {
      this.timestamp = timestamp;
      this.reason = reason;
   }
}
