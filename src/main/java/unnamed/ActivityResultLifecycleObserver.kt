/*
 * Keeps a keyed result callback in step with a lifecycle host by using three members of a shared
 * registry. On ON_START it stores the contract and callback under the key in registry.e. It then
 * delivers any result held in registry.f or any raw ActivityResult held in registry.g, removing
 * each entry before the callback runs so it is delivered once. ON_STOP removes only the callback,
 * and ON_DESTROY passes the key to the registry's f.
 */
package unnamed

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.lifecycle.Lifecycle

class ActivityResultLifecycleObserver(
    private val registry: androidx.activity.result.a,
    private val key: String,
    private val callback: ActivityResultCallback,
    private val contract: IntentResultContract
) : Listener2 {
    override fun onStateChanged(source: LifecycleHost, event: Lifecycle.Event) {
        if (Lifecycle.Event.ON_START == event) {
            registry.e.put(key, ContractCallbackPair(contract, callback))
            // Deliver a result that was parsed while no callback was registered
            if (registry.f.containsKey(key)) {
                val actual = registry.f[key] as Any?
                registry.f.remove(key)
                callback.onActivityResult(actual)
            }
            // Deliver a raw result that is still waiting to be parsed
            val result = MediaUtils.getParcelableCompat(registry.g, key) as ActivityResult?
            if (result != null) {
                registry.g.remove(key)
                // The raw result is converted through this observer's contract from its two fields
                // a and b before it reaches the callback.
                callback.onActivityResult(contract.parseResult(result.a, result.b))
            }
        } else if (Lifecycle.Event.ON_STOP == event) {
            // Entries in f and g are left in place and are checked again at the next ON_START.
            registry.e.remove(key)
        } else if (Lifecycle.Event.ON_DESTROY == event) {
            registry.f(key)
        }
    }
}
