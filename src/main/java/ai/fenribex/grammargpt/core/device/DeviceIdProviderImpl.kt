/*
 * Supplies a device identifier that is resolved once per instance and then cached. The first call
 * runs under a mutex and tries the value saved in Play services Block Store. If there is none, it
 * reads Settings.Secure android_id in upper case, or falls back to a fixed placeholder. The chosen
 * id is then written back to Block Store with cloud backup before it is cached.
 */
package ai.fenribex.grammargpt.core.device

import android.content.Context
import android.provider.Settings
import com.google.android.gms.auth.blockstore.Blockstore
import com.google.android.gms.auth.blockstore.BlockstoreClient
import com.google.android.gms.auth.blockstore.RetrieveBytesRequest
import com.google.android.gms.auth.blockstore.StoreBytesData
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.tasks.await
import java.util.Locale
import unnamed.DeviceIdProvider

class DeviceIdProviderImpl(private val context: Context) : DeviceIdProvider {
    /**
     * Serializes getDeviceId so that concurrent first calls don't each read and write Block Store.
     * The cache check also runs inside the lock.
     */
    private val mutex = Mutex()

    @Volatile
    private var cachedDeviceId: String? = null

    private val blockstoreClient: BlockstoreClient by lazy { Blockstore.getClient(context) }

    override suspend fun getDeviceId(): String {
        mutex.withLock {
            cachedDeviceId?.let { return it }
            // Prefer the id previously saved to Block Store, so it survives reinstalls
            val stored = runCatching { readBlockStore() }.getOrNull()
            if (stored != null && !stored.isBlank()) {
                cachedDeviceId = stored
                return stored
            }
            var id = try {
                // The value is upper-cased in the default locale, so "9f3a" becomes "9F3A". A null
                // result and a thrown exception both end up as the empty string.
                Settings.Secure.getString(
                    context.getContentResolver(), "android_id"
                )?.uppercase(Locale.getDefault())
            } catch (e: Exception) {
                null
            } ?: ""
            if (id.isBlank()) {
                // The placeholder is also written to Block Store and cached, so later calls get it
                // back instead of retrying android_id.
                id = UNKNOWN_DEVICE_ID
            }
            // A failed write is ignored, and the id is still cached for the life of this instance.
            runCatching { writeBlockStore(id) }
            cachedDeviceId = id
            return id
        }
    }

    private suspend fun readBlockStore(): String? {
        val request = RetrieveBytesRequest.Builder().setKeys(listOf(CONSUMABLE_DEVICE_ID)).build()
        val data = blockstoreClient.retrieveBytes(request).await().getBlockstoreDataMap()[CONSUMABLE_DEVICE_ID]?.getBytes()
        // Returns null when the key is absent or when the bytes decode as UTF-8 to a blank string.
        if (data != null) {
            val value = data.decodeToString()
            if (value.isNotBlank()) {
                return value
            }
        }
        return null
    }

    private suspend fun writeBlockStore(deviceId: String) {
        val data = StoreBytesData.Builder().setKey(CONSUMABLE_DEVICE_ID).setBytes(deviceId.encodeToByteArray()).setShouldBackupToCloud(true).build()
        blockstoreClient.storeBytes(data).await()
    }

    companion object {
        private val CONSUMABLE_DEVICE_ID = "consumable_device_id"
        private val UNKNOWN_DEVICE_ID = "unknown_device"
    }
}
