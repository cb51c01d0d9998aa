/*
 * Asks for the RECORD_AUDIO permission and reports the outcome through a ResultReceiver passed in
 * its intent. onCreate registers the launcher and, if the permission is missing, launches the
 * request after a 200 ms delay. The launcher's callback rechecks the permission and calls
 * finishWithResult, which sends the flag and finishes. If the permission is already held, onCreate
 * neither requests it nor finishes.
 */
package ai.fenribex.grammargpt.feature.keyboard.core

import android.Manifest
import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.os.ResultReceiver
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.IntentExtras
import unnamed.ResultContract

class PermissionRecordActivity : AppCompatActivity() {

    /**
     * Null until onCreate registers it.
     */
    var permissionLauncher: ActivityResultLauncher<Any?>? = null
    private val permissionGranted: () -> Boolean =
        { getMissingRecordPermissions(this).isEmpty() }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // API 26 keeps the default orientation; every other level is locked to portrait.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        // The callback ignores the launcher's payload and rechecks instead, so granted means
        // nothing is missing when the callback runs.
        this.permissionLauncher = this.registerForActivityResult(ResultContract(4)) {
            finishWithResult(getMissingRecordPermissions(this).isEmpty())
        }

        if (!this.permissionGranted.invoke()) {
            lifecycleScope.launch {
                delay(200)
                // runCatching swallows any failure to launch; then no result is sent and the
                // activity does not finish.
                runCatching {
                    val permissions: Array<String> = getMissingRecordPermissions(this@PermissionRecordActivity)
                    permissionLauncher?.launch(permissions)
                }
            }
        }
    }

    fun finishWithResult(granted: Boolean) {
        // On API 33 and above the receiver is read through IntentExtras; below that, from the
        // "key_permission_receiver" extra.
        val receiver: ResultReceiver? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            IntentExtras.getResultReceiver(intent)
        } else {
            intent.getParcelableExtra<ResultReceiver>("key_permission_receiver")
        }
        // Without a receiver nothing is sent, but the activity still finishes.
        if (receiver != null) {
            val bundle = Bundle()
            bundle.putBoolean("key_start_voice", granted)
            // The code is always RESULT_OK; the grant itself travels in the "key_start_voice"
            // boolean.
            receiver.send(RESULT_OK, bundle)
        }
        finish()
    }


    companion object {

        /**
         * Returns only permissions not yet granted: an empty array when RECORD_AUDIO is held,
         * otherwise a one-element array.
         */
        fun getMissingRecordPermissions(context: Context): Array<String> {
            val list: MutableList<String> = ArrayList()
            if (android.content.pm.PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.RECORD_AUDIO
                )
            ) {
                list.add(Manifest.permission.RECORD_AUDIO)
            }

            return list.toTypedArray()
        }


    }
}
