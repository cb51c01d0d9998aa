package unnamed

import android.os.Bundle

class SavedStateRegistryOwnerImpl(
    val store: SavedStateStoreDelegate
) : SavedStateStore, dJ1 {

    var lifecycleRegistryInstance: qW0? = null

    var savedStateControllerInstance: ResultBundleConsumer? = null

    init {
        // Restoring first means the controller exists with the saved Bundle before anything reads
        // savedStateRegistry, which would otherwise create it with no Bundle.
        val savedState = store.getStateValue("androidx.savedstate.SavedStateRegistry") as? Bundle
        if (savedState != null) {
            this.restoreSavedState(savedState)
        }
        store.registerSavedStateProvider("androidx.savedstate.SavedStateRegistry", SavedStateCallback(this, 7))
    }

    override fun registerSavedStateProvider(
        key: String,
        provider: Function0<Any>
    ): SavedStateProviderHandle {
        return store.registerSavedStateProvider(key, provider)
    }

    override fun getSavedStateMap(): Map<String, Any?> {
        return store.getSavedStateMap()
    }

    override fun isSavedValue(
        value: Any
    ): Boolean {
        return store.isSavedValue(value)
    }

    override fun getStateValue(key: String): Any? {
        return store.getStateValue(key)
    }

    fun restoreSavedState(synthetic: Bundle?): ResultBundleConsumer {
        // The controller is created only once. Later calls ignore their Bundle and return the
        // existing controller, so only the first call's Bundle is ever restored.
        var savedState = this.savedStateControllerInstance
        if (savedState == null) {
            val registryController = cJ1(
                this,
                SavedStateCallback(this, 9)
            )
            val result = ResultBundleConsumer(registryController)
            this.savedStateControllerInstance = result
            result.restore(synthetic)
            savedState = result
        }
        return savedState
    }

    override val lifecycle: ListenerRegistry2
        get() {
            // Created on first access and cached, so every read returns the same registry.
            var registry = this.lifecycleRegistryInstance
            if (registry == null) {
                registry = qW0(this, false)
                this.lifecycleRegistryInstance = registry
            }
            return registry
        }

    override val savedStateRegistry: aJ1
        get() = this.restoreSavedState(null).registry
}
