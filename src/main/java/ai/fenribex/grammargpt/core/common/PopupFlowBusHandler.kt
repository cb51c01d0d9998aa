/*
 * Passes popup events over the shared FlowBus: handlePopup publishes one, and listen hands each
 * PopupEvent it sees to the callback while the owner is alive.
 */
package ai.fenribex.grammargpt.core.common

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch
import unnamed.FlowBus
import unnamed.PopupEvent

object PopupFlowBusHandler {
    fun listen(lifeCycleOwner: LifecycleOwner, callback: (PopupEvent) -> Unit) {
        // The collector is cancelled with the owner's lifecycleScope on destroy, so no unregister
        // call is needed; each call to listen adds another collector.
        lifeCycleOwner.lifecycleScope.launch {
            FlowBus.events
                .filterIsInstance<PopupEvent>()
                .collect {
                    callback(it)
                }
        }
    }

    suspend fun handlePopup(popup: PopupEvent) {
        FlowBus.publish(popup)
    }
}
