/*
 * Records free uses in shared preferences, reports each use through LiveData, builds styled text
 * about the remaining free tries, and opens the direct store or the reward-ad store screen.
 * updateUsage calls FreeUsageStore.consume and then posts to the LiveData. fillMessage and
 * buildUsageLabel read the remaining count from the store on every call. Each open method maps its
 * input to a page name, builds a Bundle with BundleBuilder, and passes it to DirectStoreLauncher
 * with a condition, an optional config source and flags. The reward-ad methods return early for a
 * null context, a premium account or unavailable ads, and call RewardAdsLoader.load before
 * launching.
 */
package ai.fenribex.grammargpt.core.ads.freeusage

import ai.fenribex.grammargpt.MainApplication
import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.common.model.UsageContext
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreFrom
import ai.fenribex.grammargpt.core.directstore.model.DirectStorePage
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreType
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.core.ui.span.CustomTypefaceSpan
import ai.fenribex.grammargpt.feature.directstore.DirectStoreLauncher
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.MutableLiveData
import co.solvaza.library.managers.BaseSharePreference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.BundleBuilder
import unnamed.AbstractProcessor
import unnamed.FontProvider
import unnamed.FreeUsageStore
import unnamed.RewardAdsAvailability
import unnamed.RewardAdsLoader
import unnamed.SpanHelper

/**
 * Tracks free usage and opens the direct store or reward ads when the free limit is reached.
 */
