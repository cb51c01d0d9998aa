/*
 * Opens a store screen. openDirectStore picks a style, maps it to an activity class, and starts
 * that activity with an intent carrying the source, the style name, the caller's extras and a
 * page/usage map. The style comes from the caller or from resolveStyle, which looks the type up in
 * the application's JSON store config and falls back to styleFromType's fixed type table.
 * resolveOnboardingStyle separately picks a style from the saved onboarding survey role and an
 * OnboardingStyleSource, and returns null rather than a default when nothing matches.
 */
package ai.fenribex.grammargpt.feature.directstore

import ai.fenribex.grammargpt.MainApplication
import ai.fenribex.grammargpt.core.common.model.UsageContext
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreFrom
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreStyle
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreType
import ai.fenribex.grammargpt.core.preference.SharedPreferenceKey
import ai.fenribex.grammargpt.domain.model.onboarding.ObSurveyRoleSelection
import ai.fenribex.grammargpt.feature.directstore.directstore10.DirectStore102TrialActivity
import ai.fenribex.grammargpt.feature.directstore.directstore10.DirectStorePremium101Activity
import ai.fenribex.grammargpt.feature.directstore.directstore10.DirectStorePremium103Activity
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
import ai.fenribex.grammargpt.feature.directstore.directstoread10.DirectStoreAd10Activity
import ai.fenribex.grammargpt.feature.directstore.directstoreb2s01.DirectStoreB2S01TrialActivity
import ai.fenribex.grammargpt.feature.directstore.directstorecl20.DirectStoreCl20Activity
import ai.fenribex.grammargpt.feature.directstore.directstoresaving10.DirectStoreSaving10Activity
import ai.fenribex.grammargpt.feature.directstore.directstoretrial10.DirectStoreTrial10Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import co.solvaza.library.extension.sharedPreferences
import co.solvaza.library.extension.takeIfValid
import co.solvaza.library.managers.BaseSharePreference
import co.solvaza.library.objects.StoreConfigItem
import kotlinx.coroutines.withContext
import unnamed.DirectStoreLauncher
import unnamed.OnboardingStyleSource
import unnamed.S60

/**
 * Stateless singleton implementing DirectStoreLauncher, so callers can open a store without
 * knowing the activity classes; the resolve functions read config through
 * MainApplication.getInstance() each time they run.
 */
object DirectStoreUtils : DirectStoreLauncher {

    override fun openDirectStore(
        context: Context,
        condition: DirectStoreFrom,
        launcher: ActivityResultLauncher<Intent>?,
        data: Bundle?,
        pageName: String?,
        usageContext: UsageContext?,
        styleType: String?,
        style: DirectStoreStyle?,
        flag: Int?
    ) {
        // An explicit style wins; styleType is consulted only when style is null, and a null
        // styleType still resolves through the default store name.
        val dsStyle = style ?: resolveStyle(styleType)
        // Used as an expression with no else branch, this when must list every DirectStoreStyle
        // constant, so adding a constant will not compile until it gets an activity here.
        val activity = when (dsStyle) {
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
            DirectStoreStyle.DS_B2S01 -> DirectStoreB2S01TrialActivity::class.java
            DirectStoreStyle.DS_REWARD -> DirectStorePremium5Activity::class.java
            DirectStoreStyle.DS_DISCOUNT -> DirectStoreDiscountActivity::class.java
            // Both back-to-school styles open the same activity; the ds_style extra below still
            // carries the exact style name, so the screen can tell them apart.
            DirectStoreStyle.DS_DISCOUNT_BACK_TO_SCHOOL,
            DirectStoreStyle.DS_DISCOUNT_BACK_TO_SCHOOL_2 -> DirectStoreDiscountBackToSchoolActivity::class.java

            DirectStoreStyle.DS_AD_1_0 -> DirectStoreAd10Activity::class.java
            DirectStoreStyle.DS_CL_2_0 -> DirectStoreCl20Activity::class.java
            DirectStoreStyle.DS_SAVING_1_0 -> DirectStoreSaving10Activity::class.java
            DirectStoreStyle.DS_TRIAL_1_0 -> DirectStoreTrial10Activity::class.java
        }
        val intent = Intent(context, activity).apply {
            flag?.let { addFlags(it) }
            // The condition's source string and the style's enum name are written first; putExtras
            // below copies the caller's bundle over them, so a bundle using the same keys replaces
            // these values.
            putExtra("KEY_DS_CONDITION", condition.source)
            putExtra("ds_style", dsStyle.name)
            data?.let { putExtras(it) }
            // Built as a HashMap so it can be passed as a Serializable extra; it is sent even when
            // empty, which happens when both pageName and usageContext are null.
            val extraInfo = HashMap<String, Any?>().apply {
                pageName?.let { put("page_name", it) }
                usageContext?.let { put("usage_context", it.value) }
            }
            putExtra("KEY_EXTRA_INFO", extraInfo)
        }

        try {
            // launch returns Unit, so the elvis falls back to startActivity only when launcher is
            // null. Any exception thrown while starting is caught and dropped.
            launcher?.launch(intent) ?: context.startActivity(intent)
        } catch (ignore: Exception) {
        }
    }

