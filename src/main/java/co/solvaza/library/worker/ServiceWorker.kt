/*
 * Runs as a WorkManager job that starts a data reload on the main thread unless one is already
 * running. The launched job is kept in AppExtensions.reloadJob, the shared state checked on each
 * run. doWork reports success at once and does not wait for the reload.
 */
package co.solvaza.library.worker

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import co.solvaza.library.extension.AppExtensions
import co.solvaza.library.objects.ERROR_NETWORK
import co.solvaza.library.views.BaseApplication
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.retryWhen
import kotlinx.coroutines.launch
import unnamed.ContextFlowCollector

class ServiceWorker(
    val appContext: Context,
    workerParams: WorkerParameters
) : Worker(appContext, workerParams) {

    override fun doWork(): Result {
        val job = AppExtensions.reloadJob
        // A null job and a finished or cancelled job both count as not active, so a new reload
        // starts.
        if (job?.isActive != true) {
            AppExtensions.reloadJob = CoroutineScope(Dispatchers.Main).launch {
                // If the application context is not a BaseApplication, the coroutine ends without
                // loading.
                val app = appContext.applicationContext as? BaseApplication
                app?.let {
                    AppExtensions.reloadDataFlow(it)
                        .retryWhen { cause, _ ->
                            // Network errors are retried sooner than other failures
                            delay(if (cause is ERROR_NETWORK) 5000L else 10000L)
                            // Only IOException is retried. The delay runs before this test, so a
                            // cause that is not retried still waits 5 or 10 seconds before
                            // reaching catch.
                            cause is IOException
                        }
                        .catch { cause -> cause.message }
                        .collect(ContextFlowCollector(this, appContext, 1))
                }
            }
        }
        return Result.success()
    }
}
