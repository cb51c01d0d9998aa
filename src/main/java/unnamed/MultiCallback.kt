/*
 * One class serves many small callbacks, and kind picks the behavior. owner and extra are cast to
 * whatever each kind needs, so a wrong type throws ClassCastException. As a Function1 it resumes
 * or removes coroutines, unregisters callbacks, indexes lists, handles key events and creates
 * nested snapshots. As an OkHttp Callback it resumes the Continuation<Response> held in extra with
 * the call's outcome.
 */
package unnamed

import ai.fenribex.grammargpt.core.common.helper.LanguageIdentifierHelper
import android.os.Handler
import android.os.Looper
import androidx.compose.foundation.text.HandleState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.type
import java.io.IOException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class MultiCallback(val kind: Int, val owner: Any?, val extra: Any?) : Function1<Any?, Any?>, Callback {
    override fun invoke(it: Any?): Any? {
        when (kind) {
            // Resumes owner with true when the identified tag is "und" or equals the expected
            // language's tag. For example, "en" against tag "en" gives true, and "fr" against "en"
            // gives false.
            9 -> {
                val id = it as String
                val det = extra as LanguageIdentifierHelper.Language
                (owner as Continuation<Boolean>).resume(id == "und" || id == det.tag)
                return Unit
            }

            // Kind 11 unregisters at once on the calling thread, and kind 12 posts a
            // SwitchRunnable (mode 19) for the same pair to the main Looper, so that work runs
            // later on the main thread.
            11 -> {
                (owner as CallbackRegistry).unregister(extra as RegisteredCallback)
                return Unit
            }

            12 -> {
                Handler(Looper.getMainLooper()).post(SwitchRunnable(19, (owner as CallbackRegistry), (extra as RegisteredCallback)))
                return Unit
            }

            // Removing the waiter under registry.lock keeps it from racing other threads that
            // change waiters.
            10 -> {
                val registry = owner as PendingContinuations
                synchronized(registry.lock) {
                    (registry.waiters as ArrayList<Any?>).remove(extra as Continuation<*>)
                }
                return Unit
            }

            // Calls owner with the element at index it of the list extra. For example, it=1 and
            // extra=[x, y] call owner(y). An index out of range throws IndexOutOfBoundsException.
            2, 3, 4 -> {
                val i = (it as Number).toInt()
                return (owner as (Any?) -> Any?).invoke((extra as List<*>)[i])
            }

            0 -> {
                val i = (it as Number).toInt()
                return (owner as (Any?) -> Any?).invoke((extra as List<*>)[i])
            }

            // Like the index kinds, but owner receives both the index and the element.
            7 -> {
                val i = (it as Number).toInt()
                return (owner as (Any?, Any?) -> Any?).invoke(i, (extra as List<*>)[i])
            }

            // Returns true only when the key was consumed, so unhandled events keep propagating.
            13 -> {
                val keyEvent = it as KeyEvent
                val nativeEvent = keyEvent.nativeKeyEvent
                val device = nativeEvent.device
                var handled = false
                // Only hardware D-pad key-downs that do not come from a keyboard move focus
                if (device != null && device.supportsSource(513) &&
                    (!device.isVirtual || nativeEvent.source == 33554433) &&
                    keyEvent.type == KeyEventType.KeyDown && nativeEvent.source != 257
                ) {
                    val focusManager = owner as androidx.compose.ui.focus.b
                    if (KeyCodes.isKeyCode(19, keyEvent)) {
                        handled = (focusManager as androidx.compose.ui.focus.c).i(5, true)
                    } else if (KeyCodes.isKeyCode(20, keyEvent)) {
                        handled = (focusManager as androidx.compose.ui.focus.c).i(6, true)
                    } else if (KeyCodes.isKeyCode(21, keyEvent)) {
                        handled = (focusManager as androidx.compose.ui.focus.c).i(3, true)
                    } else if (KeyCodes.isKeyCode(22, keyEvent)) {
                        handled = (focusManager as androidx.compose.ui.focus.c).i(4, true)
                    } else if (KeyCodes.isKeyCode(23, keyEvent)) {
                        // The event counts as handled even when no keyboard controller exists.
                        val controller = (extra as TextFieldStateHolder).keyboardController
                        if (controller != null) {
                            (controller as TextKeyboardController).show()
                        }
                        handled = true
                    }
                }
                return handled
            }

            // While the handle is in Selection state, a key-up of code 4 calls i(null) on extra
            // and consumes the event. Any other key returns false.
            6 -> {
                val keyEvent = it as KeyEvent
                var handled = false
                if ((owner as TextFieldStateHolder).handleState == HandleState.Selection &&
                    keyEvent.nativeKeyEvent.keyCode == 4 && keyEvent.type == KeyEventType.KeyUp
                ) {
                    (extra as androidx.compose.foundation.text.selection.f).i(null)
                    handled = true
                }
                return handled
            }

            // Clears the flag in extra when owner's b() returns false, and always reports false.
            1 -> {
                if (!(owner as androidx.compose.material3.l).b()) {
                    (extra as MutableState<Boolean>).value = false
                }
                return false
            }

            14 -> {
                (owner as androidx.compose.foundation.text.input.internal.n).a.g_3.j(extra as TextInputRequest)
                return Unit
            }

            // Any Throwable from cancel is swallowed, so this callback never throws.
            5 -> {
                try {
                    (owner as Call).cancel()
                } catch (ignored: Throwable) {
                }
                return Unit
            }

            // The id is read and advanced under SnapshotKt.lock so concurrent snapshots never
            // share one. For example, a counter of 7 gives this snapshot 7 and leaves 8.
            8 -> {
                val father = it as androidx.compose.runtime.snapshots.a
                val id = synchronized(SnapshotKt.lock) {
                    val current = SnapshotKt.nextSnapshotId
                    SnapshotKt.nextSnapshotId = 1 + current
                    current
                }
                return NestedMutableSnapshot(id, father, owner as Function1<Any?, Unit>, extra as Function1<Any?, Unit>)
            }

            else -> {
                val i = (it as Number).toInt()
                return (owner as (Any?) -> Any?).invoke((extra as List<*>)[i])
            }
        }
    }

    /**
     * A cancelled call does not resume the continuation from here, and other failures resume it
     * with the IOException.
     */
    override fun onFailure(call: Call, e: IOException) {
        if (!call.isCanceled()) {
            (extra as Continuation<Response>).resumeWithException(e)
        }
    }

    /**
     * On success the continuation gets the Response itself.
     */
    override fun onResponse(call: Call, response: Response) {
        (extra as Continuation<Response>).resume(response)
    }
}
