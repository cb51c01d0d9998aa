package unnamed

import android.content.Context

/** The support chat (Freshchat) service that the chat notifier and receiver are handed. */
class ChatService(private val context: Context)
