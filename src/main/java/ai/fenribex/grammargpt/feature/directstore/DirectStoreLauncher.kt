/*
 * Turns a store config source, or an explicit style, into the launch of a paywall activity.
 * resolveStyle reads the remote store config JSON and keeps the entries whose type matches the
 * source. It maps the first entry that is not a keyboard-inline style to a DirectStoreStyle, and
 * falls back to a fixed style per source when nothing matches. resolveOnboardingStyle maps a
 * persona's key to one of two onboarding styles on a background dispatcher. launch uses the given
 * style or resolves one from configType, drops any style whose surface is not ACTIVITY, picks the
 * activity class, fills the Intent, and hands it to the consumer or starts it.
 */
package ai.fenribex.grammargpt.feature.directstore

import ai.fenribex.grammargpt.core.common.model.UsageContext
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreFrom
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreStyle
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreType
import ai.fenribex.grammargpt.core.directstore.model.DsSurface
import ai.fenribex.grammargpt.feature.directstore.directstore10.DirectStore102TrialActivity
import ai.fenribex.grammargpt.feature.directstore.directstore10.DirectStorePremium101Activity
import ai.fenribex.grammargpt.feature.directstore.directstore10.DirectStorePremium103Activity
import ai.fenribex.grammargpt.feature.directstore.directstore11.DirectStorePremium11Activity
import ai.fenribex.grammargpt.ui.direct_store.DirectStorePremium511Activity
import ai.fenribex.grammargpt.ui.direct_store.DirectStorePremium512Activity
import ai.fenribex.grammargpt.feature.directstore.directstore12.DirectStorePremium12Activity
import ai.fenribex.grammargpt.feature.directstore.directstore32.DirectStorePremium323Activity
import ai.fenribex.grammargpt.feature.directstore.directstore32.DirectStorePremium32Activity
import ai.fenribex.grammargpt.feature.directstore.directstore322.DirectStorePremium322Activity
import ai.fenribex.grammargpt.feature.directstore.directstore6.DirectStorePremium61
import ai.fenribex.grammargpt.feature.directstore.directstore6.DirectStorePremium62
import ai.fenribex.grammargpt.feature.directstore.directstore6.DirectStorePremium63
import ai.fenribex.grammargpt.feature.directstore.directstore7.DirectStorePremium72Activity
import ai.fenribex.grammargpt.feature.directstore.directstore7.DirectStorePremium73Activity
import ai.fenribex.grammargpt.feature.directstore.directstore7.DirectStorePremium7Activity
import ai.fenribex.grammargpt.feature.directstore.directstore8.DirectStorePremium8Activity
import ai.fenribex.grammargpt.feature.directstore.directstore91.DirectStore91Activity
import ai.fenribex.grammargpt.feature.directstore.directstore91.DirectStore9TrialActivity
import ai.fenribex.grammargpt.feature.directstore.directstore91.india.DirectStore91AIndiaTrialActivity
import ai.fenribex.grammargpt.feature.directstore.directstoread10.DirectStoreAd10Activity
import ai.fenribex.grammargpt.feature.directstore.directstoreb2s01.DirectStoreB2S01TrialActivity
import ai.fenribex.grammargpt.feature.directstore.directstorecl10.DirectStoreCl10Activity
import ai.fenribex.grammargpt.feature.directstore.directstorecl20.DirectStoreCl20Activity
import ai.fenribex.grammargpt.feature.directstore.directstorehumanizer.DirectStoreCreateVoice10Activity
import ai.fenribex.grammargpt.feature.directstore.directstorehumanizer.DirectStoreHumanize10Activity
import ai.fenribex.grammargpt.feature.directstore.directstorehumanizer.DirectStoreHumanizeVoiceDone10Activity
import ai.fenribex.grammargpt.feature.directstore.directstorehumanizer.DirectStoreHumanizeVoiceExit10Activity
import ai.fenribex.grammargpt.feature.directstore.directstorereward20.DirectStoreReward20Activity
import ai.fenribex.grammargpt.feature.directstore.directstoresaving10.DirectStoreSaving10Activity
import ai.fenribex.grammargpt.feature.directstore.directstoretonelock10.DirectStoreToneLock10Activity
import ai.fenribex.grammargpt.feature.directstore.directstoretrial10.DirectStoreTrial10Activity

