package ai.fenribex.grammargpt.feature.paraphrase.tonelock

import ai.fenribex.grammargpt.core.preference.SharedPreferenceKey

import co.solvaza.library.extension.f

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import unnamed.ParaphraseToneLockState
import unnamed.UserPreferences
import unnamed.set

/**
 * Tones in lockedTones are gated for non-premium users, with one trial tracked by two flags.
 * PENDING marks a locked tone in use, and USED means the trial is spent.
 */
object ParaphraseToneLockGate {
    private val lockedTones = setOf("Longer", "Confident", "Shorter")

    suspend fun loadSnapshot() = withContext(Dispatchers.IO) {
    }

    fun isToneLocked(state: ParaphraseToneLockState?, tone: String): Boolean {
        // A tone is locked only when isPremium is explicitly false. A null state or null isPremium
        // unlocks every tone.
        return tone in lockedTones && state?.isPremium == false
    }

    suspend fun markTrialPendingIfApplicable(state: ParaphraseToneLockState, tone: String) {
        withContext(Dispatchers.IO) {
            if (!isToneLocked(state, tone)) return@withContext
            UserPreferences.manager.set(SharedPreferenceKey.BOOL_PARAPHRASE_TONE_LOCK_TRIAL_PENDING, true)
        }
    }

    suspend fun consumeTrialIfApplicable(state: ParaphraseToneLockState?, tone: String) {
        withContext(Dispatchers.IO) {
            // PENDING is cleared on every locked-tone use. USED is set only when
            // UserPreferences.isPremium() is false.
            if (!isToneLocked(state, tone)) return@withContext
            UserPreferences.manager.set(SharedPreferenceKey.BOOL_PARAPHRASE_TONE_LOCK_TRIAL_PENDING, false)
            // Premium users keep their trial available
            if (UserPreferences.isPremium()) return@withContext
            UserPreferences.manager.set(SharedPreferenceKey.BOOL_PARAPHRASE_TONE_LOCK_TRIAL_USED, true)
        }
    }

    /**
     * A trial still pending at start is counted as used, and then pending is cleared.
     */
    suspend fun promotePendingTrialOnAppStart() {
        withContext(Dispatchers.IO) {
            val manager = UserPreferences.manager
            val key = SharedPreferenceKey.BOOL_PARAPHRASE_TONE_LOCK_TRIAL_PENDING
            // The default is false, so any read error means nothing is promoted. The type is fixed
            // to Boolean, so only the getBoolean branch runs.
            var trialPending: Any = false
            try {
                val name = key.name
                val preferences = f(manager.a)
                val type = Boolean::class
                // Reads the stored value according to the requested type
                val stored: Any? = when (type) {
                    Int::class -> preferences.getInt(name, trialPending as Int)
                    Long::class -> preferences.getLong(name, trialPending as Long)
                    Boolean::class -> preferences.getBoolean(name, false)
                    String::class -> preferences.getString(name, trialPending as String)
                    Float::class -> preferences.getFloat(name, trialPending as Float)
                    Set::class -> preferences.getStringSet(name, null)
                    else -> trialPending
                }
                if (stored != null) {
                    trialPending = stored
                }
            } catch (e: Exception) {
            }
            if (!(trialPending as Boolean)) return@withContext
            UserPreferences.manager.set(SharedPreferenceKey.BOOL_PARAPHRASE_TONE_LOCK_TRIAL_USED, true)
            UserPreferences.manager.set(SharedPreferenceKey.BOOL_PARAPHRASE_TONE_LOCK_TRIAL_PENDING, false)
        }
    }

    /**
     * Only USED is reset here, and PENDING is left as it is.
     */
    suspend fun resetTrialOnPremiumUpgrade() {
        withContext(Dispatchers.IO) {
            UserPreferences.manager.set(SharedPreferenceKey.BOOL_PARAPHRASE_TONE_LOCK_TRIAL_USED, false)
        }
    }
}
