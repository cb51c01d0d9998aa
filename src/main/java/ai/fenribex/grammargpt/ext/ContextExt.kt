/*
 * Extension functions on Context that copy to and read from the clipboard, resolve colors and
 * drawables through ContextCompat, and check or open the input method picker. imeChangeFlow
 * registers one ImeChangeObserver for two secure settings. Both the observer and the flow's first
 * emit send isInputMethodEnabled into the same callbackFlow channel. Ending collection unregisters
 * the observer.
 */
package ai.fenribex.grammargpt.ext

import ai.fenribex.grammargpt.feature.keyboard.core.KeyboardIME
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.graphics.drawable.Drawable
import android.provider.Settings
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import co.solvaza.library.extension.showMessage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flowOn

/**
 * Any exception from the clipboard service is caught and ignored, so a failed copy gives no signal
 * to the caller.
 */
fun Context.copyToClipboard(text: CharSequence) {
    try {
        (this.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager)?.let {
            it.setPrimaryClip(ClipData.newPlainText("label", text.toString()))
        }
    } catch (e: Exception) {
    }
}

fun Context.copyToClipboard(text: CharSequence, message: String) {
    try {
        (this.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager)?.let {
            it.setPrimaryClip(ClipData.newPlainText("label", text.toString()))
            // The message appears only when the clipboard service was found and setPrimaryClip did
            // not throw.
            this.showMessage(message)
        }
    } catch (e: Exception) {
    }
}

fun Context.getClipboardText(): String? {
    try {
        val service = this.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        // An empty clip returns null here. A missing service or clip leaves this check false, and
        // the safe calls below then give null.
        if (service?.primaryClip?.itemCount == 0) return null
        return service?.primaryClip?.getItemAt(0)?.text?.toString()
    } catch (e: Exception) {
    }
    return null
}

fun Context.getColor2(colorId: Int): Int {
    return ContextCompat.getColor(this, colorId)
}

fun Context.getDrawable2(drawableId: Int): Drawable? {
    return ContextCompat.getDrawable(this, drawableId)
}

fun Context.imeChangeFlow(): Flow<Boolean> = callbackFlow {
    val obs = ImeChangeObserver(this@imeChangeFlow, this)
    val cr = contentResolver
    cr.registerContentObserver(
        Settings.Secure.getUriFor(Settings.Secure.DEFAULT_INPUT_METHOD),
        false,
        obs
    )
    cr.registerContentObserver(
        Settings.Secure.getUriFor(Settings.Secure.ENABLED_INPUT_METHODS),
        false,
        obs
    )
    // Sends the current state at once, so collectors need not wait for a settings change.
    trySend(isInputMethodEnabled()) // initial emit

    // Runs when collection ends, so the observer stops getting setting changes.
    awaitClose { cr.unregisterContentObserver(obs) }
}.flowOn(Dispatchers.IO)

fun Context.isDefaultInputMethod(): Boolean =
    ComponentName.unflattenFromString(
        try {
            // A null setting makes the !! throw. The catch then gives an empty string, which
            // unflattenFromString turns into null, so the result is false.
            Settings.Secure.getString(
                this.contentResolver,
                Settings.Secure.DEFAULT_INPUT_METHOD
            )!!
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    ) == ComponentName(this, KeyboardIME::class.java)

/**
 * This checks whether each enabled input method id contains the package name, so any IME from this
 * package counts, not only KeyboardIME.
 */
fun Context.isInputMethodEnabled(): Boolean =
    (getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.enabledInputMethodList.orEmpty()
        .any { it.id.contains(packageName) }

fun Context.showInputMethodPicker() {
    (this.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.showInputMethodPicker()
}

// Does nothing with the message.
fun Context.showDebugMessage(message: String) {
}