    /**
     * Compares the type against each DirectStoreType source in order; null or any unmatched string
     * gives DS_PREMIUM_2_1. For example, the SIDEBAR source gives DS_SAVING_1_0, and an unknown
     * type gives DS_PREMIUM_2_1.
     */
    fun styleFromType(type: String?): DirectStoreStyle {
        return when {
            type == DirectStoreType.REWARD.source -> DirectStoreStyle.DS_REWARD
            type == DirectStoreType.DISCOUNT.source -> DirectStoreStyle.DS_DISCOUNT
            type == DirectStoreType.AI_DETECTOR_LIMIT.source -> DirectStoreStyle.DS_AD_1_0
            type == DirectStoreType.CHARACTER_LIMIT_AIDETECTOR.source -> DirectStoreStyle.DS_CL_2_0
            type == DirectStoreType.SIDEBAR.source -> DirectStoreStyle.DS_SAVING_1_0
            else -> DirectStoreStyle.DS_PREMIUM_2_1
        }
    }

    /**
     * Looks up a config entry by type, or by the default store name when type is null, and returns
     * the style whose value equals that entry's name. When no style value matches, it falls back
     * to styleFromType with the original type, so a null type ends at DS_PREMIUM_2_1.
     */
    fun resolveStyle(type: String?): DirectStoreStyle {
        val configItem = StoreConfigItem.fromConfig(
            MainApplication.getInstance().getDirectStoreJsonConfig(),
            type ?: StoreConfigItem.defaultStoreName()
        )
        configItem.toString()
        return DirectStoreStyle.values().firstOrNull { it.value == configItem?.name }
            ?: styleFromType(type)
    }

    /**
     * Returns null when style is null, when the role's config name is null or blank, or when no
     * DirectStoreStyle value equals that name. There is no fallback to resolveStyle.
     */
    suspend fun resolveOnboardingStyle(style: OnboardingStyleSource?): DirectStoreStyle? =
        withContext(S60.b()) {
            if (style == null) return@withContext null
            val preference = BaseSharePreference(MainApplication.getInstance())
            // Stored survey selection, -1 when missing or unreadable
            var selectionValue: Any = -1
            // Any failure reading the preference is swallowed, leaving selectionValue at -1.
            try {
                val stored = preference.context.sharedPreferences()
                    .getInt(SharedPreferenceKey.INT_ONBOARDING_SURVEY_1_SELECTION.name, -1)
                stored.takeIfValid()?.let { selectionValue = it }
            } catch (e: Exception) {
            }
            // STUDY and WORK pick their own names from the source. Any other role, including
            // whatever fromValue returns for -1, uses defaultValue.
            val role = ObSurveyRoleSelection.fromValue((selectionValue as Number).toInt())
            val configName = when (role) {
                ObSurveyRoleSelection.STUDY -> style.studyValue()
                ObSurveyRoleSelection.WORK -> style.workValue()
                else -> style.defaultValue()
            } ?: return@withContext null
            // A blank name such as "  " returns null before matching, so it counts as absent
            // rather than as an unknown style.
            val normalized = configName.takeIf { it.isNotBlank() } ?: return@withContext null
            DirectStoreStyle.values().firstOrNull { it.value == normalized }
        }


}
