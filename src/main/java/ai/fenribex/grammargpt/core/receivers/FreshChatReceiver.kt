/*
 * Listens for Freshchat SDK broadcasts and reacts only to the first message-sent event, by
 * recording a preference flag and notifying the user through ChatNotifier. Both dependencies are
 * resolved from Koin when the receiver is created. onReceive reads the stored flag, which defaults
 * to false, and writes true before notifying, so later message-sent events do nothing.
 */
package ai.fenribex.grammargpt.core.receivers

import ai.fenribex.grammargpt.core.preference.SharedPreferenceKey
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import co.solvaza.library.extension.castOrNull
import co.solvaza.library.extension.getAppPreferences
import co.solvaza.library.managers.BaseSharePreference
import com.freshchat.consumer.sdk.Freshchat
import kotlin.reflect.KClass
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import unnamed.ChatNotifier
import unnamed.ChatService
import unnamed.write

class FreshChatReceiver : BroadcastReceiver() {

    /**
     * Koin resolves this at construction, so Koin must be started before any broadcast reaches
     * this receiver.
     */
    private val sharePreference: BaseSharePreference = object : KoinComponent {
        val value: BaseSharePreference by inject()
    }.value
    private val chatService: ChatService = object : KoinComponent {
        val value: ChatService by inject()
    }.value

    override fun onReceive(context: Context, intent: Intent?) {
        // A null intent, missing extras or a bundle that is not a Freshchat event ends here with
        // no effect.
        intent?.extras?.let { bundle: Bundle ->
            Freshchat.getEventFromBundle(bundle)?.let { fcEvent ->
                var messageSent: Any = false
                try {
                    val keyName = SharedPreferenceKey.BOOL_SENT_FIRST_MESSAGE_FRESH_CHAT.name
                    val preferences = sharePreference.context.getAppPreferences()
                    // With type fixed to Boolean, only the getBoolean branch runs, reading the
                    // flag with false as its default.
                    val type: KClass<*> = Boolean::class
                    val stored: Any? = when (type) {
                        Int::class -> preferences.getInt(keyName, messageSent as Int)
                        Long::class -> preferences.getLong(keyName, messageSent as Long)
                        Boolean::class -> preferences.getBoolean(keyName, messageSent as Boolean)
                        String::class -> preferences.getString(keyName, messageSent as String)
                        Float::class -> preferences.getFloat(keyName, messageSent as Float)
                        Set::class -> preferences.getStringSet(keyName, null)
                        else -> messageSent
                    }
                    stored?.castOrNull<Boolean>()?.let { messageSent = it }
                } catch (e: Exception) {
                    // keep the default when the stored value can't be read
                }
                val messageSentKey = messageSent as Boolean
                // For example, the first sent message finds false and notifies, but a second finds
                // true and is skipped.
                if (fcEvent.eventName.name == "FCEventMessageSent" && !messageSentKey) {
                    sharePreference.write(SharedPreferenceKey.BOOL_SENT_FIRST_MESSAGE_FRESH_CHAT, true)
                    ChatNotifier.notifyUser(context, sharePreference, chatService)
                }
            }
        }
    }
}
