/*
 * Feeds AppsFlyer-style JSON responses to a DeepLinkReceiver through a real in-app broadcast and
 * checks the parsed DeepLinkResult its callback gets. Each call to receive registers a new
 * receiver with its own scope, sends one broadcast, and waits for the callback. It then
 * unregisters the receiver and cancels the scope, so no case leaks into the next.
 */
package ai.fenribex.grammargpt.core.receivers

import android.app.Application
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import androidx.core.content.ContextCompat
import androidx.test.core.app.ApplicationProvider
import com.velrilia.appsflyer.AFConstant
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.DeepLinkError
import unnamed.DeepLinkFound
import unnamed.DeepLinkNotFound
import unnamed.DeepLinkResult

/** AppsFlyer's deep link result, broadcast inside the app, reaches the callback parsed. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DeepLinkReceiverTest {
    /**
     * Returns the result handed to the callback for one response, or null if none arrives within 5
     * s.
     */
    private fun receive(response: String): DeepLinkResult? {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val scope = MainScope()
        var result: DeepLinkResult? = null
        val receiver = DeepLinkReceiver(scope) { result = it }
        ContextCompat.registerReceiver(app, receiver, IntentFilter(AFConstant.DEEP_LINK_RESULT), ContextCompat.RECEIVER_NOT_EXPORTED)
        // setPackage keeps the broadcast inside the app, matching the receiver registered as not
        // exported.
        app.sendBroadcast(Intent(AFConstant.DEEP_LINK_RESULT).setPackage(app.packageName).putExtra(AFConstant.PARAM_VALUE, response))
        val end = System.currentTimeMillis() + 5000
        // Idles the main looper, where the broadcast is delivered and the main scope runs, until
        // the callback sets result or the time runs out; a timeout returns null rather than
        // failing.
        while (result == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        app.unregisterReceiver(receiver)
        scope.cancel()
        return result
    }

    /**
     * Puts link into the deepLink field as a JSON string, not a nested object, under status FOUND.
     */
    private fun found(link: JSONObject) =
        JSONObject().put("status", "FOUND").put("deepLink", link.toString()).toString()

    @Test
    fun deferredLinkGivesItsValueOrPath() {
        assertEquals(DeepLinkFound("paraphrase"), receive(found(JSONObject().put("deep_link_value", "paraphrase"))))
        // A deferred link without deep_link_value uses its path with the slashes trimmed:
        // "/grammar/" becomes grammar.
        assertEquals(DeepLinkFound("grammar"), receive(found(JSONObject().put("is_deferred", true).put("path", "/grammar/"))))
        // Marked not deferred, the link is not found even though it has a value.
        assertEquals(DeepLinkNotFound, receive(found(JSONObject().put("is_deferred", false).put("deep_link_value", "x"))))
        // An error response keeps both its status and its error text.
        assertEquals(DeepLinkError("ERROR", "timeout"), receive(JSONObject().put("status", "ERROR").put("error", "timeout").toString()))
    }
}
