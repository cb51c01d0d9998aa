/*
 * Reacts to install state updates: once the state code is 11, it asks the host application's
 * update manager to complete the update for this app's package. Without a service connection, it
 * logs error -9 when PlayCore error logging is enabled and creates a failed task. Otherwise it
 * hands the work to the connection's handler.
 */
package unnamed

import android.util.Log
import co.solvaza.library.views.BaseApplication
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.android.play.core.install.InstallException
import com.google.android.play.core.install.zza

class InstallStateListener(@JvmField val host: BaseApplication) : InstallStateCallback {

    override fun onStateUpdate(installState: zza) {
        // 11: the update has been downloaded and can be installed
        if (installState.a == 11) {
            val manager = host.updateManager()
            val packageName = manager.context.packageName
            val service = manager.updateService
            val connection = service.connection
            if (connection == null) {
                val logger = UpdateService.logger
                // Level 6 is Log.ERROR, so the message is logged only when that level is loggable
                // for the PlayCore tag.
                if (Log.isLoggable("PlayCore", 6)) {
                    PlayLogger.log(logger.tag, "onError(%d)", -9)
                }
                Tasks.forException<Void>(InstallException(-9))
                return
            }
            UpdateService.logger.info("completeUpdate(%s)", packageName)
            val source = TaskCompletionSource<Void>()
            val completeTask = ServiceTask(service, source, source, packageName, 1)
            // Wraps the package-name task in a second ServiceTask built with the connection and
            // posts it to the connection's handler. Both tasks share the same completion source.
            connection.handler().post(ServiceTask(connection, source, source, completeTask, 2))
            source.task
        }
    }
}
