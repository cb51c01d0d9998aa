package unnamed

import android.os.VibrationEffect

/** The vibration effects the store's tap feedback plays: one pulse or a pattern played once. */
object VibrationEffects {
    fun createOneShot(milliseconds: Long): VibrationEffect =
        VibrationEffect.createOneShot(milliseconds, VibrationEffect.DEFAULT_AMPLITUDE)

    fun createWaveform(timings: LongArray): VibrationEffect = VibrationEffect.createWaveform(timings, -1)
}
