/*
 * Settings-row helpers that copy text to the system clipboard and open a URL with a VIEW intent.
 */
package unnamed

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri

/** The settings rows' clipboard copy and link opening. */
object ActivityUtils {
    fun copyToClipboard(activity: Activity, text: String) {
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The copied text doubles as the clip's label.
        clipboard.setPrimaryClip(ClipData.newPlainText(text, text))
    }

    /**
     * Throws ActivityNotFoundException when no app handles the URL.
     */
    fun openLink(activity: Activity, url: String) {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}
