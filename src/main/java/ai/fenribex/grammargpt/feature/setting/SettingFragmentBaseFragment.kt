/*
 * Base for setting screens that can open a support chat. onCreate sends back presses to
 * handleGoBack and registers a chat-event receiver, and onDestroy unregisters it, so the receiver
 * is registered only from onCreate to onDestroy. Subclasses supply setupView, startFreshChat opens
 * the chat, and buildEmailFooter formats app and device details for support mail.
 */
package ai.fenribex.grammargpt.feature.setting

import ai.fenribex.grammargpt.MainApplication
import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.preference.SharedPreferenceKey
import ai.fenribex.grammargpt.core.receivers.FreshChatReceiver
import ai.fenribex.grammargpt.core.ui.base.DetailAnimBaseFragment
import android.content.Context
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewbinding.ViewBinding
import co.solvaza.library.extension.getAppName
import co.solvaza.library.extension.sharedPreferences
import co.solvaza.library.extension.unwrap
import org.koin.android.ext.android.inject
import unnamed.ChatNotifier
import unnamed.ChatService
import unnamed.DeviceInfoHelper

abstract class SettingFragmentBaseFragment<VB : ViewBinding>(clazz: Class<VB>) :
    DetailAnimBaseFragment<VB>(clazz) {

    companion object {
        const val SUPPORT_EMAIL = "support@company.example"
    }

    private val chatManager: ChatService by inject()
    private val freshChatReceiver: FreshChatReceiver by lazy {
        FreshChatReceiver()
    }

    abstract override fun setupView(savedInstanceState: Bundle?)

    /**
     * Fills mail_footer_format with the app name, installed version name, package name, Android
     * release and DeviceInfoHelper.getImei, using the literal "IMEI" when that returns null.
     */
    fun Context.buildEmailFooter(): String {
        return getString(
            R.string.mail_footer_format,
            getAppName(),
            packageManager.getPackageInfo(packageName, 0).versionName,
            packageName,
            Build.VERSION.RELEASE,
            DeviceInfoHelper.getImei(this) ?: "IMEI",
            "ftbi92yhkow0",
        )
    }

    /**
     * Added in onCreate with this fragment as lifecycle owner, so it takes back presses only while
     * the fragment is started and is removed on destroy.
     */
    private val onBackPressedCallback: OnBackPressedCallback =
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                handleGoBack()
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.onBackPressedDispatcher?.addCallback(this, onBackPressedCallback)
        val intentFilter = IntentFilter("com.freshchat.consumer.sdk.FreshchatEvents")
        // Both here and in onDestroy the application context is used, so the same manager instance
        // is reached; the lazy receiver is first created here.
        LocalBroadcastManager.getInstance(MainApplication.appContext()).registerReceiver(
            freshChatReceiver,
            intentFilter
        )
    }

    override fun onDestroy() {
        // Pairs with the registration in onCreate and runs before super.onDestroy.
        LocalBroadcastManager.getInstance(MainApplication.appContext())
            .unregisterReceiver(freshChatReceiver)
        super.onDestroy()
    }

    fun startFreshChat(context: Context) {
        val topicName = context.getString(R.string.app_name)
        val tag = context.getString(R.string.fresh_chat_topic)
        val preference = fetchPreference()
        // Falls back to false when the stored flag is missing or cannot be read
        var isFreshChatSentFirstMessage: Any = false
        try {
            val preferences = preference.context.sharedPreferences
            val storedValue = preferences.getBoolean(
                SharedPreferenceKey.BOOL_SENT_FIRST_MESSAGE_FRESH_CHAT.name,
                false
            )
            storedValue.unwrap()?.let { isFreshChatSentFirstMessage = it }
        } catch (e: Exception) {
        }
        // A stored true makes ChatNotifier initialize before the chat opens; false, a missing key
        // or a read error goes straight to startChat.
        if (isFreshChatSentFirstMessage as Boolean) {
            ChatNotifier.initialize(context, fetchPreference(), chatManager)
        }
        chatManager.startChat(topicName, arrayListOf(tag))
    }
}
