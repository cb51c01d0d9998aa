/*
 * Routes each emitted value by the constructor's kind (0 to 13, with any other number taking the
 * final branch), casting target and payload to the types that branch expects. Most branches derive
 * something from the value and emit it to target as another FlowCollector. The others act on
 * target directly: premium state, bring-into-view, keyboard status, interaction flags, ripples and
 * event handling. The kind and the two objects must match. If target or payload has the wrong
 * type, emit throws ClassCastException instead of skipping the value.
 */
package unnamed

import ai.fenribex.grammargpt.MainApplication
import ai.fenribex.grammargpt.core.ui.base.BaseActivity
import ai.fenribex.grammargpt.databinding.FragmentFeatureHomeV2Binding
import ai.fenribex.grammargpt.feature.home.newhome.FeatureHomeV2Fragment
import ai.fenribex.grammargpt.feature.home.view.KeyboardStatus
import ai.fenribex.grammargpt.feature.keyboard.ext.isKeyboardEnabled
import ai.fenribex.grammargpt.feature.keyboard.ext.isKeyboardSelected
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.relocation.BringIntoViewRequesterImpl
import androidx.compose.runtime.MutableState
import androidx.paging.LoadType
import com.android.billingclient.api.Purchase
import kotlinx.coroutines.flow.FlowCollector

