package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.preference.SharedPreferenceKey
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import co.solvaza.library.managers.BaseSharePreference

/**
 * The support chat's notice: once the user's first message reaches support, a notification says
 * the answer comes in the support chat (and the time support was contacted is kept); opening the
 * chat again clears it.
 */
object ChatNotifier {
    private const val CHANNEL_ID = "support_chat"
    private const val NOTIFICATION_ID = 7301

    fun notifyUser(context: Context, prefs: BaseSharePreference, chatService: ChatService) {
        prefs.write(SharedPreferenceKey.LONG_SUPPORT_TIME_FRESH_CHAT, System.currentTimeMillis())
        val manager = context.getSystemService(NotificationManager::class.java) ?: return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, context.getString(R.string.setting_support_chat), NotificationManager.IMPORTANCE_DEFAULT)
            )
        }
        val builder = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.stat_notify_chat)
            .setContentTitle(context.getString(R.string.setting_support_chat))
            .setContentText(context.getString(R.string.support_chat_message_received))
            .setAutoCancel(true)
        // A tap opens the app.
        context.packageManager.getLaunchIntentForPackage(context.packageName)?.let {
            builder.setContentIntent(PendingIntent.getActivity(context, 0, it, PendingIntent.FLAG_IMMUTABLE))
        }
        manager.notify(NOTIFICATION_ID, builder.build())
    }

    fun initialize(context: Context, prefs: BaseSharePreference, chatService: ChatService) {
        context.getSystemService(NotificationManager::class.java)?.cancel(NOTIFICATION_ID)
    }
}
