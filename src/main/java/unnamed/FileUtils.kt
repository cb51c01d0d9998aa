/*
 * Holds two static file helpers. deleteRecursively walks a tree bottom-up, so each directory's
 * children are handled before the directory. resolve appends a relative path to a base unless the
 * path carries a root prefix.
 */
package unnamed

import java.io.File
import kotlin.io.FileWalkDirection

public open class FileUtils : FileWalkerBase(0) {
   public companion object {
      @JvmStatic
      public fun deleteRecursively(file: File): Boolean {
         val walk = FileWalkerBase.walk(file, FileWalkDirection.BOTTOM_UP)
         val iterator: Iterator<*> = FileTreeWalkIterator2(walk)
         // all stays true only while every entry is deleted or already gone. delete() is called
         // before all is checked, so every entry is still tried after a failure.
         var all: Boolean = true

         while (iterator.hasNext()) {
            val next: File = iterator.next() as File
            if ((next.delete() || !next.exists()) && all) {
               continue
            }

            all = false
         }

         return all
      }

      @JvmStatic
      public fun resolve(file: File, relative: String): File {
         val that: File = File(relative)
         val pThat: String = that.path
         val separator: Char = File.separatorChar
         val firstSeparator: Int = pThat.indexOf(separator)
         // Length of the root prefix; a rooted path is returned unchanged.
         val prefixLength: Int = if (firstSeparator == 0) {
            // A double-separator prefix runs through the separator after the second name. Example:
            // "//host/share/a" gives p 6, pp 12 and prefix 13. "//host" with no further separator
            // gives 1.
            if (pThat.length > 1 && pThat[1] == separator) {
               val p: Int = pThat.indexOf(separator, 2)
               if (p >= 0) {
                  val pp: Int = pThat.indexOf(separator, p + 1)
                  if (pp >= 0) pp + 1 else pThat.length
               } else {
                  1
               }
            } else {
               1
            }
         } else if (firstSeparator > 0 && pThat[firstSeparator - 1] == ':') {
            firstSeparator + 1
         } else if (firstSeparator == -1 && pThat.endsWith(':')) {
            pThat.length
         } else {
            0
         }

         if (prefixLength > 0) {
            return that
         }

         // Exactly one separator joins the parts. Example: "a" or "a/" with "b" both give "a/b".
         // An empty base leaves only the relative path.
         val base: String = file.toString()
         return if (base.isNotEmpty() && !base.endsWith(separator)) File("$base$separator$that") else File("$base$that")
      }
   }
}
