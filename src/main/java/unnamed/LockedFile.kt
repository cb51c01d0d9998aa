/*
 * Gives each instance the ReentrantLock registered for its filename, creating it on first use, so
 * all instances for the same name share one lock. A backup CameraSettings is created only when
 * saveBackup is true.
 */
package unnamed

import java.util.LinkedHashMap
import java.util.concurrent.locks.ReentrantLock

class LockedFile(filename: String, saveBackup: Boolean) {
   val lock: ReentrantLock
   val backupFile: CameraSettings?

   init {
      // One shared lock per file name
      this.lock = synchronized(lockRegistryMonitor) {
         locksByFilename.getOrPut(filename) { ReentrantLock() }
      }
      this.backupFile = if (saveBackup) CameraSettings(filename) else null
   }

   companion object {
      @JvmField
      val lockRegistryMonitor: AdsPreloader = AdsPreloader(27)
      @JvmField
      val locksByFilename: MutableMap<String, ReentrantLock> = LinkedHashMap()
   }
}
