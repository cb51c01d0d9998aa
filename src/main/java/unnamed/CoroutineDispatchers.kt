package unnamed

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob

/** kotlinx [Dispatchers.Default] and the Job / SupervisorJob factories. */
object CoroutineDispatchers {
    @JvmField
    val defaultDispatcher: CoroutineDispatcher = Dispatchers.Default

    @JvmStatic
    fun newJob(): CompletableJob = Job(null)

    @JvmStatic
    fun createSupervisorJob(): CompletableJob = SupervisorJob(null)
}
