package unnamed

import ai.fenribex.grammargpt.core.ui.writing.ToneLockFlow
import ai.fenribex.grammargpt.feature.paraphrase.tonelock.ParaphraseToneLockGate
import java.util.Locale

/**
 * Snapshot of the tone-lock flow, trial usage and premium status that decides the chip
 * state, whether the lock applies and which trial banner is shown.
 */
data class ParaphraseToneLockState(
    val flow: ToneLockFlow,
    val trialUsed: Boolean,
    val isPremium: Boolean,
) {
    /** The chip's state for [toneValue]: plain for premium users, the OFF flow and preset tones. */
    fun chipStateFor(toneValue: String): ParaphraseToneLockGate.ChipState {
        if (isPremium) return ParaphraseToneLockGate.ChipState.PLAIN
        // Premium users, the OFF flow and preset tones all get a plain chip.
        if (flow == ToneLockFlow.OFF || !isCustomTone(toneValue)) {
            return ParaphraseToneLockGate.ChipState.PLAIN
        }
        return when (flow) {
            // Both lock flows show the icon even before the trial is used.
            ToneLockFlow.INSTANT -> ParaphraseToneLockGate.ChipState.LOCK_ICON
            ToneLockFlow.TRIAL_ONCE -> ParaphraseToneLockGate.ChipState.LOCK_ICON
            // Needed for an exhaustive when; OFF already returned above.
            ToneLockFlow.OFF -> ParaphraseToneLockGate.ChipState.PLAIN
        }
    }

    /** Whether the tone lock applies to [toneValue]; never for premium users, the OFF flow or preset tones. */
    fun shouldApplyLock(toneValue: String): Boolean {
        if (isPremium) return false
        if (flow == ToneLockFlow.OFF) return false
        if (!isCustomTone(toneValue)) return false
        return when (flow) {
            ToneLockFlow.INSTANT -> true
            // In TRIAL_ONCE the first custom tone is free. The lock applies only once the trial is
            // used.
            ToneLockFlow.TRIAL_ONCE -> trialUsed
            ToneLockFlow.OFF -> false
        }
    }

    /** Trial banner, shown only to non-premium users in the trial-once flow. */
    fun trialBannerState(): ParaphraseToneLockGate.TrialBannerState =
        when {
            // Premium is checked first, so a premium user never sees a trial banner.
            isPremium || flow != ToneLockFlow.TRIAL_ONCE -> ParaphraseToneLockGate.TrialBannerState.HIDDEN
            trialUsed -> ParaphraseToneLockGate.TrialBannerState.TRIAL_USED
            else -> ParaphraseToneLockGate.TrialBannerState.TRIAL_AVAILABLE
        }

    /** Spends the trial on [toneValue] when it applies (see ParaphraseToneLockGate.consumeTrialIfApplicable). */
    suspend fun consumeTrial(toneValue: String) = ParaphraseToneLockGate.consumeTrialIfApplicable(this, toneValue)

    override fun toString(): String =
        "Snapshot(flow=$flow, trialUsed=$trialUsed, isPremium=$isPremium)"

    companion object {
        /** Default snapshot: `OFF` flow, trial not used, not premium. */
        val DEFAULT = ParaphraseToneLockState(
            flow = ToneLockFlow.OFF,
            trialUsed = false,
            isPremium = false,
        )

        /** A tone is custom when its trimmed, lower-cased value is not one of the preset tones. */
        fun isCustomTone(toneValue: String): Boolean {
            // Locale.ROOT keeps lowercasing independent of the device locale. " Casual "
            // normalizes to "casual".
            val normalized = toneValue.trim().lowercase(Locale.ROOT)
            return normalized !in ParaphraseToneLockGate.PRESET_TONE_VALUES
        }
    }
}
