package unnamed

import kotlinx.coroutines.SupervisorJob

/** kotlinx.coroutines' SupervisorJob(). */
object ZF0 {
    fun d() = SupervisorJob()
}
