/*
 * Singleton that starts observing keyboard flow events in a LifecycleOwner's lifecycleScope, so
 * observation is cancelled when that owner is destroyed.
 */
package ai.fenribex.grammargpt.feature.keyboard.core

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import unnamed.KeyboardFlowCallback

object KeyboardFlowBus {

    var enabled = true

    fun observeFlow(lifeCycleOwner: LifecycleOwner, callback: KeyboardFlowCallback) {
        lifeCycleOwner.lifecycleScope.launch {
            KeyboardFlowBusHandler.observe(lifeCycleOwner, callback)
        }
    }
}
