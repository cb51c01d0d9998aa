/*
 * A WorkManager constraint controller with id 7. It applies to work whose spec requires a
 * NOT_ROAMING network type. c returns true when the tracked network is disconnected or roaming.
 */
package unnamed

import androidx.work.NetworkType

class NotRoamingController(tracker: NetworkTracker) :
    androidx.work.impl.constraints.controllers.a<TrackerValue>(tracker) {

    val constraintId = 7

    companion object {
        private val TAG: String = AudioEventLogger.workTag("NetworkNotRoamingCtrlr")
    }

    override fun a(): Int = constraintId

    override fun b(workSpec: WorkSpecRecord): Boolean {
        return workSpec.constraints.requiredNetworkType == NetworkType.NOT_ROAMING
    }

    override fun c(value: TrackerValue): Boolean {
        return !value.isConnected || !value.isNotRoaming
    }

}
