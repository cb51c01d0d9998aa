package ai.fenribex.grammargpt.feature.keyboard.ext

import ai.fenribex.grammargpt.feature.keyboard.core.KeyboardIME
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.provider.Settings
import android.view.inputmethod.InputMethodManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flowOn

fun Context.imeChangeFlow(): Flow<*> = callbackFlow {
    val receiver = object : BroadcastReceiver() {
        override fun onReceive(p0: Context?, p1: Intent?) {
            // Each change is reported by re-reading the current default IME, not from intent
            // extras.
            if (p1?.action == Intent.ACTION_INPUT_METHOD_CHANGED) {
                if (isDefaultKeyboard()) {
                    trySend(IMEStatus.CHANGED_TO_APP)
                } else {
                    trySend(IMEStatus.CHANGED_TO_OTHER)
                }
            }
        }
    }
    val filter = IntentFilter().apply {
        addAction(Intent.ACTION_INPUT_METHOD_CHANGED)
    }
    registerReceiver(receiver, filter)
    // Unregistering when the collector cancels keeps the receiver from outliving the flow.
    awaitClose {
        unregisterReceiver(receiver)
    }
}.flowOn(Dispatchers.IO)

fun Context.isDefaultKeyboard(): Boolean {
    val settingsValue: String = try {
        // A null setting throws on !! and is caught, and the fallback never unflattens to this
        // app's component, so the result is false.
        Settings.Secure.getString(contentResolver, Settings.Secure.DEFAULT_INPUT_METHOD)!!

    } catch (e: Exception) {
        e.printStackTrace()
        ""

    }

    // Equality compares both package and class, so only KeyboardIME itself matches.
    val currentInputMethod: ComponentName? = ComponentName.unflattenFromString(settingsValue)
    val appComponentName = ComponentName(this, KeyboardIME::class.java)

    return appComponentName == currentInputMethod
}

fun Context.isKeyboardEnabled(): Boolean {
    val imm = this.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    return imm?.enabledInputMethodList?.any {
        // Substring match: any enabled IME whose id contains packageName counts, not only
        // KeyboardIME.
        it.id.contains(packageName) }
        ?: false
}

fun Context.showKeyboardPicker() {
    val imManager = this.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
    imManager.showInputMethodPicker()
}

sealed class IMEStatus {
    object CHANGED_TO_APP: IMEStatus()
    object CHANGED_TO_OTHER: IMEStatus()
}
