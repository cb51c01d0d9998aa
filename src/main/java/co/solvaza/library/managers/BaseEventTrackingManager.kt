package co.solvaza.library.managers

import co.solvaza.library.extension.ExtensionUtils
import co.solvaza.library.views.BaseApplication
import com.google.firebase.analytics.FirebaseAnalytics
import java.util.concurrent.ConcurrentHashMap
import unnamed.AnalyticsEvent
import unnamed.CoroutineBuilders
import unnamed.CoroutineHelpers
import unnamed.MainDispatcher
import unnamed.StringUtils2

class BaseEventTrackingManager(
    val app: BaseApplication,
    val firebaseAnalytics: FirebaseAnalytics,
) {
    /**
     * The preferences wrapper is built on first access, not at construction.
     */
    val baseSharePreference: BaseSharePreference by lazy { BaseSharePreference(app) }

    var samplingRate: Float = 0.01f

    /**
     * Logging is posted to the main dispatcher, so the call returns before the event is recorded.
     */
    fun logEvent(event: AnalyticsEvent) {
        CoroutineBuilders.launch(CoroutineHelpers.scopeOf(MainDispatcher.instance), null, null, {
            firebaseAnalytics.logEvent(event.name, event.params)
        }, 3)
    }

    fun setUserProperty(event: String, value: String) {
        ExtensionUtils.logMessage("$event: $value")
        firebaseAnalytics.setUserProperty(event, value)
    }

    companion object {
        @JvmField
        var instance: BaseEventTrackingManager? = null

        @JvmField
        @Volatile
        var cachedConfig: Map<String, Any?> = emptyMap()

        @JvmField
        @Volatile
        var keyPrefix: String = ""

        @JvmField
        val sessionCache = ConcurrentHashMap<String, Any>()

        /**
         * The result depends only on keyPrefix and value: their concatenation is passed to shorten
         * with a limit of 40.
         */
        @JvmStatic
        fun hashedKey(manager: BaseEventTrackingManager, value: String): String {
            return StringUtils2.shorten(40, keyPrefix + value)
        }
    }
}
