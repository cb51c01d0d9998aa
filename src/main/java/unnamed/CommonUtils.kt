package unnamed

import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.google.firebase.messaging.FirebaseMessaging
import android.widget.Toast

/** Clipboard, FCM token and character-limit helpers called under this owner. */
object CommonUtils {
    /** Sets the primary clip and then toasts [message]; a clipboard failure is silent. */
    @JvmStatic
    fun copyToClipboard(context: Context, text: CharSequence, message: String) {
        try {
            (context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager)?.let {
                it.setPrimaryClip(ClipData.newPlainText("label", text.toString()))
                if (message.isNotEmpty()) Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
        }
    }

    /** The text of the first clip item; null for no clip, an empty or non-text clip, or a failure. */
    @JvmStatic
    fun getClipboardText(context: Context): String? {
        try {
            val service = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
            if (service?.primaryClip?.itemCount == 0) return null
            return service?.primaryClip?.getItemAt(0)?.text?.toString()
        } catch (e: Exception) {
        }
        return null
    }

    /** The device's FCM token to [onToken]; a failed fetch is tried again up to [retries] times, then gives null. */
    fun fetchFcmToken(retries: Int, onToken: (String?) -> Unit) {
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            when {
                task.isSuccessful -> onToken(task.result)
                retries > 0 -> fetchFcmToken(retries - 1, onToken)
                else -> onToken(null)
            }
        }
    }

    /** The remote endpointExtConfig's character limit of [endpoint] for the tier; [fallback] when missing or unreadable. */
    @JvmStatic
    fun getConfiguredValue(premium: Boolean, endpoint: Endpoint, fallback: Int): Int =
        runCatching { GsonHolder.getGson().fromJson(RemoteConfigs.endpointExtConfig.second.toString(), Array<EndpointExtConfig>::class.java) }
            .getOrNull()?.find { it.name == endpoint.key }
            ?.let { if (premium) it.characterLimitPremium else it.characterLimitNotPremium } ?: fallback
}
