/*
 * Handles Firebase Cloud Messaging callbacks. A message carrying either uninstall-tracking key is
 * dropped at once. For other messages, the data fields are read and, when a notification is
 * present, its image is fetched over HTTP and decoded. A new token goes reflectively to the class
 * named by EventPlatform.APPSFLYER.strClass and is then broadcast.
 */
package co.solvaza.library.service

import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import co.solvaza.library.managers.EventPlatform
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import java.net.HttpURLConnection
import java.net.URL
import kotlin.reflect.full.functions
import unnamed.ReflectiveEventRouter

class MyFirebaseMessagingService : FirebaseMessagingService() {
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // Both spellings of the key are checked, so a message with either one stops here before
        // any parsing or network work.
        if (remoteMessage.data.containsKey("af-uinstall-tracking") || remoteMessage.data.containsKey("af-uninstall-tracking"))
            return

        if (remoteMessage.data.isNotEmpty()) {
            val title = if (remoteMessage.data.containsKey("title")) remoteMessage.data["title"] as? String else null
            val body = if (remoteMessage.data.containsKey("body")) remoteMessage.data["body"] as? String else null
            val story_id = if (remoteMessage.data.containsKey("click_action")) remoteMessage.data["click_action"] as? String else null
            val jsonData = Gson().toJson(remoteMessage.data);
        }

        // Without a notification block, getNotification builds one from the bundle only when
        // NotificationParams accepts it; otherwise it stays null.
        val notification = remoteMessage.notification
        if (notification != null) {
            val link = notification.imageUrl
            val imageURL = link?.toString()

            // URL(null) throws when there is no image URL. That exception, like any connection or
            // decode failure, lands in the catch, so the callback still completes.
            try {
                val myUrl = URL(imageURL)
                with(myUrl.openConnection() as HttpURLConnection) {
                    doInput = true
                    connect()
                    BitmapFactory.decodeStream(inputStream)
                }
            } catch (e: Exception) {
            }
        }
        Unit
    }

    override fun onNewToken(token: String) {
        // The token reaches updateUninstallToken only when the class loads and yields a companion
        // instance; otherwise this step is skipped.
        val kClass = ReflectiveEventRouter.loadKotlinClass(EventPlatform.APPSFLYER.strClass)
        if (kClass != null) {
            val instance = ReflectiveEventRouter.getCompanionInstanceValue(kClass)
            if (instance != null) {
                kClass.functions.firstOrNull { it.name == "updateUninstallToken" }?.call(instance, token)
            }
        }

        // The broadcast is sent whatever happened above; receivers read the token from the
        // param_token extra of the new_token action.
        val myIntent = Intent("new_token")
        myIntent.putExtra("param_token", token)
        sendBroadcast(myIntent)
    }
}
