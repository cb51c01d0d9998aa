/*
 * Logs a Firebase Analytics event for a tracking result. An error code of zero or more logs
 * af_push_fail with the event name and the code. A negative code logs init_platform with no
 * parameters.
 */
package co.solvaza.library.utils

import android.os.Bundle
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import java.util.concurrent.CancellationException
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import unnamed.StringUtils2

internal class AfDispatchTrackingListener : Lambda<Unit>(0), Function2<String, Int, Unit> {
    override fun invoke(eventName: String, error: Int) {
        try {
            val (event, params) = if (error >= 0) {
                val itemName = StringUtils2.truncate(40, eventName)
                val err = error.toString()
                "af_push_fail" to Bundle().apply {
                    putString("item_name", itemName)
                    putString("error", err)
                }
            } else
                "init_platform" to null
            // Any failure here, such as a missing FirebaseApp, is dropped; CancellationException
            // is rethrown so coroutine cancellation still propagates.
            FirebaseAnalytics.getInstance(FirebaseApp.getInstance().applicationContext).logEvent(event, params)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
        }
    }
}
