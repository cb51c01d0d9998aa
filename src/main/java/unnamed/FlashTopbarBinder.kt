/*
 * Shows or hides topbar views and checks camera capture requests, all driven by one flag,
 * `flashQuirkPresent`. Each constructor sets that flag from a different source: a value the caller
 * passes, a quirk set chosen by kind, or a global device quirk table chosen by kind. `bindTopbar`
 * reads the flag to pick between two menu states. The two request checks return true only when the
 * flag and the caller's `enabled` are both set. `tryEnable` can raise the flag later under the
 * object's lock.
 */
package unnamed

import ai.fenribex.grammargpt.databinding.LayoutKeyboardTopbarV2Binding
import android.hardware.camera2.CaptureRequest
import androidx.camera.camera2.internal.compat.quirk.Preview3AThreadCrashQuirk
import androidx.camera.camera2.internal.compat.quirk.StillCaptureFlashStopRepeatingQuirk
import androidx.camera.camera2.internal.compat.quirk.TorchIsClosedAfterImageCapturingQuirk
import androidx.camera.camera2.internal.compat.quirk.UseTorchAsFlashQuirk
import androidx.camera.core.internal.compat.quirk.SurfaceOrderQuirk
import java.util.Collections

class FlashTopbarBinder : TopbarBinder2 {
    /**
     * Read by every instance method and written only by the constructors and `tryEnable`, so a
     * binder's behaviour can change after `tryEnable` succeeds.
     */
    @JvmField
    var flashQuirkPresent: Boolean = false

    // The second flag is accepted but not used
    constructor(enabled: Boolean, ignored: Boolean) {
        flashQuirkPresent = enabled
    }

    /**
     * Kind 8 checks for `UseTorchAsFlashQuirk`, and every other kind checks for
     * `Preview3AThreadCrashQuirk`.
     */
    constructor(quirks: QuirkSet, kind: Int) {
        when (kind) {
            8 -> flashQuirkPresent = quirks.contains(UseTorchAsFlashQuirk::class.java)
            else -> flashQuirkPresent = quirks.contains(Preview3AThreadCrashQuirk::class.java)
        }
    }

    /**
     * Kind 5 reads the core quirk table, kind 7 reads `TorchIsClosedAfterImageCapturingQuirk`, and
     * any other kind reads `StillCaptureFlashStopRepeatingQuirk`. A quirk counts as present when
     * the lookup is non-null.
     */
    constructor(kind: Int) {
        when (kind) {
            5 -> flashQuirkPresent = CoreDeviceQuirks.quirks.get(SurfaceOrderQuirk::class.java) != null
            7 -> flashQuirkPresent = DeviceQuirks.quirks.get(TorchIsClosedAfterImageCapturingQuirk::class.java) != null
            else -> flashQuirkPresent =
                DeviceQuirks.quirks.get(StillCaptureFlashStopRepeatingQuirk::class.java) != null
        }
    }

    /**
     * Leaves the flag at its default of false.
     */
    constructor()

    override fun bindTopbar(topbar: LayoutKeyboardTopbarV2Binding) {
        MiscUtils3.makeInvisible(topbar.ivAppIconV2)
        val menu = topbar.layoutMenu
        MiscUtils3.showViews(menu.root)
        // All six buttons are hidden on every call, whatever the flag, so only the menu stays
        // visible.
        ViewListUtils.hideAll(
            listOf(
                topbar.firstButton.root,
                topbar.secondButton.root,
                topbar.thirdButton.root,
                topbar.fourthButton.root,
                topbar.fifthButton.root,
                topbar.sixthButton.root
            )
        )
        // When the flag is set, the premium icon is shown and the free-trial layout hidden;
        // otherwise the reverse.
        if (this.flashQuirkPresent) {
            MiscUtils3.showViews(menu.ivMenuPremium)
            MiscUtils3.hideViews(menu.layoutMenuFreeTrial)
            return
        }
        MiscUtils3.hideViews(menu.ivMenuPremium)
        MiscUtils3.showViews(menu.layoutMenuFreeTrial)
    }

    fun hasAutoExposureRequest(requests: ArrayList<CaptureRequest>, enabled: Boolean): Boolean {
        if (this.flashQuirkPresent && enabled) {
            for (request in requests) {
                val aeMode: Int = request.get(CaptureRequest.CONTROL_AE_MODE)
                // In Camera2, AE modes 2 and 3 are the auto-flash and always-flash modes, so only
                // a request using one of them counts.
                if (aeMode != 2 && aeMode != 3) {
                    continue
                }
                return true
            }
        }
        return false
    }

    fun hasTorchRequest(requests: ArrayList<CaptureRequest>, enabled: Boolean): Boolean {
        if (this.flashQuirkPresent && enabled) {
            for (request in requests) {
                val flashMode = request.get(CaptureRequest.FLASH_MODE)
                // In Camera2, flash mode 2 is torch mode; a request without the key gives null and
                // is skipped.
                if (flashMode != null && flashMode == 2) {
                    return true
                }
            }
        }
        return false
    }

    @Synchronized
    fun tryEnable(): Boolean {
        // Only the first successful call returns true; later calls return false until the flag is
        // reset elsewhere.
        if (this.flashQuirkPresent) {
            return false
        }
        this.flashQuirkPresent = true
        (this as java.lang.Object).notifyAll()
        return true
    }

    companion object {
        // Copies the capture settings and forces the flash mode off
        @JvmStatic
        fun withFlashModeOff(settings: CaptureSettings): CaptureSettings {
            // The template type, surfaces and options are copied into a new builder before the
            // override is added.
            val builder = CaptureSettingsBuilder()
            builder.templateType = settings.templateType
            for (surface in Collections.unmodifiableList(settings.surfaces)) {
                (builder.surfaces as HashSet<SurfaceHandle>).add(surface)
            }
            builder.addOptions(settings.options)
            val options = MutableOptions.create()
            val flashOff: Int = 0
            // Flash mode 0 is Camera2's off mode; this option is added after the copied options.
            options.put(CameraOptionsConfig.captureRequestOption(CaptureRequest.FLASH_MODE), flashOff)
            builder.addOptions(CameraOptionsConfig(OptionsSnapshot.from(options), 22))
            return builder.build()
        }
    }
}