import android.content.Context
import android.content.Intent
import android.os.Bundle

import co.solvaza.library.objects.StoreConfigItem

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import unnamed.AbstractProcessor
import unnamed.AppContextProvider
import unnamed.PersonaDsMap
import unnamed.RemoteConfigs
import unnamed.StoreConfigParser

@Suppress("ComplexCondition")
object DirectStoreLauncher {

    /**
     * Picks the first non-inline style configured for [source] in the remote store config,
     * falling back to a per-source default when none matches.
     */
    fun resolveStyle(source: String?): DirectStoreStyle {
        AppContextProvider.get()
        val rawConfig = RemoteConfigs.getStoreConfigJson()
        // A null source is replaced by the generic direct-store type only for filtering config
        // entries; the fallback below still switches on the original null and so reaches its else
        // branch.
        val type = source ?: StoreConfigItem.TYPE_DIRECT_STORE
        // Styles shown inline in the keyboard are skipped here
        val inlineStyleNames = DirectStoreStyle.entries
            .filter { it.surface == DsSurface.KEYBOARD_INLINE }
            .map { it.value }
        // List order decides the result: the first entry of the matching type whose name is not an
        // inline style wins. An inline entry listed first is skipped instead of ending the search.
        val configItem = StoreConfigParser.parse(rawConfig)
            .filter { it.type == type }
            .firstOrNull { !inlineStyleNames.contains(it.name) }
        val configName = configItem?.name
        // If no config item matched, or its name equals no enum value, find yields null and the
        // fallback is chosen by source. For example, the REWARD source gives DS_REWARD, while a
        // null or unlisted source gives DS_PREMIUM_2_1.
        return DirectStoreStyle.entries.find { it.value == configName }
            ?: when (source) {
                DirectStoreType.REWARD.source -> DirectStoreStyle.DS_REWARD
                DirectStoreType.DISCOUNT.source -> DirectStoreStyle.DS_DISCOUNT
                DirectStoreType.AI_DETECTOR_LIMIT.source -> DirectStoreStyle.DS_AD_1_0
                DirectStoreType.CHARACTER_LIMIT_AIDETECTOR.source -> DirectStoreStyle.DS_CL_2_0
                DirectStoreType.SIDEBAR.source -> DirectStoreStyle.DS_SAVING_1_0
                DirectStoreType.TONE_LOCKED.source -> DirectStoreStyle.DS_TONE_LOCK_1_0
                DirectStoreType.HUMANIZE_LIMIT.source -> DirectStoreStyle.DS_HUMANIZE_1_0
                DirectStoreType.HUMANIZE_VOICECREATE.source -> DirectStoreStyle.DS_CREATE_VOICE_1_0
                DirectStoreType.HUMANIZE_VOICEDONE.source -> DirectStoreStyle.DS_HUMANIZE_VOICEDONE_1_0
                DirectStoreType.HUMANIZE_VOICEEXIT.source -> DirectStoreStyle.DS_HUMANIZE_VOICE_EXIT_1_0
                else -> DirectStoreStyle.DS_PREMIUM_2_1
            }
    }

