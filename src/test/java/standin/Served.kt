package standin

import co.solvaza.library.objects.MyPair
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * This key's value as Remote Config serves it. Setting it sets the fetched value and applies it, as
 * a fetch would, so a later reload (the background worker's, the start enqueues it) keeps it.
 */
var MyPair.served: Any
    get() = second
    set(value) {
        FirebaseRemoteConfig.getInstance().setRemoteValue(first, value.toString())
        second = value
    }
