/*
 * Slash-separated path of string segments: parse splits a string on '/' and drops empty pieces,
 * join writes the segments back with '/' between them, and withSegments wraps another list in a
 * new instance.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FieldPath extends PathBase {
   public static final FieldPath EMPTY_PATH = new FieldPath(Collections.EMPTY_LIST);

   @Override
   public final String join() {
      StringBuilder builder = new StringBuilder();

      for(int index = 0; index < this.segments.size(); ++index) {
         if (index > 0) {
            builder.append("/");
         }

         builder.append((String)this.segments.get(index));
      }

      return builder.toString();
   }

   @Override
   public final PathBase withSegments(List segments) {
      return new FieldPath(segments);
   }

   public static FieldPath parse(String path) {
      // A double slash is rejected outright, while a single leading or trailing slash only yields
      // empty pieces that are skipped, so "/a/b/" parses to [a, b] and joins back as "a/b".
      if (!path.contains("//")) {
         String[] parts = path.split("/");
         ArrayList segments = new ArrayList(parts.length);

         for(String part : parts) {
            if (!part.isEmpty()) {
               segments.add(part);
            }
         }

         return new FieldPath(segments);
      } else {
         String message = TextUtils3.concat3("Invalid path (", path, "). Paths must not contain // in them.");
         throw new IllegalArgumentException(message);
      }
   }

   public FieldPath(List segments) {
      super(segments);
   }
}
