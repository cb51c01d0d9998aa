/*
 * Runs voice input for the keyboard service. start checks the microphone permission and opens a
 * permission activity when it is missing; otherwise it switches the keyboard to the
 * KeyboardLayoutApplier state and streams recognised text into the current input field. stop
 * leaves that state and shuts the speech manager down. handlePermissionResult calls start again
 * once the permission activity reports success with the key_start_voice flag set.
 */
package ai.fenribex.grammargpt.feature.keyboard

import ai.fenribex.grammargpt.core.voice.SpeechToTextManager
import ai.fenribex.grammargpt.feature.keyboard.core.KeyboardIME
import ai.fenribex.grammargpt.feature.keyboard.core.PermissionRecordActivity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle

import androidx.core.content.ContextCompat

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import unnamed.KeyboardHolder
import unnamed.KeyboardLayoutApplier
import unnamed.PredictionBarUpdater
import unnamed.VoiceListener

internal class VoiceController(
    private val service: KeyboardIME,
    private val speechToTextManager: SpeechToTextManager,
    private val scope: CoroutineScope,
) {
    // Gives access to the keyboard view; set by the owner of this controller.
    var keyboardHolder: KeyboardHolder? = null

    fun start() {
        val permissionsToCheck = arrayOf(Manifest.permission.RECORD_AUDIO)
        val context = service.applicationContext
        val missingPermissions = permissionsToCheck.filter { permission ->
            ContextCompat.checkSelfPermission(
                context,
                permission
            ) != PackageManager.PERMISSION_GRANTED
        }
        if (missingPermissions.isNotEmpty()) {
            // Without a keyboard, no permission screen is launched and listening does not start.
            val keyboard = keyboardHolder?.keyboard ?: return
            val permissionIntent =
                Intent(keyboard, PermissionRecordActivity::class.java).apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    putExtra("key_permission_receiver", keyboard.KeyboardResultReceiver())
                }
            keyboard.startActivity(permissionIntent)
            return
        }
        // Holds the text committed by the last callback, so the next one can replace it. It is
        // created in each start call, so every session begins with nothing to delete.
        val currentText = Ref.ObjectRef<String?>()

        // Replaces the previously committed recognition result with the latest one.
        fun commitText(text: String) {
            val ic = service.currentInputConnection ?: return
            currentText.element?.let { lastText ->
                if (lastText.isNotEmpty()) {
                    // Example: after "hel" was committed and fullText "hello" arrives, the three
                    // characters before the cursor are deleted and "hello" is committed, so the
                    // field shows only the latest full text. This relies on the cursor still
                    // sitting right after the earlier commit.
                    ic.deleteSurroundingText(lastText.count(), 0)
                }
            }
            ic.commitText(text, 1)
            currentText.element = text
        }

        // stop only ends listening while the keyboard is in this state.
        keyboardHolder?.keyboard?.transitionTo(KeyboardLayoutApplier())
        scope.launch(Dispatchers.Main) {
            speechToTextManager.run {
                // Cleared before listening so an earlier session's text is not carried into this
                // one. The speech service connects first (as home's mic does), else the recorder
                // finds no client and stops.
                this.lastText = null
                this.speechApi?.init()
                this.startListening(object : VoiceListener {
                    override fun onVoiceToText(text: String, fullText: String, isFinal: Boolean) = commitText(fullText)
                    // Recognition errors are dropped, and the keyboard stays in the voice state
                    // until stop is called.
                    override fun onError(e: Exception) {}
                })
            }
        }
    }

    fun stop() {
        val kv = keyboardHolder?.keyboard ?: return
        if (kv.stateMachine.current is KeyboardLayoutApplier) {
            kv.transitionTo(PredictionBarUpdater(false, 0))
            kv.predictIfIdle()
            speechToTextManager.run {
                this.stopListening()
                this.lastText = null
                this.destroy()
            }
        }
    }

    fun handlePermissionResult(resultCode: Int, data: Bundle?) {
        when (resultCode) {
            Activity.RESULT_OK -> {
                // Any other result code, or a missing or false flag, leaves voice input off.
                if (data?.getBoolean("key_start_voice") == true) scope.launch(Dispatchers.Main) { start() }
            }
        }
    }
}
