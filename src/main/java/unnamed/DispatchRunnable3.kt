/*
 * Packs a target, an int, a payload and a kind into one Runnable, so many different callbacks can
 * be queued as the same type. run casts target and payload to the types its kind expects and makes
 * one call. A kind whose target or payload has another type fails with ClassCastException at run
 * time, and any kind above 16 or below 0 runs the last branch. The fields are read-only, so
 * running the same instance twice repeats the same call.
 */
package unnamed

import ai.fenribex.grammargpt.databinding.FragmentOnboardingAnimPageBinding
import android.app.Activity
import android.content.Intent
import android.content.IntentSender
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraDevice
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.applovin.mediation.nativeAds.adPlacer.MaxAdPlacer
import com.applovin.sdk.AppLovinAd
import com.applovin.sdk.AppLovinAdRewardListener
import com.applovin.sdk.AppLovinPostbackListener
import com.google.android.exoplayer2.drm.DrmSessionEventListener
import com.google.android.exoplayer2.util.ListenerSet
import java.io.Serializable
import java.util.concurrent.CopyOnWriteArraySet

class DispatchRunnable3 constructor(
    val target: Any?,
    val number: Int,
    val payload: Any?,
    val kind: Int
) : Runnable {

    /**
     * Takes the same fields as the primary constructor with payload before number; both orders
     * build the same object.
     */
    constructor(
        target: Any?,
        payload: Any?,
        number: Int,
        kind: Int
    ) : this(target, number, payload, kind)

    override fun run() {
        when (this.kind) {
            0 -> {
                val abstractRunnable3 = this.payload as CaptureFailure2
                val multiDiffer = this.target as EventAdapter
                // Kinds 0 and 1 pass number and payload to onRemoved or onInserted on the same
                // EventAdapter target.
                multiDiffer.onRemoved(this.number, abstractRunnable3)
            }
            1 -> {
                val abstractRunnable32 = this.payload as ItemSpec
                val multiDiffer2 = this.target as EventAdapter
                multiDiffer2.onInserted(this.number, abstractRunnable32)
            }
            2 -> {
                val captureSessionImpl = this.target as CaptureSessionHolder
                val t = captureSessionImpl.callback
                val captureCallback = t as CameraCaptureSession.CaptureCallback
                captureCallback.onCaptureSequenceAborted(this.payload as CameraCaptureSession, this.number)
            }
            3 -> {
                val cameraDeviceImpl = this.target as CameraDeviceHolder
                val t2 = cameraDeviceImpl.callback
                val stateCallback = t2 as CameraDevice.StateCallback
                stateCallback.onError(this.payload as CameraDevice, this.number)
            }
            4 -> {
                val registry = this.target as ComponentActivityRegistry
                val syncResult = this.payload as SyncResult
                // Nothing happens when a has no entry for the request number. With no callback for
                // the key, the result is put into f and the key is removed from g. With a
                // callback, the result is delivered only if removing the key from d succeeds, so a
                // second run for the same key delivers nothing.
                val key = registry.a.get(this.number) as String?
                if (key != null) {
                    val pair = registry.e.get(key) as ContractCallbackPair?
                    val callback = pair?.callback
                    val result = syncResult.value
                    if (callback == null) {
                        registry.g.remove(key)
                        registry.f.put(key, result)
                    } else {
                        val resultCallback = pair!!.callback
                        if (registry.d.remove(key)) {
                            resultCallback.onActivityResult(result)
                        }
                    }
                }
            }
            5 -> {
                val abstractRunnable33 = this.target as ComponentActivityRegistry
                val shadowRef =
                    (this.payload as IntentSender.SendIntentException)
                val dst = shadowRef
                // The exception travels as an extra in an intent with the intent-sender request
                // action, and that intent is passed to a together with RESULT_CANCELED and the
                // request number.
                val data = Intent()
                    .setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST")
                    .putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION", dst)
                abstractRunnable33.a(
                    this.number,
                    Activity.RESULT_CANCELED,
                    data
                )
            }
            // Kinds 6 to 9, 11 and 14 to 16 only forward number and payload to the call named in
            // each branch.
            6 -> {
                (this.target as com.inmobi.media.Ki).onGreatestScrollPercentageIncreased(this.number, this.payload as Bundle?)
            }
            7 -> {
                val observable = this.target as ListenerHolder
                val abstractRunnable34 = this.payload as Serializable?
                observable.listener.onEvent(this.number, abstractRunnable34)
            }
            8 -> {
                val eventDispatcher = this.target as DrmSessionEventListener.EventDispatcher
                val value = this.payload as DrmSessionEventListener
                DrmSessionEventListener.EventDispatcher.d(eventDispatcher, value, this.number)
            }
            9 -> {
                ListenerSet.a(
                    this.target as CopyOnWriteArraySet<*>,
                    this.number,
                    this.payload as ListenerSet.Event<*>
                )
            }
            10 -> {
                val value2 =
                    this.target as CopyOnWriteArraySet<ListenerEntry<*>>


                // Released entries are skipped. Every other entry gets number added to its flags
                // unless number is -1, is marked iterationFinished, and is then passed to the
                // payload event.
                value2.iterator()

                    .forEach { listenerRegistration ->

                        if (!listenerRegistration.released) {
                            if (number != -1) {
                                listenerRegistration.flagsBuilder.add(number)
                            }
                            listenerRegistration.iterationFinished = true
                            (payload as ListenerEvent<Any?>).invoke(listenerRegistration.listener)
                        }
                    }
            }
            11 -> {
                MaxAdPlacer.b(
                    this.target as MaxAdPlacer,
                    this.number,
                    this.payload as Collection<Int>
                )
            }
            12 -> {
                val app = this.target as LoopImageFragment
                val onboardingAnimPageBinding =
                    app.binding as FragmentOnboardingAnimPageBinding?
                if (onboardingAnimPageBinding != null) {
                    val animationView = onboardingAnimPageBinding.imgContentPage
                    animationView.setAnimation(this.number)
                    ViewUtils.playWithLifecycle(animationView, app.viewLifecycleOwner, true)
                    val value3 = payload as Boolean?
                    if (value3 == false) {
                        animationView.setRepeatCount(1)
                    }
                }
            }
            13 -> {
                val linearLayoutManager = this.target as LinearLayoutManager
                val itemCount = linearLayoutManager.itemCount
                val currentScreenScore = number
                // number must be a valid index: with 5 items, 0 to 4 start a smooth scroll while 5
                // or -1 are ignored, as is any number on an empty list.
                if (currentScreenScore >= 0 && currentScreenScore < itemCount) {
                    val context = (payload as RecyclerView).context
                    // The scroller takes the RecyclerView's context from payload, and payload is
                    // only read once the index check passes.
                    val linearSmoothScroller = SnappingSmoothScroller(context, 1)
                    linearSmoothScroller.setTargetPosition(currentScreenScore)
                    linearLayoutManager.startSmoothScroll(linearSmoothScroller)
                }
            }
            14 -> {
                val type = this.payload as com.inmobi.media.gi
                com.inmobi.media.a2.a(this.target as com.inmobi.media.a2, type, this.number)
            }
            15 -> {
                val cansc = (this.payload as com.inmobi.media.la)
                com.inmobi.media.la.a(this.target as com.inmobi.media.gi, cansc, this.number)
            }
            16 -> {
                com.applovin.impl.q2.k(this.target as AppLovinPostbackListener, this.payload as String, this.number)
            }
            else -> {
                // Kind 17 and anything not matched above end here, so this branch expects an
                // AppLovinAdRewardListener target and an AppLovinAd payload.
                com.applovin.impl.q2.O(
                    this.target as AppLovinAdRewardListener,
                    this.payload as AppLovinAd,
                    this.number
                )
            }
        }
    }
}
