/*
 * Holds fixed configuration set in the constructor: two thread pools from MiscUtils4.newThreadPool
 * that differ only in their boolean flag, fresh helper instances and constant limits.
 */
package unnamed

import java.util.concurrent.ExecutorService

class WorkManagerConfig(
    builder: Analytics,
) {
    @JvmField
    val ioExecutor: ExecutorService

    @JvmField
    val backgroundExecutor: ExecutorService

    @JvmField
    val taskStore: TextPlatformAdapter

    @JvmField
    val workerFactory: ResultListener

    @JvmField
    val serialKey: AudioEventLogger

    @JvmField
    val tracker: DefaultTracker

    @JvmField
    val maxPoolSize: Int

    @JvmField
    val corePoolSize: Int

    @JvmField
    val maxJobs: Int

    init {
        ioExecutor = MiscUtils4.newThreadPool(false)
        backgroundExecutor = MiscUtils4.newThreadPool(true)
        taskStore = TextPlatformAdapter()
        workerFactory = ResultListener()
        serialKey = AudioEventLogger.TYPE_NINTH
        tracker = DefaultTracker()
        // These three limits are constants that never vary per instance.
        maxPoolSize = Int.MAX_VALUE
        corePoolSize = 20
        maxJobs = 8
    }
}
