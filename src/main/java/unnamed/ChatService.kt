package unnamed

import android.content.Context
import com.freshchat.consumer.sdk.ConversationOptions
import com.freshchat.consumer.sdk.Freshchat

/** Opens the support chat: the Freshchat conversations tagged with the app's topic. */
class ChatService(private val context: Context) {
    fun startChat(topicName: String, tags: ArrayList<String>) =
        Freshchat.showConversations(context, ConversationOptions().filterByTags(tags, topicName))
}