@Suppress("TooManyFunctions")
class DailyFreeUsageImpl(
    private val preference: BaseSharePreference,
    private val directStoreLauncher: DirectStoreLauncher,
) {
    /**
     * Holds the last flag given to updateUsage or postUsageValue. postValue lets callers on any
     * thread set it.
     */
    private val usageLiveData = MutableLiveData<Boolean>()

    /**
     * Returns the mutable instance itself, so callers can post to it as well as observe it.
     */
    fun getUsageLiveData(): MutableLiveData<Boolean> = usageLiveData

    /**
     * The store is updated before the value is posted, so the post always follows the consume
     * call.
     */
    fun updateUsage(isWrite: Boolean) {
        FreeUsageStore.consume(preference)
        postUsageValue(isWrite)
    }

    /**
     * Reads FreeUsageStore each time. The count is not cached in this class.
     */
    fun getRemainingFreeTries(): Int = FreeUsageStore.remaining(preference)

    fun postUsageValue(value: Boolean) {
        usageLiveData.postValue(value)
    }

    /**
     * Returns an empty builder when context is null. The template depends on the count: 3 uses the
     * "more" string formatted with 3, 1 uses the single-try string, and 0 or less uses the
     * out-of-tries string. The suffix is appended after a space and styled to the end of the text.
     */
    suspend fun fillMessage(
        context: Context?,
        color: Int?,
        actionButtonFrom: ActionButtonFrom,
    ): SpannableStringBuilder {
        if (context == null) return SpannableStringBuilder()
        // Holds the remaining count, not a used count. It is read on Dispatchers.Default, off the
        // caller's thread.
        val usedUsage = withContext(Dispatchers.Default) { getRemainingFreeTries() }
        val resId =
            when {
                usedUsage > 1 -> R.string.message_number_free_try_more
                usedUsage == 1 -> R.string.message_number_free_try
                else -> R.string.message_out_free_try_and_upgrade
            }
        val base = context.getString(resId)

        // The configured suggestion text, else the upgrade_to_pro string.
        val suffixMessage = withContext(Dispatchers.Default) { actionButtonFrom.suffixMessage(context) }

        // Only counts above zero are formatted into the template. For example, 2 gives
        // String.format(base, 2), while the out-of-tries string is used as it is.
        val full = if (usedUsage > 0) String.format(base, usedUsage) else base
        val message = "$full $suffixMessage"
        // Loading the font asset and building the spans both run on Dispatchers.Default.
        return withContext(Dispatchers.Default) {
            val boldTypeface =
                Typeface.createFromAsset(context.assets, "fonts/NotoSansDisplay-Bold.ttf")
            val span = SpannableStringBuilder(message)
            // Bold covers the text from the first position of the suffix to the end.
            // SPAN_EXCLUSIVE_INCLUSIVE also extends the style to any text appended at the end.
            span.setSpan(
                CustomTypefaceSpan(boldTypeface),
                message.indexOf(suffixMessage),
                message.length,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE,
            )
            // The color span covers the same range. A null color leaves the default text color.
            if (color != null) {
                span.setSpan(
                    ForegroundColorSpan(color),
                    message.indexOf(suffixMessage),
                    message.length,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE,
                )
            }
            span
        }
    }

    /**
     * Joins three pieces with FontProvider.concat: the free_tries label, the remaining count and
     * the get_premium text. The first two use getFont with false and the last uses getFont with
     * true. The store is read on the calling thread.
     */
    fun buildUsageLabel(context: Context): SpannableString {
        val freeTries = context.getString(R.string.free_tries)
        val typo = context.getString(R.string.get_premium)
        return FontProvider.concat(
            true,
                *arrayOf(
                    SpanHelper.styled(freeTries, FontProvider.getFont(context, false)),
                    SpanHelper.styled(
                        getRemainingFreeTries().toString(),
                        FontProvider.getFont(context, false),
                    ),
                    SpanHelper.styled(typo, FontProvider.getFont(context, true)),
                ),
        )
    }

    /**
     * Does nothing when context is null. REPHRASE, DICTIONARY, GRAMMAR and EMAIL map to their
     * pages, and every other endpoint, null included, maps to "keyboard". The usage context is
     * always KEYBOARD. A config source is set only for CHARACTER_LIMIT. FLAG_ACTIVITY_NEW_TASK
     * lets the start work from a non-Activity context.
     */
    fun openDirectStore(
        context: Context?,
        condition: DirectStoreFrom,
        endpoint: Endpoint?,
    ) {
        context ?: return
        val page =
            when (endpoint) {
                Endpoint.REPHRASE -> DirectStorePage.REPHRASE.pageName
                Endpoint.DICTIONARY -> DirectStorePage.DICTIONARY.pageName
                Endpoint.GRAMMAR -> DirectStorePage.GRAMMAR.pageName
                Endpoint.EMAIL -> DirectStorePage.EMAIL.pageName
                else -> "keyboard"
            }
        val usage = UsageContext.KEYBOARD
        val bundle =
            BundleBuilder()
                .setPage(page)
                .setUsageContext(usage)
                .build()
        val relatedSource =
            if (condition == DirectStoreFrom.CHARACTER_LIMIT) DirectStoreType.CHARACTER_LIMIT.source else null
        directStoreLauncher.launch(
            context = context,
            condition = condition,
            intentConsumer = null,
            extras = bundle,
            pageName = page,
            usageContext = usage,
            configType = relatedSource,
            flags = Intent.FLAG_ACTIVITY_NEW_TASK,
        )
    }

    /**
     * Maps seven endpoint groups to pages, with SYNONYM and ANTONYM sharing one page and EXPAND
     * and SHORTEN another. Other endpoints give a null page. With a callback, the store starts
     * through that launcher and gets no flags. Without one, it gets FLAG_ACTIVITY_NEW_TASK.
     */
    fun openDirectStoreForEndpoint(
        context: Context?,
        condition: DirectStoreFrom,
        endpoint: Endpoint,
        usageContext: UsageContext,
        callback: ActivityResultLauncher<*>?,
    ) {
        val page =
            when (endpoint) {
                Endpoint.REPHRASE -> DirectStorePage.REPHRASE
                Endpoint.DICTIONARY -> DirectStorePage.DICTIONARY
                Endpoint.GRAMMAR -> DirectStorePage.GRAMMAR
                Endpoint.EMAIL -> DirectStorePage.EMAIL
                Endpoint.SYNONYM, Endpoint.ANTONYM -> DirectStorePage.WORD_RELATION
                Endpoint.EXPAND, Endpoint.SHORTEN -> DirectStorePage.EXPAND_SHORTEN
                Endpoint.AI_DETECTOR -> DirectStorePage.AI_DETECTOR
                else -> null
            }
        val pageName = page?.pageName

        // The bundle and the launcher below both get pageName. Endpoints outside
        // the mapping leave both unset.
        val bundle = BundleBuilder().apply { page?.let { setPage(it.pageName) } }
            .setUsageContext(usageContext)
            .build()
        // The bundle is still built for a null context, but nothing is launched.
        context?.let {
            directStoreLauncher.launch(
                context = it,
                condition = condition,
                extras = bundle,
                pageName = pageName,
                usageContext = usageContext,
                intentConsumer = callback?.asIntentConsumer(),
                flags = if (callback == null) Intent.FLAG_ACTIVITY_NEW_TASK else null,
            )
        }
    }

    /**
     * Returns when context is null. The page is set only for a non-null pageName. direction
     * becomes the flags only when no callback is given. The condition and config source are fixed
     * to the AI detector limit.
     */
    @Suppress("LongParameterList")
    fun openAiDetectorLimit(
        context: Context?,
        pageName: String?,
        usageContext: UsageContext,
        direction: Int?,
        callback: ActivityResultLauncher<*>?,
    ) {
        context ?: return
        val bundle =
            BundleBuilder()
                .apply { pageName?.let { setPage(it) } }
                .setUsageContext(usageContext)
                .build()
        directStoreLauncher.launch(
            context = context,
            condition = DirectStoreFrom.AI_DETECTOR_LIMIT,
            extras = bundle,
            pageName = pageName,
            usageContext = usageContext,
            intentConsumer = callback?.asIntentConsumer(),
            flags = if (callback == null) direction else null,
            configType = DirectStoreType.AI_DETECTOR_LIMIT.source,
        )
    }

    /**
     * Same flow as openAiDetectorLimit, with a different condition and config source, plus the
     * word counts added to the extras.
     */
    @Suppress("LongParameterList")
    fun openCharacterLimitAiDetector(
        context: Context?,
        pageName: String?,
        usageContext: UsageContext,
        totalWords: Int,
        charactersChecked: Long,
        direction: Int?,
        callback: ActivityResultLauncher<*>?,
    ) {
        context ?: return
        val bundle =
            BundleBuilder()
                .apply { pageName?.let { setPage(it) } }
                .setUsageContext(usageContext)
                .build()
        // Both values are put into the already built Bundle, so they travel in the same extras
        // passed to launch.
        bundle.putInt("ds_cl20_total_words", totalWords)
        bundle.putLong("ds_cl20_checked_words", charactersChecked)
        directStoreLauncher.launch(
            context = context,
            condition = DirectStoreFrom.CHARACTER_LIMIT_AIDETECTOR,
            extras = bundle,
            pageName = pageName,
            usageContext = usageContext,
            intentConsumer = callback?.asIntentConsumer(),
            flags = if (callback == null) direction else null,
            configType = DirectStoreType.CHARACTER_LIMIT_AIDETECTOR.source,
        )
    }

    /**
     * Asks the application singleton on every call, so a change in the premium state shows up at
     * once.
     */
    fun isPremium(): Boolean = MainApplication.instance.isPremiumAccount()

    /**
     * Returns without any effect for a null context, a premium account or unavailable reward ads.
     * Otherwise it starts loading ads and opens the store with REWARD_ADS. No intent consumer is
     * passed, and direction is used as the flags.
     */
    fun openRewardAds(
        context: Context?,
        pageName: String?,
        usageContext: UsageContext,
        direction: Int?,
    ) {
        if (context == null ||
            isPremium() ||
            !RewardAdsAvailability.isAvailable()
        ) {
            return
        }
        // Runs only after the guards pass, so premium accounts never trigger an ad load.
        RewardAdsLoader.load()
        val bundle =
            BundleBuilder()
                .apply { pageName?.let { setPage(it) } }
                .setUsageContext(usageContext)
                .build()
        directStoreLauncher.launch(
            context = context,
            condition = DirectStoreFrom.REWARD_ADS,
            extras = bundle,
            pageName = pageName,
            usageContext = usageContext,
            flags = direction,
            configType = DirectStoreType.REWARD.source,
        )
    }

    /**
     * Uses the same guards as openRewardAds and the same four-endpoint mapping as openDirectStore.
     * Any other endpoint gives "keyboard", and the usage context is always KEYBOARD.
     */
    fun openRewardAdsForEndpoint(
        context: Context?,
        endpoint: Endpoint?,
        direction: Int?,
    ) {
        if (context == null ||
            isPremium() ||
            !RewardAdsAvailability.isAvailable()
        ) {
            return
        }
        RewardAdsLoader.load()
        val pageName =
            when (endpoint) {
                Endpoint.REPHRASE -> DirectStorePage.REPHRASE.pageName
                Endpoint.DICTIONARY -> DirectStorePage.DICTIONARY.pageName
                Endpoint.GRAMMAR -> DirectStorePage.GRAMMAR.pageName
                Endpoint.EMAIL -> DirectStorePage.EMAIL.pageName
                else -> "keyboard"
            }
        val usage = UsageContext.KEYBOARD
        val bundle =
            BundleBuilder()
                .setPage(pageName)
                .setUsageContext(usage)
                .build()
        directStoreLauncher.launch(
            context = context,
            condition = DirectStoreFrom.REWARD_ADS,
            extras = bundle,
            pageName = pageName,
            usageContext = usage,
            flags = direction,
            configType = DirectStoreType.REWARD.source,
        )
    }
}

/** The store screen started through [this] launcher, so its result comes back to the caller. */
@Suppress("UNCHECKED_CAST")
fun ActivityResultLauncher<*>.asIntentConsumer(): AbstractProcessor {
    // Unchecked cast from the star-projected type. Every later launch assumes this launcher
    // accepts an Intent.
    val launcher = this as ActivityResultLauncher<Intent>
    return object : AbstractProcessor() {
        // A value that is not an Intent fails the cast and throws ClassCastException.
        override fun consume(value: Any?) = launcher.launch(value as Intent)
        // Calling createResult always throws, so this processor yields no result itself. Results
        // arrive through the wrapped launcher's callback.
        override fun createResult() = throw UnsupportedOperationException()
        // Unregisters the wrapped launcher, so no further launches should go through it.
        override fun finish() = launcher.unregister()
    }
}
