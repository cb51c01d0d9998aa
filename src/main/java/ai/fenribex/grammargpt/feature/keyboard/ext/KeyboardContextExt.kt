/*
 * Context extensions that read and watch the system's input-method settings for this app.
 * imeChangeFlow observes the default and enabled input-method settings, emitting the current
 * enabled state once and again on each change until the collector stops. isDefaultKeyboard
 * compares the stored default with this app's keyboard service component.
 */
package ai.fenribex.grammargpt.feature.keyboard.ext

import android.content.ComponentName
import android.content.Context
import android.database.ContentObserver
import android.provider.Settings
import android.view.inputmethod.InputMethodManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flowOn

fun Context.imeChangeFlow(): Flow<Boolean> {
    return callbackFlow {
        // With a null Handler, onChange runs on whichever thread delivers the change; trySend
        // never suspends, so it is usable there.
        class ImeChangeObserver(private val context: Context, private val channel: ProducerScope<Boolean>) : ContentObserver(null) {
            override fun onChange(selfChange: Boolean) {
                // Each change re-reads the enabled list rather than using the changed setting, so
                // a default-only change can emit an unchanged value.
                channel.trySend(context.isKeyboardEnabled())
            }
        }

        val contentResolver = contentResolver
        val observer = ImeChangeObserver(this@imeChangeFlow, this)
        // Passing false watches only this exact setting URI, not descendants.
        contentResolver.registerContentObserver(Settings.Secure.getUriFor(Settings.Secure.DEFAULT_INPUT_METHOD), false, observer)
        contentResolver.registerContentObserver(Settings.Secure.getUriFor(Settings.Secure.ENABLED_INPUT_METHODS), false, observer)

        // To handle initial state
        trySend(this@imeChangeFlow.isKeyboardEnabled())

        // awaitClose keeps the producer open until collection is cancelled; one unregister removes
        // the observer from both URIs.
        awaitClose {
            // Unregister the observer when the flow is closed
            contentResolver.unregisterContentObserver(observer)
        }
    }.flowOn(Dispatchers.Main)
}

fun Context.isDefaultKeyboard(): Boolean {
    val settingsValue: String = try {
        // A missing setting makes !! throw, which the catch turns into an empty string.
        Settings.Secure.getString(contentResolver, Settings.Secure.DEFAULT_INPUT_METHOD)!!

    } catch (e: Exception) {
        e.printStackTrace()
        ""

    }

    // Null for an empty or slash-less value, so the comparison below yields false.
    val currentInputMethod: ComponentName? = ComponentName.unflattenFromString(settingsValue)
    val appComponentName = ComponentName(this, "ai.fenribex.grammargpt.feature.keyboard.core.KeyboardIME")

    return appComponentName == currentInputMethod
}

fun Context.isKeyboardEnabled(): Boolean {
    val imm = this.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    return imm?.enabledInputMethodList?.any {
        // Matches when any enabled input method's id contains this package name as a substring.
        it.id.contains(packageName) }
        ?: false
}

fun Context.showKeyboardPicker() {
    // Returns silently when the service is unavailable.
    val imManager = this.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
    imManager.showInputMethodPicker()
}
