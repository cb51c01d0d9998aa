/*
 * Bundles a boolean and a target so a one-off toggle can be posted as a Runnable. run() casts the
 * target to the type that kind expects and pushes the flag into it. The secondary constructor only
 * swaps the argument order. Several kinds guard the change, skipping it when the value is
 * unchanged or a binding or listener is absent. Others forward the flag straight to a library
 * helper or a view.
 */
package unnamed

import ai.fenribex.grammargpt.core.ads.freeusage.FreeUsageFragment
import ai.fenribex.grammargpt.feature.home.view.FeatureBottomTabLayoutViewV2
import android.content.Context
import android.widget.RadioButton
import androidx.camera.core.CameraControl
import com.airbnb.lottie.LottieCompositionFactory
import com.google.android.exoplayer2.audio.AudioRendererEventListener
import com.vungle.ads.internal.ui.VungleWebClient
import java.io.InputStream

// Applies [flag] to [obj] in one of several ways, selected by [kind].
class DispatchRunnable(val flag: Boolean, val obj: Any?, val kind: Int) : Runnable {

    constructor(obj: Any?, flag: Boolean, kind: Int) : this(flag, obj, kind)

    override fun run() {
        val enabled = flag
        val target = obj
        when (kind) {
            0 -> {
                val eventDispatcher = target as AudioRendererEventListener.EventDispatcher
                AudioRendererEventListener.EventDispatcher.g(eventDispatcher, enabled)
            }
             1 -> {
                 val holder = target as ListenerHolder
                 val sdkInt = DeviceInfo.sdkInt
                 val listener = holder.listener as PlayerComponentListener
                 val player = listener.player

                 // The event is sent only when the skip-silence setting actually changes, so
                 // posting the same flag again notifies no listeners.
                 if (player.skipSilenceEnabled != enabled) {
                     player.skipSilenceEnabled = enabled
                     val event = BooleanEvent(enabled, 1)
                     player.listeners.sendEvent(23, event)
                 }
             }
             2 -> {
                 val state = target as CameraControlState
                 // Comparing first makes a repeated post with the same flag a no-op for both
                 // branches.
                 if (state.isActive != enabled) {
                     state.isActive = enabled
                     if (enabled) {
                         // An update left pending while inactive is replayed once on activation.
                         // Its listener runs on the state's executor, and the flag is cleared so
                         // the update is not issued again.
                         if (state.pendingUpdate) {
                             val control = state.cameraControl
                            FutureUtils.wrap(FutureFactory.getFuture(CallbackDispatcher(control, 15)))
                                .addListener(ActionVoiceScanPostTask(state, 17), state.executor)
                            state.pendingUpdate = false
                         }
                     } else {
                         val exception = CameraControl.OperationCanceledException("The camera control has became inactive.")
                         // Deactivation fails any waiting completer with
                         // OperationCanceledException and drops it, so it is completed only once.
                         if (state.completer != null) {
                             state.completer!!.setException(exception)
                             state.completer = null
                         }
                     }
                 }
             }
             3 -> {
                 val freeUsage = target as FreeUsageFragment
                 // The flag is stored whether or not a listener is attached; a listener that is
                 // present is notified at once.
                 freeUsage.pendingRequest = enabled
                 val imeListener = freeUsage.imeListener
                 if (imeListener != null) {
                     imeListener.onStateChanged(enabled)
                 }
             }
             4 -> {
                 val tabLayout = target as FeatureBottomTabLayoutViewV2
                 val binding = tabLayout.binding
                 if (binding != null) {
                     // Each of the three tabs gets the inverse of the flag, so true hides them and
                     // false shows them. Nothing happens before the binding exists.
                     val tabs = listOf(binding.tvTabEdit, binding.tvTabDictionary, binding.tvTabEmail)
                     tabs.forEach { tab ->
                         ViewVisibility.setVisible(tab, !enabled)
                     }
                 }
             }
             5 -> {
                 LottieCompositionFactory.k(enabled, target as InputStream)
             }
             6 -> {
                 val radio = target as RadioButton
                 radio.isChecked = enabled
             }
             7 -> {
                 val webClient = target as VungleWebClient
                 VungleWebClient.b(enabled, webClient)
             }
             8 -> {
                 val context = target as Context
                 com.inmobi.media.Wg.a(context, enabled)
             }
             else -> {
                 // Any kind above 8, or a negative kind, ends up in this branch.
                 val impl = target as com.applovin.impl.i4
                 com.applovin.impl.i4.u(impl, enabled)
             }
        }
    }
}
