/*
 * Makes sure a Firestore document exists for a device id. saveDeviceId asks checkDeviceCreated
 * whether the document is there, and writes a one-field document when the answer is false. A
 * shared-preferences flag lets the check skip the network read entirely.
 */
package co.solvaza.library.utils

import android.content.Context
import co.solvaza.library.extension.ExtensionUtils
import co.solvaza.library.managers.BaseSharePreference
import com.google.firebase.firestore.DocumentSnapshot
import unnamed.FirestoreProvider

object DeviceRegistry {

    fun checkDeviceCreated(
        deviceId: String,
        context: Context,
        callBack: (Boolean) -> Unit,
    ) {
        synchronized(this) {
            val preferences = ExtensionUtils.getSharedPreferences(context)
            // When the flag is true the callback is never invoked, so callers get no answer at
            // all.
            var status = preferences.getBoolean("device_id_saved", false)
            if (!status) {
                val function: (Boolean) -> Unit = { isCreated -> callBack(isCreated) }
                synchronized(this) {
                    // The nested locks are on the same object and are reentrant. The listeners run
                    // later, when the task completes, not under this lock.
                    val task = synchronized(this) {
                        FirestoreProvider.getFirestore()
                            .collection(FireStoreDb.Collection.DEVICES.value)
                            .document(deviceId).get()
                    }
                    val funcID: (DocumentSnapshot) -> Unit = { snapshot -> function(snapshot.exists()) }
                    // A failed read reports false, the same as a missing document, so saveDeviceId
                    // then attempts the write.
                    task.addOnSuccessListener { value -> funcID(value) }
                        .addOnFailureListener { function(false) }
                }
            }
        }
    }

    @Synchronized
    fun saveDeviceId(context: Context, deviceId: String?) {
        try {
            val db = FirestoreProvider.getFirestore()
            val collection = db.collection(FireStoreDb.Collection.DEVICES.value)
            if (deviceId.isNullOrEmpty()) return

            val sharedPreferences = BaseSharePreference(context)
            checkDeviceCreated(
                deviceId,
                context,
            ) { isCreated ->
                // Creates the device document when it does not exist yet
                if (!isCreated) {
                    collection.document(deviceId).set(mapOf("deviceId" to deviceId))
                }
            }

        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

}
