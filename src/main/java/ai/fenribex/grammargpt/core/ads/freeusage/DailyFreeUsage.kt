/*
 * Builds the free-usage message and opens store or reward-ad screens through DirectStoreLauncher.
 * fillMessage reads the used count through pendingRequests and preference on the IO dispatcher,
 * then picks and formats a string. Each open method turns an Endpoint into a page name, packs a
 * Bundle of extras and passes both to directStoreLauncher.launch. The two reward-ad methods first
 * return early for premium users or when remote config does not enable rewarded ads, and log an
 * analytics event before launching.
 */
package ai.fenribex.grammargpt.core.ads.freeusage

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.common.model.UsageContext
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreFrom
import ai.fenribex.grammargpt.core.directstore.model.DirectStorePage
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreType
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.feature.directstore.DirectStoreLauncher

import android.content.Context
import android.text.SpannableStringBuilder

import co.solvaza.library.managers.BaseSharePreference

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import unnamed.AbstractProcessor
import unnamed.Analytics
import unnamed.AnalyticsEvent
import unnamed.AppContextProvider
import unnamed.MutexManager
import unnamed.RemoteConfigs

/**
 * Holds no mutable state of its own; the preference store and launcher are injected, and every
 * launch goes through directStoreLauncher.
 */
class DailyFreeUsage(
    val preference: BaseSharePreference,
    val directStoreLauncher: DirectStoreLauncher
) {
    companion object {
        /**
         * Both reward-ad methods call this and return before any analytics or launch when it is
         * true.
         */
        fun isPremium(): Boolean = AppContextProvider.purchaseManager().isPremium()
    }

    /**
     * Only fillMessage uses this, calling usedUsage with preference on the IO dispatcher.
     */
    val pendingRequests = MutexManager()

    /**
     * A null context returns an empty builder without reading the used count.
     */
    suspend fun fillMessage(context: Context?, type: ActionButtonFrom): SpannableStringBuilder {
        context ?: return SpannableStringBuilder()
        val usedUsage = withContext(Dispatchers.IO) { pendingRequests.usedUsage(preference) }
        // Worked cases: a count of 3 picks the plural string, 1 the singular one, and 0 or
        // anything lower picks the out-of-free-tries string.
        val stringResource = when {
            usedUsage > 1 -> R.string.message_number_free_try_more
            usedUsage == 1 -> R.string.message_number_free_try
            else -> R.string.message_out_free_try_and_upgrade
        }

        val message =
            context.getString(stringResource)
        val suffixMessage = withContext(Dispatchers.IO) { type.suffixMessage(context) }
        // Only counts above zero go through String.format, so the two count strings need a
        // placeholder that takes an Int. For a count of 2 the result is the formatted message, a
        // space, then the suffix. At zero the raw message is joined to the suffix instead.
        val replace =
            if (usedUsage > 0) String.format(
                message,
                usedUsage
            ) + " " + suffixMessage else message + " " + suffixMessage

        // buildMessage gets both the joined text and the suffix on its own.
        return withContext(Dispatchers.IO) { context.buildMessage(replace, suffixMessage) }
    }

    fun openCharacterLimitStore(
        context: Context?,
        condition: DirectStoreFrom,
        endpoint: Endpoint?,
        totalCharacters: Int,
        processedCharacters: Long,
    ) {
        if (context == null) return
        // Only five endpoints have their own page; a null endpoint or any other value falls back
        // to "keyboard".
        val pageName = when (endpoint) {
            Endpoint.REPHRASE -> DirectStorePage.REPHRASE.pageName
            Endpoint.DICTIONARY -> DirectStorePage.DICTIONARY.pageName
            Endpoint.GRAMMAR -> DirectStorePage.GRAMMAR.pageName
            Endpoint.EMAIL -> DirectStorePage.EMAIL.pageName
            Endpoint.TRANSLATE -> DirectStorePage.TRANSLATE.pageName
            else -> "keyboard"
        }

        // The usage context is always KEYBOARD here, whatever screen called this method.
        val usageContext = UsageContext.KEYBOARD.value

        val extras = android.os.Bundle().apply {
            if (pageName != null) putString("KEY_PAGE_NAME", pageName)
            if (usageContext != null) putString("KEY_USAGE_CONTEXT", usageContext)
            // Character counts are added only for CHARACTER_LIMIT; for example 1200 total and 800
            // checked go in as an Int and a Long under the two keys.
            if (condition == DirectStoreFrom.CHARACTER_LIMIT) {
                putInt("ds_cl10_total_chars", totalCharacters)
                putLong("ds_cl10_checked_chars", processedCharacters)

            }

        }
        // The config type follows the same rule as the counts: CHARACTER_LIMIT gets its source,
        // any other condition gets null.
        val source = if (condition == DirectStoreFrom.CHARACTER_LIMIT) {
            DirectStoreType.CHARACTER_LIMIT.source
        } else {
            null
        }
        // A fixed flags value, passed to the launcher unchanged.
        val flags = 0x10000000
        // No intent consumer is passed, unlike openDirectStore.
        directStoreLauncher.launch(
            context = context,
            condition = condition,
            intentConsumer = null,
            extras = extras,
            pageName = pageName,
            usageContext = UsageContext.KEYBOARD,
            configType = source,
            flags = flags,
        )

    }

    fun openDirectStore(
        context: Context?,
        condition: DirectStoreFrom,
        endpoint: Endpoint,
        usageContext: UsageContext,
        presetFeature: AbstractProcessor? = null,
        trigger: String? = null
    ) {
        // The extras and the launcher both carry the pageName property. Endpoints not listed give
        // null for both.
        val pageName = when (endpoint) {
            Endpoint.REPHRASE -> DirectStorePage.REPHRASE
            Endpoint.DICTIONARY -> DirectStorePage.DICTIONARY
            Endpoint.GRAMMAR -> DirectStorePage.GRAMMAR
            Endpoint.EMAIL -> DirectStorePage.EMAIL
            Endpoint.TRANSLATE -> DirectStorePage.TRANSLATE
            // SYNONYM and ANTONYM share one page, as do EXPAND and SHORTEN.
            Endpoint.SYNONYM, Endpoint.ANTONYM -> DirectStorePage.WORD_RELATION
            Endpoint.EXPAND, Endpoint.SHORTEN -> DirectStorePage.EXPAND_SHORTEN
            Endpoint.AI_DETECTOR -> DirectStorePage.AI_DETECTOR
            Endpoint.HUMANIZE -> DirectStorePage.HUMANIZE
            else -> null
        }?.pageName
        val extras = android.os.Bundle().apply {
            if (pageName != null) putString("KEY_PAGE_NAME", pageName)
            if (usageContext.value != null) putString("KEY_USAGE_CONTEXT", usageContext.value)
            if (trigger != null) putString("KEY_TRIGGER", trigger)
        }
        // This mapping repeats the one above and must give the same value, so a new endpoint has
        // to be added to both blocks.
        val page = when (endpoint) {
            Endpoint.REPHRASE -> DirectStorePage.REPHRASE.pageName
            Endpoint.DICTIONARY -> DirectStorePage.DICTIONARY.pageName
            Endpoint.GRAMMAR -> DirectStorePage.GRAMMAR.pageName
            Endpoint.EMAIL -> DirectStorePage.EMAIL.pageName
            Endpoint.TRANSLATE -> DirectStorePage.TRANSLATE.pageName
            Endpoint.SYNONYM, Endpoint.ANTONYM -> DirectStorePage.WORD_RELATION.pageName
            Endpoint.EXPAND, Endpoint.SHORTEN -> DirectStorePage.EXPAND_SHORTEN.pageName
            Endpoint.AI_DETECTOR -> DirectStorePage.AI_DETECTOR.pageName
            Endpoint.HUMANIZE -> DirectStorePage.HUMANIZE.pageName
            else -> null
        }
        // A new task is only started when no preset feature is given
        val flags = when {
            // With a preset feature the flags are null and the feature travels to the launcher as
            // intentConsumer.
            presetFeature == null -> android.content.Intent.FLAG_ACTIVITY_NEW_TASK
            else -> null
        }
        // A null context still builds the extras but launches nothing.
        if (context != null) {
            directStoreLauncher.launch(
                context = context,
                condition = condition,
                intentConsumer = presetFeature,
                extras = extras,
                pageName = page,
                usageContext = usageContext,
                configType = null,
                flags = flags,
            )
        }
    }

    /**
     * The page name is taken from the caller as given and no launch flags are set.
     */
    fun openRewardAdsPage(context: Context?, pageName: String?, usageContext: UsageContext) {
        if (context == null) return
        // Skip reward ads for premium users
        if (isPremium()) return
        val dailyRewarded = RemoteConfigs.dailyRewardedAds
        // Rewarded ads must be switched on explicitly: a missing config or a null
        // displayRewardedAds also returns.
        if (dailyRewarded?.displayRewardedAds != true) return
        // The config is read again here; freeUsage of 3 gives the placement "3_free_check", and a
        // null value gives "null_free_check".
        val freeCount = RemoteConfigs.dailyRewardedAds?.freeUsage
        Analytics.trackEvent(
            event = AnalyticsEvent(
                eventName = "rewarded_ad_click",
                params = mapOf(
                    "placement" to "${freeCount}_free_check"
                )
            )
        )

        val extras = android.os.Bundle().apply {
            if (pageName != null) putString("KEY_PAGE_NAME", pageName)
            if (usageContext.value != null) putString("KEY_USAGE_CONTEXT", usageContext.value)
        }
        // Launches with the REWARD config type under the REWARD_ADS condition.
        directStoreLauncher.launch(
            context = context,
            condition = DirectStoreFrom.REWARD_ADS,
            extras = extras,
            pageName = pageName,
            usageContext = usageContext,
            configType = DirectStoreType.REWARD.source,
            flags = null,
        )
    }

    fun openKeyboardRewardAdsPage(context: Context?, endpoint: Endpoint?) {
        // Same fixed flags value as in openCharacterLimitStore; it is declared before the null
        // check but used only at launch.
        val flags = 0x10000000
        if (context == null) return
        // Skip reward ads for premium users
        if (isPremium()) return
        val dailyRewarded = RemoteConfigs.dailyRewardedAds
        if (dailyRewarded?.displayRewardedAds != true) return
        val freeCount = RemoteConfigs.dailyRewardedAds?.freeUsage
        Analytics.trackEvent(
            event = AnalyticsEvent(
                eventName = "rewarded_ad_click",
                params = mapOf(
                    "placement" to "${freeCount}_free_check"
                )
            )
        )
        // Same five-endpoint mapping with the "keyboard" fallback as openCharacterLimitStore, so a
        // null endpoint still opens the page.
        val pageName = when (endpoint) {
            Endpoint.REPHRASE -> DirectStorePage.REPHRASE.pageName
            Endpoint.DICTIONARY -> DirectStorePage.DICTIONARY.pageName
            Endpoint.GRAMMAR -> DirectStorePage.GRAMMAR.pageName
            Endpoint.EMAIL -> DirectStorePage.EMAIL.pageName
            Endpoint.TRANSLATE -> DirectStorePage.TRANSLATE.pageName
            else -> "keyboard"
        }

        // As with the character-limit store, the usage context is fixed to KEYBOARD.
        val usageContext = UsageContext.KEYBOARD.value

        val extras = android.os.Bundle().apply {
            if (pageName != null) putString("KEY_PAGE_NAME", pageName)
            if (usageContext != null) putString("KEY_USAGE_CONTEXT", usageContext)
        }
        // Launches only after the premium and remote-config checks pass and the analytics event
        // has been sent.
        directStoreLauncher.launch(
            context = context,
            condition = DirectStoreFrom.REWARD_ADS,
            extras = extras,
            pageName = pageName,
            usageContext = UsageContext.KEYBOARD,
            configType = DirectStoreType.REWARD.source,
            flags = flags,
        )
    }

}
