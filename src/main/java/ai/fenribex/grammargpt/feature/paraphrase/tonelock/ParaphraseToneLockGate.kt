package ai.fenribex.grammargpt.feature.paraphrase.tonelock

import ai.fenribex.grammargpt.core.preference.SharedPreferenceKey
import ai.fenribex.grammargpt.core.ui.writing.ToneLockFlow
import ai.fenribex.grammargpt.core.ui.writing.WritingTone
import co.solvaza.library.extension.ExtensionUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.ParaphraseToneLockState
import unnamed.PreferenceWriter
import unnamed.RemoteConfigs
import unnamed.UserPreferences

/**
 * Tone-lock decisions for the paraphrase feature. Custom tones are gated for non-premium users,
 * with one trial tracked by two flags: PENDING marks a custom tone in use on its trial, and USED
 * means the trial is spent.
 *
 * Unless one is passed in, the active [ToneLockFlow] comes from
 * [RemoteConfigs.paraphraseToneLockFlow]; the trial "used once" flag comes from
 * [UserPreferences].
 */
object ParaphraseToneLockGate {

    /** Lower-cased values of the built-in tones that are not treated as custom tones. */
    val PRESET_TONE_VALUES: Set<String> = setOf(
        WritingTone.STANDARD.value.lowercase(),
        WritingTone.CASUAL.value.lowercase()
    )

    enum class ChipState {
        PLAIN,
        LOCK_ICON,
        NONE
    }

    enum class TrialBannerState {
        HIDDEN,
        TRIAL_AVAILABLE,
        TRIAL_USED
    }

    /** Builds a gate snapshot for the current user from remote config + local state. */
    fun snapshot(isPremium: Boolean, flow: ToneLockFlow? = null): ParaphraseToneLockState {
        // An explicit flow wins. Otherwise the flow is read from remote config on every call, so a
        // snapshot holds the config as it was when built.
        val activeFlow = flow ?: ToneLockFlow.fromValue(RemoteConfigs.paraphraseToneLockFlow.second.toString())
        return ParaphraseToneLockState(
            flow = activeFlow,
            trialUsed = UserPreferences.isParaphraseToneLockTrialUsed(),
            isPremium = isPremium
        )
    }

    /** The snapshot under the name the screens call it by. */
    fun resolve(isPremium: Boolean, flow: ToneLockFlow?): ParaphraseToneLockState = snapshot(isPremium, flow)

    /**
     * Trims and lower-cases before comparing, so " Standard " counts as standard. Every other
     * value counts as custom.
     */
    fun isCustomTone(toneValue: String): Boolean = ParaphraseToneLockState.isCustomTone(toneValue)

    /** A tone is locked only for a known state that applies the lock to it; a null state unlocks every tone. */
    fun isToneLocked(state: ParaphraseToneLockState?, tone: String): Boolean = state?.shouldApplyLock(tone) == true

    /**
     * All four must hold: not premium, the TRIAL_ONCE flow, trial not yet used, and a custom tone.
     */
    fun canUseTrialOnce(snapshot: ParaphraseToneLockState, toneValue: String): Boolean =
        !snapshot.isPremium && snapshot.flow == ToneLockFlow.TRIAL_ONCE && !snapshot.trialUsed &&
            isCustomTone(toneValue)

    /** Marks the trial pending while a custom tone runs on it. */
    suspend fun markTrialPendingIfApplicable(state: ParaphraseToneLockState, tone: String) {
        withContext(Dispatchers.IO) {
            if (!canUseTrialOnce(state, tone)) return@withContext
            setFlag(SharedPreferenceKey.BOOL_PARAPHRASE_TONE_LOCK_TRIAL_PENDING, true)
        }
    }

    /**
     * PENDING is cleared on every custom-tone use by a free user; USED is set only when the
     * TRIAL_ONCE trial was still available. Premium users keep their trial.
     */
    suspend fun consumeTrialIfApplicable(state: ParaphraseToneLockState?, tone: String) {
        withContext(Dispatchers.IO) {
            if (state == null || state.isPremium || !isCustomTone(tone)) return@withContext
            setFlag(SharedPreferenceKey.BOOL_PARAPHRASE_TONE_LOCK_TRIAL_PENDING, false)
            if (canUseTrialOnce(state, tone)) {
                setFlag(SharedPreferenceKey.BOOL_PARAPHRASE_TONE_LOCK_TRIAL_USED, true)
            }
        }
    }

    /**
     * A trial still pending at start is counted as used, and then pending is cleared.
     */
    suspend fun promotePendingTrialOnAppStart() {
        withContext(Dispatchers.IO) {
            // Any read error means nothing is promoted.
            val trialPending = try {
                ExtensionUtils.getPreferences(UserPreferences.getManager().context)
                    .getBoolean(SharedPreferenceKey.BOOL_PARAPHRASE_TONE_LOCK_TRIAL_PENDING.name, false)
            } catch (e: Exception) {
                false
            }
            if (!trialPending) return@withContext
            setFlag(SharedPreferenceKey.BOOL_PARAPHRASE_TONE_LOCK_TRIAL_USED, true)
            setFlag(SharedPreferenceKey.BOOL_PARAPHRASE_TONE_LOCK_TRIAL_PENDING, false)
        }
    }

    /**
     * Only USED is reset here, and PENDING is left as it is.
     */
    suspend fun resetTrialOnPremiumUpgrade() {
        withContext(Dispatchers.IO) {
            setFlag(SharedPreferenceKey.BOOL_PARAPHRASE_TONE_LOCK_TRIAL_USED, false)
        }
    }

    private fun setFlag(key: SharedPreferenceKey, value: Boolean) {
        PreferenceWriter.writePreference(UserPreferences.getManager(), key, value)
    }
}
