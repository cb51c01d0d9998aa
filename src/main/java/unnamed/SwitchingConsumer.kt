/*
 * Consumer whose kind chooses what accept does with the untyped target and value: commit text to
 * the keyboard, push rotation updates to each output surface, or pass the value to a release
 * callback, a receiver or other helpers. The binding constructor ignores its binding and keeps
 * only the keyboard, with kind 0.
 */
package unnamed

import ai.fenribex.grammargpt.databinding.LayoutKeyboardBinding
import ai.fenribex.grammargpt.feature.keyboard.core.KeyboardIME

class SwitchingConsumer(
    val target: Any?,
    val kind: Int
) : ActionConsumer {

    @Suppress("UNUSED_PARAMETER")
    constructor(binding: LayoutKeyboardBinding, keyboard: KeyboardIME) : this(keyboard, 0)

    override fun accept(value: Any?) {
        when (kind) {
            0 -> {
                val keyboard = target as KeyboardIME
                // A null event makes action!! throw inside runCatching, so it is swallowed along
                // with any commit failure.
                val action = value as TextCommitEvent?
                runCatching { keyboard.commitTextWithDelete(0, action!!.text) }
            }
            1 -> {
                val info = value as RotationInfo?
                @Suppress("UNCHECKED_CAST")
                val outputs = target as Map<OutputSpec, OutputSurface>
                for ((spec, surface) in outputs) {
                    // Rotation relative to each output, e.g. info 90 and spec 270 gives -180,
                    // negated when mirrored before normalizing.
                    var degrees = info!!.rotationDegrees - spec.rotationDegrees
                    if (spec.mirroring) degrees = -degrees
                    val normalized = RotationMath.normalizeDegrees(degrees)
                    UiThread.runOnMain(RotationUpdate(surface, normalized, -1))
                }
            }
            2 -> {
                // result is read but not used; only the release callback runs.
                val result = value as SurfaceResult?
                GeneralUtil.logDebug("SurfaceViewImpl")
                (target as ReleaseCallback?)?.onReleased()
            }
            3 -> {
                @Suppress("UNCHECKED_CAST")
                (target as androidx.concurrent.futures.b<SurfaceResult?>).a(value as SurfaceResult?)
            }
            4 -> {
                (target as ValueReceiver).receive(value as ReceivedValue)
            }
            5 -> {
                com.applovin.impl.sdk.ad.a.r1(target as com.applovin.impl.sdk.ad.a, value as com.applovin.impl.f5)
            }
            else -> {
                com.applovin.impl.sdk.ad.b.M(target as String, value as com.applovin.impl.f5)
            }
        }
    }
}
