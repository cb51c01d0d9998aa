package unnamed

import com.google.firebase.FirebaseApp
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/** Remote Config's component of a FirebaseApp: hands out that app's FirebaseRemoteConfig. */
class RemoteConfigProvider(val app: FirebaseApp) {
    fun defaultConfig(): FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance(app)
}
