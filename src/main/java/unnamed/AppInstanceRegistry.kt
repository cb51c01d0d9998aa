package unnamed

import co.solvaza.library.views.BaseApplication
import com.google.firebase.FirebaseApp

/** FirebaseApp's registry of initialised apps (its lock and instances), read through its public API. */
object AppInstanceRegistry {
    val lock = Any()

    val instances: Map<String, FirebaseApp>
        get() = FirebaseApp.getApps(BaseApplication.instance).associateBy { it.name }

    fun getDefault(): DefaultApp = DefaultApp(FirebaseApp.getInstance())

    /** The default app and the components it hands out; Remote Config's stand-in registers none, so it is made here. */
    class DefaultApp(val app: FirebaseApp) {
        fun getComponent(type: Class<*>): Any =
            if (type == RemoteConfigProvider::class.java) RemoteConfigProvider(app) else app.get(type)
    }
}
