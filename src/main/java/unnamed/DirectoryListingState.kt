/*
 * Walks one directory level lazily for a DirectoryWalkIterator. The first nextFile call offers
 * rootDir to the walk's onEnter hook, and later calls list the children once and return them in
 * order. onFail receives an AccessDeniedException when the listing returns null, and onLeave runs
 * once the children are used up or there are none.
 */
package unnamed

import java.io.File
import kotlin.io.AccessDeniedException

class DirectoryListingState(val walkIterator: DirectoryWalkIterator, rootDir: File) : RootDirectoryStore(rootDir) {
   var started: Boolean = false
   var fileList: Array<File>? = null
   var fileIndex: Int = 0

   // Returns the root first, then its children one by one; null once the directory is done.
   override fun nextFile(): File? {
      if (this.started) {
         val files = this.fileList
         if (files != null && this.fileIndex >= files.size) {
            this.walkIterator.walk.onLeave?.invoke(this.rootDir)
            return null
         }
         if (this.fileList == null) {
            this.fileList = this.rootDir.listFiles()
            if (this.fileList == null) {
               this.walkIterator.walk.onFail?.invoke(
                  this.rootDir,
                  AccessDeniedException(this.rootDir, reason = "Cannot list files in a directory")
               )
            }

            val listed = this.fileList
            if (listed != null && listed.isNotEmpty()) {
               return listed[this.fileIndex++]
            }

            this.walkIterator.walk.onLeave?.invoke(this.rootDir)
            return null
         }
         return this.fileList!![this.fileIndex++]
      }
      val onEnter = this.walkIterator.walk.onEnter
      // With no onEnter hook the root is always entered; if the hook returns false, the call
      // returns null and started stays false.
      if (onEnter == null || onEnter(this.rootDir)) {
         this.started = true
         return this.rootDir
      }
      return null
   }
}
