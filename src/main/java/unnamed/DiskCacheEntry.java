/*
 * Per-key record of a disk cache. It sizes one length slot, one clean file and one temporary file
 * per cache value, and names each file from the key and the value index inside the cache
 * directory.
 */
package unnamed;

import java.io.File;

public final class DiskCacheEntry {
   public final DiskCache cache;
   public final String key;
   public final long[] lengths;
   public final File[] cleanFiles;
   public final File[] dirtyFiles;
   public GarbageCollectionTask editor;
   public boolean readable;

   /**
    * Each length is preceded by a space, so lengths {3, 10} give " 3 10".
    */
   public final String lengthsString() {
      StringBuilder builder = new StringBuilder();
      for (long length : this.lengths) {
         builder.append(' ');
         builder.append(length);
      }

      return builder.toString();
   }

   public DiskCacheEntry(DiskCache cache, String key) {
      this.cache = cache;
      this.key = key;
      // All three arrays take their size from the cache's valueCount at construction time.
      int valueCount = cache.valueCount;
      this.lengths = new long[valueCount];
      this.cleanFiles = new File[valueCount];
      this.dirtyFiles = new File[valueCount];
      StringBuilder builder = new StringBuilder(key).append('.');
      int prefixLength = builder.length();

      // File names are "<key>.<index>" and "<key>.<index>.tmp"
      for (int index = 0; index < cache.valueCount; index++) {
         builder.append(index);
         String cleanName = builder.toString();
         File directory = cache.directory;
         this.cleanFiles[index] = new File(directory, cleanName);
         builder.append(".tmp");
         String dirtyName = builder.toString();
         this.dirtyFiles[index] = new File(directory, dirtyName);
         // Cutting back to the "<key>." prefix lets one builder serve every index; for key "a",
         // index 1 gives "a.1" and "a.1.tmp".
         builder.setLength(prefixLength);
      }
   }
}
