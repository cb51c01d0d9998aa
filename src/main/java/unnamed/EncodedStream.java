/*
 * Accumulates bytes into a growable buffer while enabled, and works out an output size whose width
 * and height swap when the relative rotation is a quarter turn.
 */
package unnamed;

import android.util.Size;

import java.io.Serializable;
import java.util.Arrays;

public final class EncodedStream {
   public static final byte[] startCode = new byte[]{0, 0, 1};
   public Serializable buffer;
   public int count;
   public boolean enabled;
   public int rotation;

   public Size resolveSize(OutputConfig config) {
      boolean sameFacing = false;
      int degrees = config.getRotation(0);
      Size size = (Size)config.retrieveOption(OutputConfig.SIZE_OPTION, (Object)null);
      // Without a size option, null is returned and no rotation is computed.
      if (size != null) {
         degrees = Preconditions2.toDegrees(degrees);
         if (1 == this.rotation) {
            sameFacing = true;
         }

         degrees = Preconditions2.relativeRotation(degrees, this.count, sameFacing);
         // A 90 or 270 degree result swaps the sides, so 640x480 becomes 480x640.
         if (degrees == 90 || degrees == 270) {
            return new Size(size.getHeight(), size.getWidth());
         }
      }

      return size;
   }

   public void write(byte[] data, int offset, int limit) {
      if (this.enabled) {
         int length = limit - offset;
         byte[] current = (byte[])this.buffer;
         int capacity = current.length;
         int written = this.count;
         // Grows to twice the needed length: with count 10, capacity 16 and 8 new bytes, 18
         // exceeds 16 and the buffer becomes 36 long. buffer must already hold a byte array.
         if (capacity < written + length) {
            this.buffer = Arrays.copyOf(current, (written + length) * 2);
         }

         System.arraycopy(data, offset, (byte[])this.buffer, this.count, length);
         this.count += length;
      }
   }
}
