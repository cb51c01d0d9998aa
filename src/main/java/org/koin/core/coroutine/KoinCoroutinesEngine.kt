/*
 * Launches blocks on the main dispatcher under a supervisor job, so one failing child does not
 * cancel its siblings, and keeps every launched Job in a list.
 */
package org.koin.core.coroutine

import java.util.ArrayList
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

class KoinCoroutinesEngine : CoroutineScope {
    var job: Job? = null
    val dispatcher: CoroutineDispatcher = Dispatchers.Main
    val context: CoroutineContext = SupervisorJob() + dispatcher
    /**
     * Each launchStartJob call appends one entry.
     */
    val jobs = ArrayList<Job>()

    override val coroutineContext: CoroutineContext
        get() = context

    fun launchStartJob(block: suspend CoroutineScope.() -> Unit) {
        jobs.add(launch { block() })
    }
}
