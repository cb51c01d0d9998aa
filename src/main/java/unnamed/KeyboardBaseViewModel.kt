/*
 * Base ViewModel that tracks one coroutine job at a time, launched on the main dispatcher in
 * viewModelScope. launchJob cancels any still-active previous job before starting the new one and
 * clears isStopped. cancelJob sets isStopped, cancels the job if active and forgets it, so running
 * blocks can read the flag.
 */
package unnamed

import ai.fenribex.grammargpt.core.common.model.UsageContext
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

abstract class KeyboardBaseViewModel : ViewModel() {
    companion object {
        @JvmStatic
        fun isSubscribed(): Boolean = AppSession.getInstance().isSubscribed()
    }

    var job: Job? = null
    var isStopped = false
    open val usageContext = UsageContext.KEYBOARD

    fun cancelJob() {
        isStopped = true
        when {
            job != null && job?.isActive == true -> job?.cancel(null)
        }

        job = null
    }

    fun launchJob(block: suspend CoroutineScope.() -> Unit) {
        isStopped = false
        if (job != null && job?.isActive == true) job?.cancel(null)

        job = viewModelScope.launch(Dispatchers.Main, block = block)
    }
}
