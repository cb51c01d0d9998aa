package unnamed

import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics

/** `Firebase.analytics`: the analytics instance of the default FirebaseApp's context. */
object AnalyticsProvider {
    fun getFirebaseAnalytics(): FirebaseAnalytics =
        FirebaseAnalytics.getInstance(FirebaseApp.getInstance().applicationContext)
}
