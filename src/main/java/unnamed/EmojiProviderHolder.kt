package unnamed

import com.vanniktech.emoji.EmojiCategory
import com.vanniktech.emoji.google.GoogleEmojiProvider

/** The emoji categories the keyboard searches, loaded once from the Google emoji set. */
object EmojiProviderHolder {
    var categories: Array<EmojiCategory>? = null

    @Synchronized
    fun ensureLoaded() {
        if (categories == null) categories = GoogleEmojiProvider().categories
    }
}
