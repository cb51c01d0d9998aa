/*
 * Immutable value pairing a backend response status with a wait time in milliseconds, with
 * value-based equality, hashing and string output.
 */
package unnamed;

import com.google.android.datatransport.runtime.backends.BackendResponse$Status;

public final class BackendResponseData {
   public final BackendResponse$Status status;
   public final long nextRequestWaitMillis;

   /**
    * Status is required: a null status throws NullPointerException before any field is set, while
    * the wait may be any long, including zero or negative.
    */
   public BackendResponseData(BackendResponse$Status status, long nextRequestWaitMillis) {
      if (status != null) {
         this.status = status;
         this.nextRequestWaitMillis = nextRequestWaitMillis;
      } else {
         throw new NullPointerException("Null status");
      }
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder("BackendResponse{status=").append(this.status).append(", nextRequestWaitMillis=");
      // EndpointParamsBuilder.appendLong receives the wait, the closing brace and the partly built
      // string to finish the result.
      return EndpointParamsBuilder.appendLong(this.nextRequestWaitMillis, "}", builder);
   }

   @Override
   public final boolean equals(Object other) {
      if (other == this) {
         return true;
      } else if (!(other instanceof BackendResponseData)) {
         return false;
      } else {
         BackendResponseData that = (BackendResponseData)other;
         return this.status.equals(that.status) && this.nextRequestWaitMillis == that.nextRequestWaitMillis;
      }
   }

   @Override
   public final int hashCode() {
      int statusHash = this.status.hashCode();
      long wait = this.nextRequestWaitMillis;
      // The wait's high 32 bits are folded into its low bits before mixing with the status hash;
      // for example a wait of 2^32 + 5 folds to 4.
      return (statusHash ^ 1000003) * 1000003 ^ (int)(wait ^ wait >>> 32);
   }
}
