/*
 * Collects a change type per document and turns it into a snapshot. toSnapshot sorts each document
 * key into an added, modified or removed set, then bundles the three sets with the resume token
 * and limbo-free flag.
 */
package unnamed;

import com.google.firebase.firestore.core.DocumentViewChange;
import com.google.protobuf.ByteString;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class DocumentChangeSetBuilder {
   public int version = 0;
   /**
    * Maps DocumentKey to DocumentViewChange.Type; as a HashMap it keeps one type per key, so a
    * later put for the same key replaces the earlier type.
    */
   public final HashMap changes = new HashMap();
   public boolean initialized = true;
   public ByteString resumeToken;
   public boolean limboFree;

   public DocumentChangeSetBuilder() {
      this.resumeToken = ByteString.EMPTY;
      this.limboFree = false;
   }

   public final CacheKey toSnapshot() {
      // All three sets start from the same empty set, and each variable is reassigned with the
      // result of insert.
      DocumentSet adds = DocumentKey.EMPTY_SET;
      DocumentSet modifies = adds;
      DocumentSet removes = adds;

      for (Iterator iterator = this.changes.entrySet().iterator(); iterator.hasNext(); ) {
         Map.Entry entry = (Map.Entry)iterator.next();
         DocumentKey key = (DocumentKey)entry.getKey();
         DocumentViewChange.Type type = (DocumentViewChange.Type)entry.getValue();
         switch(type) {
            case ADDED:
               adds = adds.insert(key);
               continue;
            case MODIFIED:
               modifies = modifies.insert(key);
               continue;
            case REMOVED:
               removes = removes.insert(key);
               continue;
            default:
               // Any type besides the three listed is passed to MiscUtils4.fail, with the type in
               // the message.
               MiscUtils4.fail("Encountered invalid change type: %s", type);
               throw null;
         }
      }

      return new CacheKey(this.resumeToken, this.limboFree, adds, modifies, removes);
   }
}