    /**
     * Resolves the onboarding DS style for the given persona on a background dispatcher.
     */
    suspend fun resolveOnboardingStyle(persona: PersonaDsMap?): DirectStoreStyle {
        // Runs on Dispatchers.Default, so the key lookup stays off the caller's thread. Only the
        // two F1_2_6 keys map to onboarding styles; any other key gives DS_PREMIUM.
        return withContext(Dispatchers.Default) {
            when (DirectStoreAutoOnbConfigUtils.getDirectStoreStyleKey(persona)) {
                DirectStoreAutoOnbConfigUtils.KEY_DS_ONB_F1_2_6_A -> DirectStoreStyle.DS_ONBOARDING_4
                DirectStoreAutoOnbConfigUtils.KEY_DS_ONB_F1_2_6_B -> DirectStoreStyle.DS_ONBOARDING_4_1
                else -> DirectStoreStyle.DS_PREMIUM
            }
        }
    }

    /**
     * Starts the paywall screen for a style. An explicit style wins, and configType is read only
     * when style is null. Nothing is launched when the resolved style's surface is not ACTIVITY.
     * When intentConsumer is given, it receives the built intent in place of
     * context.startActivity.
     */
    fun launch(
        context: Context,
        condition: DirectStoreFrom,
        intentConsumer: AbstractProcessor? = null,
        extras: Bundle? = null,
        pageName: String?,
        usageContext: UsageContext? = UsageContext.IN_APP,
        configType: String? = null,
        style: DirectStoreStyle? = null,
        flags: Int? = null
    ) {
        // With style null, resolveStyle runs on the calling thread and parses the remote config
        // JSON on every call.
        val resolvedStyle = style ?: resolveStyle(configType)
        if (resolvedStyle.surface != DsSurface.ACTIVITY) return // Only activity-based styles are launched as a screen

        // This when has no else branch, so adding a DirectStoreStyle value forces a new branch
        // here. DS_KEYBOARD_1_0 returns without launching, as a second guard next to the surface
        // check.
        val activityClass = when (resolvedStyle) {
            DirectStoreStyle.DS_PREMIUM -> DirectStorePremiumActivity::class.java
            DirectStoreStyle.DS_PREMIUM_2 -> DirectStorePremium2Activity::class.java
            DirectStoreStyle.DS_PREMIUM_2_1 -> DirectStorePremium3Activity::class.java
            DirectStoreStyle.DS_PREMIUM_3_1 -> DirectStorePremium31Activity::class.java
            DirectStoreStyle.DS_PREMIUM_3_2 -> DirectStorePremium32Activity::class.java
            DirectStoreStyle.DS_PREMIUM_3_2_2 -> DirectStorePremium322Activity::class.java
            DirectStoreStyle.DS_PREMIUM_3_2_3 -> DirectStorePremium323Activity::class.java
            DirectStoreStyle.DS_ONBOARDING_4 -> DirectStorePremium4Activity::class.java
            DirectStoreStyle.DS_ONBOARDING_4_1 -> DirectStorePremium4NewActivity::class.java
            DirectStoreStyle.DS_PREMIUM_5_1_1 -> DirectStorePremium511Activity::class.java
            DirectStoreStyle.DS_PREMIUM_5_1_2 -> DirectStorePremium512Activity::class.java
            DirectStoreStyle.DS_PREMIUM_6_1 -> DirectStorePremium61::class.java
            DirectStoreStyle.DS_PREMIUM_6_2 -> DirectStorePremium62::class.java
            DirectStoreStyle.DS_PREMIUM_6_3 -> DirectStorePremium63::class.java
            DirectStoreStyle.DS_PREMIUM_7 -> DirectStorePremium7Activity::class.java
            DirectStoreStyle.DS_PREMIUM_7_2 -> DirectStorePremium72Activity::class.java
            DirectStoreStyle.DS_PREMIUM_7_3 -> DirectStorePremium73Activity::class.java
            DirectStoreStyle.DS_PREMIUM_8 -> DirectStorePremium8Activity::class.java
            DirectStoreStyle.DS_PREMIUM_9 -> DirectStore9TrialActivity::class.java
            DirectStoreStyle.DS_PREMIUM_9_1 -> DirectStore91Activity::class.java
            DirectStoreStyle.DS_PREMIUM_10_1 -> DirectStorePremium101Activity::class.java
            DirectStoreStyle.DS_PREMIUM_10_2 -> DirectStore102TrialActivity::class.java
            DirectStoreStyle.DS_PREMIUM_10_3 -> DirectStorePremium103Activity::class.java
            DirectStoreStyle.DS_PREMIUM_11 -> DirectStorePremium11Activity::class.java
            DirectStoreStyle.DS_12_0 -> DirectStorePremium12Activity::class.java
            DirectStoreStyle.DS_B2S01 -> DirectStoreB2S01TrialActivity::class.java
            // The REWARD fallback in resolveStyle ends here, at the Premium5 activity rather than
            // a reward-named one.
            DirectStoreStyle.DS_REWARD -> DirectStorePremium5Activity::class.java
            DirectStoreStyle.DS_REWARD_2_0 -> DirectStoreReward20Activity::class.java
            DirectStoreStyle.DS_DISCOUNT -> DirectStoreDiscountActivity::class.java
            // Both back-to-school discount styles open the same activity; only the ds_style extra
            // differs between them.
            DirectStoreStyle.DS_DISCOUNT_BACK_TO_SCHOOL, DirectStoreStyle.DS_DISCOUNT_BACK_TO_SCHOOL_2 ->
                DirectStoreDiscountBackToSchoolActivity::class.java
            DirectStoreStyle.DS_AD_1_0 -> DirectStoreAd10Activity::class.java
            DirectStoreStyle.DS_CL_2_0 -> DirectStoreCl20Activity::class.java
            DirectStoreStyle.DS_CL_1_0 -> DirectStoreCl10Activity::class.java
            DirectStoreStyle.DS_SAVING_1_0 -> DirectStoreSaving10Activity::class.java
            DirectStoreStyle.DS_TRIAL_1_0 -> DirectStoreTrial10Activity::class.java
            DirectStoreStyle.DS_TONE_LOCK_1_0 -> DirectStoreToneLock10Activity::class.java
            DirectStoreStyle.DS_HUMANIZE_VOICEDONE_1_0 -> DirectStoreHumanizeVoiceDone10Activity::class.java
            DirectStoreStyle.DS_CREATE_VOICE_1_0 -> DirectStoreCreateVoice10Activity::class.java
            DirectStoreStyle.DS_HUMANIZE_VOICE_EXIT_1_0 -> DirectStoreHumanizeVoiceExit10Activity::class.java
            DirectStoreStyle.DS_HUMANIZE_1_0 -> DirectStoreHumanize10Activity::class.java
            DirectStoreStyle.DS_PREMIUM_9_1A_IN -> DirectStore91AIndiaTrialActivity::class.java
            DirectStoreStyle.DS_KEYBOARD_1_0 -> return
        }

        // Extras are added in order: condition and style first, then the caller's bundle, whose
        // keys overwrite any same-named extras, then KEY_EXTRA_INFO last.
        val intent = Intent(context, activityClass).apply {
            // addFlags ORs the given bits into the intent. Callers launching from a non-activity
            // context can pass the new-task flag here.
            flags?.let { addFlags(it) }
            putExtra("KEY_DS_CONDITION", condition.source)
            putExtra("ds_style", resolvedStyle.name)
            extras?.let { putExtras(it) }
            // Only non-null values are put in the map, so with pageName and usageContext both null
            // an empty HashMap is still attached, carried as a Serializable extra.
            val extra = hashMapOf<String, String?>().apply {
                pageName?.let { put("page_name", it) }
                usageContext?.let { put("usage_context", it.value) }
            }
            putExtra("KEY_EXTRA_INFO", extra)
        }

        try {
            // The elvis starts the activity when intentConsumer is null, and also when consume
            // returns null. An exception from either call, such as no matching activity, is
            // swallowed and launch returns quietly.
            intentConsumer?.consume(intent) ?: context.startActivity(intent)
        } catch (_: Exception) {
        }
    }
}
