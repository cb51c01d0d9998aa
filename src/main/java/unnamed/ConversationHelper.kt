package unnamed

import android.content.Context
import co.solvaza.library.managers.BaseSharePreference

/** The support chat opened again after a first message: its notice is cleared (ChatNotifier.initialize). */
internal object ConversationHelper {
    fun createTopic(context: Context, prefs: BaseSharePreference, freshchatInitializer: FreshchatInitializer) =
        ChatNotifier.initialize(context, prefs, ChatService(freshchatInitializer.applicationContext))
}
