/*
 * Reacts to realtime Remote Config updates by activating the fetched configs and writing them into
 * the shared MyPair list. An update that names at least one changed key waits for the fetched and
 * activated caches to load. It then activates through ActivateTaskContinuation on the config
 * executor, and CollectTask copies the values into the pairs. An update with no changed keys does
 * nothing.
 */
package co.solvaza.library.managers

import co.solvaza.library.objects.MyPair
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException
import unnamed.ActivateTaskContinuation
import unnamed.CollectTask
import unnamed.RemoteConfigDatabase
import unnamed.RemoteConfigUpdate
import unnamed.RemoteConfigUpdateCallback

class RemoteConfigUpdateListener(
    private val firebaseConfig: RemoteConfigDatabase,
    private val configList: List<MyPair>
) : RemoteConfigUpdateCallback {
    override fun onUpdate(configUpdate: RemoteConfigUpdate) {
        if (configUpdate.updatedKeys.isNotEmpty()) {
            // whenAllComplete waits for both cache reads whether they succeed or fail, so the
            // continuation always receives both tasks.
            val tasks = arrayOfNulls<Task<*>>(2)
            tasks[0] = firebaseConfig.fetchedConfigsCache.get()
            tasks[1] = firebaseConfig.activatedConfigsCache.get()
            val combinedTask = Tasks.whenAllComplete(*tasks).continueWithTask(
                firebaseConfig.executor,
                ActivateTaskContinuation(firebaseConfig, tasks[0], tasks[1], 8)
            )

            combinedTask.addOnCompleteListener(
                CollectTask(16, configList, firebaseConfig)
            )

            // This runs on the Default dispatcher and does not wait for the activation chain
            // above.
            // written nowhere: CoroutineScope(Dispatchers.Default).launch {
            // written nowhere: fetchConfigsOnUpdate()
            // written nowhere: }
        }
    }

    override fun onError(error: FirebaseRemoteConfigException) {
        // written nowhere: CoroutineScope(Dispatchers.Default).launch {
        // written nowhere: fetchConfigsOnError()
        // written nowhere: }
    }

}
