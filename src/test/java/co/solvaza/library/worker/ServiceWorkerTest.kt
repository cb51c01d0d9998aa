/*
 * Lets the real MainApplication start, then changes a remote config value on the config's side. It
 * waits until the unique work named after ServiceWorker has succeeded and AppExtensions.reloadJob
 * has completed, then checks that the new value reached RemoteConfigs.
 */
package co.solvaza.library.worker

import ai.fenribex.grammargpt.MainApplication
import androidx.work.WorkInfo
import androidx.work.WorkManager
import co.solvaza.library.extension.AppExtensions
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.waitFor
import unnamed.RemoteConfigs

@RunWith(RobolectricTestRunner::class)
class ServiceWorkerTest {
    @Test
    fun theAppsStartEnqueuesTheWorkerWhoseRunReloadsAChangedValue() {
        val app = RuntimeEnvironment.getApplication() as MainApplication
        // A value changed on the config's side after the start's own load: only a reload brings it in.
        FirebaseRemoteConfig.getInstance().setRemoteValue(RemoteConfigs.onboardingPack.first, "PACK1")
        // The unique work is looked up under ServiceWorker's class name, and singleOrNull gives
        // null until it is enqueued.
        fun work() = WorkManager.getInstance(app).getWorkInfosForUniqueWork(ServiceWorker::class.java.name).get().singleOrNull()
        // The && chain puts the isInitialized check first, so WorkManager.getInstance is only
        // called once WorkManager exists.
        waitFor { WorkManager.isInitialized() && work()?.state == WorkInfo.State.SUCCEEDED && AppExtensions.reloadJob?.isCompleted == true }
        assertEquals("PACK1", RemoteConfigs.onboardingPack.second)
    }

    /**
     * Cancels and clears the shared reload job so it does not carry over into other tests.
     */
    @After
    fun stopReload() {
        AppExtensions.reloadJob?.cancel()
        AppExtensions.reloadJob = null
    }
}
