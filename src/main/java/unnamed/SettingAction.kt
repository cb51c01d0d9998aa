/*
 * Runs one settings-screen action, chosen by an integer id, as a Runnable that can be posted or
 * handed over. run dispatches on actionId and takes everything it needs from the fragment: its
 * context or activity, view model, preferences, version info and Freshchat initializer. Branches
 * that need a context or activity do nothing when the fragment has none at that moment. Ids 0 to 9
 * each have their own branch, and any other id opens the app's store listing.
 */
package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.ads.model.EventInterstitialAds
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreFrom
import ai.fenribex.grammargpt.core.preference.SharedPreferenceKey
import ai.fenribex.grammargpt.feature.directstore.DirectStoreLauncher
import ai.fenribex.grammargpt.feature.setting.SettingFragment
import android.content.Context
import android.content.Intent
import android.net.Uri
import co.solvaza.library.extension.getAppPreferences
import co.solvaza.library.extension.sendSupportEmail
import co.solvaza.library.extension.showToast
import co.solvaza.library.managers.MultiAdsManager.AdsType
import com.applovin.sdk.AppLovinSdk
import com.freshchat.consumer.sdk.ConversationOptions
import com.freshchat.consumer.sdk.Freshchat
import com.google.android.ump.UserMessagingPlatform
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlin.reflect.KClass

class SettingAction(val fragment: SettingFragment, val actionId: Int) : Runnable {

