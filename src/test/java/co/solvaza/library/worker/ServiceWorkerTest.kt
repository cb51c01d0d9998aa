package co.solvaza.library.worker

import ai.fenribex.grammargpt.MainApplication
import android.content.Context
import android.os.Looper
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import co.solvaza.library.extension.AppExtensions
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.RemoteConfigStatusHolder
import unnamed.RemoteConfigs
import java.util.UUID
import java.util.concurrent.Executor

@RunWith(RobolectricTestRunner::class)
class ServiceWorkerTest {
    @Test
    fun workRunReloadsTheRemoteConfig() {
        val app = RuntimeEnvironment.getApplication() as MainApplication
        shadowOf(Looper.getMainLooper()).idle()
        // A value changed since the last load is set back from the config by the worker's reload.
        RemoteConfigs.jwtParam.second = "stale"
        // The status is process-wide: a load an earlier test started and never let finish stays LOADING.
        RemoteConfigStatusHolder.status.value = null
        val direct = Executor { it.run() }
        val noFactory = object : WorkerFactory() {
            override fun createWorker(appContext: Context, workerClassName: String, workerParameters: WorkerParameters) = null
        }
        val params = WorkerParameters(
            UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0,
            direct, Dispatchers.Unconfined, WorkManagerTaskExecutor(direct), noFactory,
            { _, _, _ -> error("no progress") }, { _, _, _ -> error("no foreground") }
        )
        assertEquals(ListenableWorker.Result.success(), ServiceWorker(app, params).doWork())
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue((RemoteConfigs.jwtParam.second as String).contains("\"baseUrl\""))
    }

    @After
    fun stopReload() {
        AppExtensions.reloadJob?.cancel()
        AppExtensions.reloadJob = null
    }
}