class EmitDispatcher(
    val kind: Int,
    val target: Any?,
    val payload: Any?,
) : FlowCollector<Any?> {
    @OptIn(ExperimentalFoundationApi::class)
    override suspend fun emit(value: Any?) {
        when (kind) {
            // Copies premium state into the application and enables ads only when the user is not
            // premium. A premium value also clears the purchase callback. The activity is notified
            // in both cases.
            0 -> {
                val v = value as PremiumState
                val application = target as MainApplication?
                application?.let { app ->
                    app.isPremium = v.isPremium
                    app.adsController().setEnabled(!v.isPremium)
                }
                if (v.isPremium) {
                    application!!.purchaseHandler.setCallback(null)
                }
                (payload as BaseActivity).onPremiumStateChanged(v.isPremium)
            }

            // Takes the cached state held inside the scope payload, combines it with the paging
            // event through androidx.paging.g, and forwards the result.
            1 -> {
                val v = value as PagingEvent
                val payload = (payload as CachedPagingScope).payload as CachedPagingState
                (target as FlowCollector<Any?>).emit(androidx.paging.g(payload, v))
            }

            // A filter: the product id is emitted only when it equals the purchase's e() value,
            // and any other id is dropped.
            2 -> {
                val productId = value as String
                if (productId == (payload as Purchase).e()) {
                    (target as FlowCollector<Any?>).emit(productId)
                }
            }

            // Index 0 or below, or a false flag, does nothing. For example, index 2 with showText
            // true calls bringIntoView, while the same index with showText false does not.
            3 -> {
                val index = (value as Number).toInt()
                if (index > 0) {
                    val showText = payload as MutableState<Boolean>
                    if (showText.value) {
                        (target as BringIntoViewRequesterImpl).bringIntoView()
                    }
                }
            }

            // The value is only cast and otherwise ignored, because the status comes from app
            // state. Checks run in this order. A pending setup request with the keyboard not
            // enabled gives SETUP. Enabled but not selected gives OFF. Selected gives ON. Anything
            // else gives SETUP. For example, no request, enabled, not selected gives OFF.
            4 -> {
                value as Boolean
                val statusView = (target as FragmentFeatureHomeV2Binding).keyboardStatusView
                val fragment = payload as FeatureHomeV2Fragment
                val keyboardStatus = if (fragment.viewModel.keyboardSetupRequested &&
                    !MainApplication.appContext().isKeyboardEnabled()
                ) {
                    KeyboardStatus.SETUP
                } else if (MainApplication.appContext().isKeyboardEnabled() &&
                    !MainApplication.appContext().isKeyboardSelected()
                ) {
                    KeyboardStatus.OFF
                } else if (MainApplication.appContext().isKeyboardSelected()) {
                    KeyboardStatus.ON
                } else {
                    KeyboardStatus.SETUP
                }
                // Posting hands the update to the view's message queue, so it runs on the UI
                // thread after this suspend call returns.
                statusView.post {
                    statusView.setKeyboardStatus(keyboardStatus)
                }
            }

            // Runs the payload side effect first and waits for it to finish before forwarding the
            // same value unchanged.
            5 -> {
                val v = value as Any?
                val target = target as FlowCollector<Any?>
                val payload = payload as (suspend (Any?) -> Unit)
                payload(v)
                target.emit(v)
            }

            // Only the first fold among the display features is emitted. A layout without a fold
            // emits nothing.
            6 -> {
                val v = value as WindowLayoutState
                // The first display feature that is a fold
                val feature = (v.displayFeatures as Iterable<*>)
                    .firstOrNull { it is FoldFeature } as? FoldFeature
                if (feature != null) {
                    (target as FlowCollector<Any?>).emit(feature)
                }
            }

            7 -> {
                val v = value as InteractionEvent
                val target = target as InteractionBuffer
                // Start events are added to the buffer. Each end event removes the start it refers
                // to, so only ongoing interactions stay in it.
                when (v) {
                    is HoverEnter, is FocusGained, is PressStart -> target.add(v)
                    is HoverExit -> target.remove(v.enter)
                    is FocusLost -> target.remove(v.focus)
                    is PressRelease -> target.remove(v.press)
                    is PressCancel -> target.remove(v.press)
                }
                val showDialogView = payload as InteractionIndicator

                // Only the first size entries are read, so slots past size never count.
                val visibleItems = target.items.take(target.size).map { it as InteractionEvent }
                // Bit flags: focus is 1, hover is 2 and press is 4. For example, an active hover
                // plus a press gives 6. An empty buffer gives 0.
                var status = 0
                visibleItems.forEach {
                    when (it) {
                        is HoverEnter -> {
                            status = status or 2
                        }

                        is FocusGained -> {
                            status = status or 1
                        }

                        is PressStart -> {
                            status = status or 4
                        }
                    }
                }
                showDialogView.interactionFlags.update(status)
            }

            // Keeps each payload word that matches any received string, ignoring case, and keeps
            // the payload's spelling. For example, payload ["Hello"] and value {"HELLO"} emits
            // {"Hello"}. Nothing is emitted when there are no matches.
            8 -> {
                val v = value as Set<String>
                val payload = payload as Array<String>
                val set = buildSet {
                    for (word in payload) {
                        for (item in v) {
                            if (word.equals(item, ignoreCase = true)) {
                                add(word)
                            }
                        }
                    }
                }
                if (set.isNotEmpty()) (target as FlowCollector<Any?>).emit(set)
            }

            // Passes the payload's load type and the received hint to target's e() without
            // transforming them.
            9 -> {
                (target as androidx.paging.k).e(payload as LoadType, value as GenerationalHint)
            }

            10 -> {
                // Tags each viewport hint with the current generation id from the payload, read at
                // emit time.
                val v = value as ViewportHint
                (target as FlowCollector<Any?>).emit(GenerationalHint((payload as HintGeneration).generationId, v))
            }

            // A press start draws a ripple using the current color and pressed alpha. Release and
            // cancel remove the ripple from the host stored in hostViewState. Every other
            // interaction goes to the state layer.
            11 -> {
                val v = value as InteractionEvent
                val target = target as RippleEffectHandler
                when (v) {
                    is PressStart -> {
                        // The host pool is attached on the first press only and cached on target,
                        // so later presses reuse it.
                        var hostPool = target.hostPool
                        if (hostPool == null) {
                            hostPool = RippleHostPools.attachTo(target.view)
                            target.hostPool = hostPool
                        }
                        val hostSurface = hostPool.getHost(target)
                        hostSurface.addRipple(
                            v,
                            target.bounded,
                            target.rippleSize,
                            target.rippleRadius,
                            (target.color.value as RippleColor).argb,
                            (target.alpha.value as RippleAlphaValues).pressedAlpha,
                            target.invalidateCallback,
                        )
                        (target.hostViewState as HostViewState).value = hostSurface
                    }

                    is PressRelease -> {
                        ((target.hostViewState as HostViewState).value as RippleHostSurface?)?.removeRipple()
                    }

                    is PressCancel -> {
                        ((target.hostViewState as HostViewState).value as RippleHostSurface?)?.removeRipple()
                    }

                    else -> {
                        target.stateLayer.b(v, payload as EffectScope)
                    }
                }
            }

            12 -> {
                val v = value as InteractionEvent
                val target = target as androidx.compose.material.ripple.b
                when (v) {
                    is PressEvent -> {
                        // A press is handed to J0 at once when i is set. Otherwise it is appended
                        // to j.
                        if (target.i) {
                            target.J0(v)
                        } else {
                            target.j.add(v)
                        }
                    }

                    else -> {
                        // The state layer is built lazily on the first non-press event. The draw
                        // is invalidated when it is created.
                        var stateLayer = target.f
                        if (stateLayer == null) {
                            stateLayer = androidx.compose.material.ripple.c(target.b, target.e)
                            DrawNodes.invalidateDraw(target)
                            target.f = stateLayer
                        }
                        stateLayer.b(v, payload as EffectScope)
                    }
                }
            }

            13 -> {
                val v = value as androidx.datastore.preferences.core.a
                // A missing key yields null, and SessionData(null) is still emitted.
                val value = v.c(SessionDataKeys.sessionId) as String?
                (target as FlowCollector<Any?>).emit(SessionData(value))
            }

            else -> {
                // Any kind not matched above, including negative numbers, lands here.
                val payload = (payload as EventTarget)
                (target as EventHandler).handle(payload, value as EventData)
            }
        }
    }
}