    override fun run() {
        when (actionId) {
            3 -> {
                // The token is assigned to the fragment inside the callback instead of being
                // returned, so the field is set only when the callback runs.
                CommonUtils.fetchFcmToken(3) {
                    fragment.fcmToken = it
                }
            }
            4 -> {
                // Reads the App Check debug secret from the preference file that App Check names
                // after this Firebase app's persistence key; if no secret is stored, a localized
                // "missing" message is copied instead, so the clipboard gets text either way.
                fragment.context?.let { context ->
                    val token = context.getSharedPreferences(
                        "com.google.firebase.appcheck.debug.store.${FirebaseApp.getInstance().persistenceKey}",
                        Context.MODE_PRIVATE
                    )
                        .getString("com.google.firebase.appcheck.debug.DEBUG_SECRET", null)
                        ?: fragment.getString(R.string.app_check_debug_token_missing)
                    fragment.activity?.let { activity ->
                        ActivityUtils.copyToClipboard(activity, token)
                    }
                }
            }

            2 -> {
                // Shows the interstitial ad bound to the quota-limit event.
                fragment.showInterstitialAd(EventInterstitialAds.QUOTA_LIMIT)
            }

            5 -> {
                // Opens the direct store, marked as coming from the settings screen.
                fragment.context?.let { context ->
                    DirectStoreLauncher.launch(
                        context,
                        DirectStoreFrom.SETTING,
                        pageName = "SETTING"
                    )
                }
            }

            6 -> {
                // Opens the privacy policy URL taken from string resources.
                fragment.activity?.let { activity ->
                    ActivityUtils.openLink(activity, activity.getString(R.string.policy_url))
                }
            }

            1 -> {
                fragment.activity?.let { activity ->
                    val url = activity.getString(R.string.other_product_url)
                    // The first attempt starts the viewer in a new task.
                    try {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        activity.startActivity(intent)
                    } catch (e: Exception) {
                        // If that start throws, it retries with a plain ACTION_VIEW intent; a
                        // second failure is swallowed, so the tap has no effect.
                        try {
                            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                        } catch (e1: Exception) {
                        }
                    }
                }
            }

            0 -> {
                // Copies the app's Play Store URL to the clipboard rather than opening it.
                fragment.activity?.let { activity ->
                    ActivityUtils.copyToClipboard(activity, activity.getString(R.string.google_play_store_app_url))
                }
            }

            7 -> {
                fragment.activity?.let { activity ->
                    fragment.settingsViewModel.let {
                        // Shows the consent privacy form of whichever ad SDK the view model
                        // reports. The form appears only when the matching manager is non-null,
                        // any other ads type does nothing, and both completion callbacks are
                        // empty.
                        when(it.adsType){
                            AdsType.ADMOB -> {
                                it.admobManager?.apply {
                                    UserMessagingPlatform.showPrivacyOptionsForm(activity) {
                                        // written nowhere: showBannerWithDelay(ResumeStrategy.ALWAYS)
                                        // written nowhere: logViewCMPResult()
                                    }
                                }
                            }
                            AdsType.MAX -> {
                                it.maxManager?.apply {
                                    AppLovinSdk.getInstance(context).cmpService
                                        .showCmpForExistingUser(activity) {
                                            // written nowhere: showBannerWithDelay(ResumeStrategy.ALWAYS)
                                            // written nowhere: logViewCMPResult()
                                        }
                                }
                            }
                            else -> {

                            }
                        }
                    }
                }
            }

            8 -> {
                fragment.activity?.let { activity ->
                    activity.runCatching {
                        val recipientAddress = activity.getString(R.string.grammar_check_support)
                        // A false result from sendSupportEmail is treated as no email client being
                        // installed and shown as a toast; the fragment's version info is passed as
                        // the footer.
                        if (!activity.sendSupportEmail(recipientAddress, subject = activity.getString(R.string.app_name), footer = fragment.versionInfo)) {
                            activity.showToast(activity.getString(R.string.text_there_are_no_email_clients_installed))
                        }
                    }.onFailure {
                        it.printStackTrace()
                        FirebaseCrashlytics.getInstance().recordException(it)
                    }
                }
            }

            9 -> {
                fragment.activity?.let { activity ->
                    val freshchatTag = activity.getString(R.string.app_name)
                    val freshchatTopicKey = activity.getString(R.string.fresh_chat_topic)
                    val freshchatInitializer = fragment.freshchatInitializer
                    val prefs = fragment.prefs
                    // Typed Any so the generic read below can store whatever it returns; it is
                    // cast back to Boolean at the check further down.
                    var isSentFirstMessage: Any = false
                    // Generic preference read, dispatched on the type of the default value
                    try {
                        val key = SharedPreferenceKey.BOOL_SENT_FIRST_MESSAGE_FRESH_CHAT.name
                        val preferences = prefs.context.getAppPreferences()
                        // type is fixed to Boolean, so of the branches below only getBoolean runs,
                        // with false as its default.
                        val type: KClass<*> = Boolean::class
                        val storedValue: Any? = when (type) {
                            Int::class -> preferences.getInt(key, isSentFirstMessage as Int)
                            Long::class -> preferences.getLong(key, isSentFirstMessage as Long)
                            Boolean::class -> preferences.getBoolean(key, false)
                            String::class -> preferences.getString(key, isSentFirstMessage as String)
                            Float::class -> preferences.getFloat(key, isSentFirstMessage as Float)
                            Set::class -> preferences.getStringSet(key, null)
                            else -> isSentFirstMessage
                        }
                        // A null result keeps the false default, and an exception anywhere in the
                        // read is ignored and also leaves it false.
                        if (storedValue != null) {
                            isSentFirstMessage = storedValue
                        }
                    } catch (e: Exception) {
                    }
                    // When the flag is true, a topic is created through ConversationHelper before
                    // the conversation list opens.
                    if (isSentFirstMessage as Boolean) {
                        ConversationHelper.createTopic(
                            activity,
                            fragment.prefs,
                            freshchatInitializer
                        )
                    }
                    // Conversations are filtered to those tagged with the topic key, and the app
                    // name is used as the title of the filtered view.
                    val tags = arrayListOf(freshchatTopicKey)
                    val options = ConversationOptions()
                        .filterByTags(
                            tags,
                            freshchatTag
                        )
                    // Opened with the initializer's application context rather than the activity.
                    Freshchat.showConversations(freshchatInitializer.applicationContext, options)
                }
            }

            else -> {
                fragment.activity?.let { activity ->
                    val appPackageName = activity.application.packageName
                    // The market scheme targets the Play Store app, and the web URL covers devices
                    // where nothing handles that scheme.
                    val uriMarket = "market://details?id=$appPackageName"
                    val uriWeb = "http://play.google.com/store/apps/details?id=$appPackageName"
                    val goMarket = Intent(Intent.ACTION_VIEW).apply {
                        data =
                            Uri.parse(uriMarket)
                        // These flags keep the store out of the back stack and open it as a
                        // separate task and document.
                        addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_MULTIPLE_TASK or Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
                    }
                    // If starting the market intent throws, the same listing opens through the web
                    // URL instead.
                    try {
                        activity.startActivity(goMarket)
                    } catch (ex: Exception) {
                        val uriMarketWeb = Uri.parse(uriWeb)
                        activity.startActivity(Intent(Intent.ACTION_VIEW, uriMarketWeb))
                    }
                }
            }
        }
    }
}
