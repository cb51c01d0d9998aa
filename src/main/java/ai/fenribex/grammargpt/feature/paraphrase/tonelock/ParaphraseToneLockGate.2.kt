package ai.fenribex.grammargpt.feature.paraphrase.tonelock

import ai.fenribex.grammargpt.core.ui.writing.ToneLockFlow
import ai.fenribex.grammargpt.core.ui.writing.WritingTone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.ParaphraseToneLockState
import unnamed.RemoteConfigs
import unnamed.UserPreferences

/**
 * Tone-lock decisions for the paraphrase feature.
 *
 * Unless one is passed in, the active [ToneLockFlow] comes from
 * [RemoteConfigs.paraphraseToneLockFlow]; the trial "used once" flag comes from
 * [UserPreferences].
 */
object ParaphraseToneLockGate {

    /** Lower-cased values of the built-in tones that are not treated as custom tones. */
    val STANDARD_AND_CASUAL_TONES: Set<String> = setOf(
        WritingTone.STANDARD.value.lowercase(),
        WritingTone.CASUAL.value.lowercase()
    )

    enum class ChipState {
        LOCKED,
        TRIAL,
        NONE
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

    /**
     * Trims and lower-cases before comparing, so " Standard " counts as standard. Every other
     * value counts as custom.
     */
    fun isCustomTone(toneValue: String): Boolean {
        return toneValue.trim().lowercase() !in STANDARD_AND_CASUAL_TONES
    }

    /**
     * All four must hold: not premium, the TRIAL_ONCE flow, trial not yet used, and a tone that
     * ParaphraseToneLockState accepts for trials.
     */
    fun canUseTrialOnce(snapshot: ParaphraseToneLockState, toneValue: String): Boolean =
        !snapshot.isPremium && snapshot.flow == ToneLockFlow.TRIAL_ONCE && !snapshot.trialUsed &&
            ParaphraseToneLockState.isTrialEligibleTone(toneValue)

    /**
     * Only other flows fall through with no effect. TRIAL_ONCE spends the single free use, and
     * TRIAL_AD records a fresh pending session id.
     */
    suspend fun consumeTrialIfApplicable(snapshot: ParaphraseToneLockState, tone: String) {
        withContext(Dispatchers.IO) {
            when {
                // Checked first so no trial state is written for premium users or for tones that
                // need no unlock.
                snapshot.isPremium || !snapshot.isToneLocked(tone) -> Unit
                snapshot.flow == ToneLockFlow.TRIAL_ONCE && canUseTrialOnce(snapshot, tone) ->
                    UserPreferences.setParaphraseToneLockTrialUsed(true)
                snapshot.flow == ToneLockFlow.TRIAL_AD ->
                    UserPreferences.setParaphraseTrialPendingSessionId(UserPreferences.nextTrialVisitId())
            }
        }
    }

    /**
     * TRIAL_AD only. This is skipped when premium, when the tone is unlocked, or when the trial
     * badge already shows. Both pending ids get the same fresh visit id.
     */
    suspend fun markTrialPendingIfApplicable(snapshot: ParaphraseToneLockState, tone: String) {
        withContext(Dispatchers.IO) {
            if (snapshot.isPremium || snapshot.flow != ToneLockFlow.TRIAL_AD ||
                !snapshot.isToneLocked(tone) || snapshot.showTrialBadge(tone)
            ) {
                return@withContext
            }
            val visitId = UserPreferences.nextTrialVisitId()
            UserPreferences.setParaphraseTrialPendingSessionId(visitId)
            UserPreferences.setParaphraseTrialPendingVisitId(visitId)
        }
    }

    /** Promotes a pending paraphrase trial on app start. */
    suspend fun promotePendingTrialOnAppStart() {
        withContext(Dispatchers.IO) {
            // The flow is re-read from remote config here rather than taken from a snapshot. All
            // trial bookkeeping goes through the preference accessors passed in.
            ToneLockGateEngine.promotePendingTrialOnAppStart(
                flow = ToneLockFlow.fromValue(RemoteConfigs.paraphraseToneLockFlow.second.toString()),
                getPendingSessionId = { UserPreferences.getParaphraseTrialPendingSessionId() },
                setPendingSessionId = { UserPreferences.setParaphraseTrialPendingSessionId(it) },
                getPendingVisitId = { UserPreferences.getParaphraseTrialPendingVisitId() },
                setPendingVisitId = { UserPreferences.setParaphraseTrialPendingVisitId(it) },
                getActiveSessionId = { UserPreferences.getParaphraseTrialSessionId() },
                setActiveSessionId = { UserPreferences.setParaphraseTrialSessionId(it) },
                getLastActiveVisitId = { UserPreferences.getParaphraseTrialLastActiveVisitId() },
                setLastActiveVisitId = { UserPreferences.setParaphraseTrialLastActiveVisitId(it) },
                getLastActiveZompPosition = { UserPreferences.getParaphraseTrialLastActiveZompPosition() },
                setLastActiveZompPosition = { UserPreferences.setParaphraseTrialLastActiveZompPosition(it) }
            )
        }
    }
}
