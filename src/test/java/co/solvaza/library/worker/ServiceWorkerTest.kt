package co.solvaza.library.worker

import ai.fenribex.grammargpt.MainApplication
import android.os.Looper
import androidx.work.WorkInfo
import androidx.work.WorkManager
import co.solvaza.library.extension.AppExtensions
import co.solvaza.library.objects.RemoteConfigStatus
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.waitFor
import unnamed.RemoteConfigStatusHolder
import unnamed.RemoteConfigs

@RunWith(RobolectricTestRunner::class)
class ServiceWorkerTest {
    @Test
    fun theAppsStartEnqueuesTheWorkerWhoseRunReloadsTheConfig() {
        val app = RuntimeEnvironment.getApplication() as MainApplication
        // The start's own load ends first (its result was posted while the app started); then a
        // value changes on the config's side, which only the worker's reload can bring in.
        val looper = shadowOf(Looper.getMainLooper())
        while (RemoteConfigStatusHolder.status.value != RemoteConfigStatus.LOAD_SUCCESS && !looper.isIdle) looper.runOneTask()
        FirebaseRemoteConfig.getInstance().setRemoteValue(RemoteConfigs.onboardingPack.first, "PACK1")
        fun work() = WorkManager.getInstance(app).getWorkInfosByTag(ServiceWorker::class.java.name).get().singleOrNull()
        waitFor { WorkManager.isInitialized() && work()?.state == WorkInfo.State.SUCCEEDED && AppExtensions.reloadJob?.isCompleted == true }
        assertEquals("PACK1", RemoteConfigs.onboardingPack.second)
    }

    @After
    fun stopReload() {
        AppExtensions.reloadJob?.cancel()
        AppExtensions.reloadJob = null
    }
}
