/*
 * One class serves several unrelated roles, reading its six untyped slots with a different cast in
 * each method, so an instance can only serve the role its constructor values were prepared for. As
 * a dependency guard, each lookup checks a declared-key set and then delegates to fallback. As a
 * keyed store, a HashMap of entries and a SparseArray of integer ids are kept in step and
 * persisted through SnapshotStore. Here loadFromStore runs first, getOrCreateEntry and removeEntry
 * change state, and flush writes it and clears the bookkeeping. Other methods build a
 * HealthSnapshot, open a camera session or fill and send a cloud messaging request bundle.
 */
package unnamed

import ai.fenribex.grammargpt.domain.model.file.FileKind

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.SurfaceTexture
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Base64
import android.util.Size
import android.util.SparseArray
import android.util.SparseBooleanArray
import android.view.Surface

import com.google.android.gms.cloudmessaging.Rpc
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.components.DependencyException
import com.google.firebase.heartbeatinfo.HeartBeatInfo.HeartBeat

import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.IOException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Arrays
import java.util.HashMap
import java.util.concurrent.ExecutionException

/**
 * Every slot is cast on use, so a method called with a slot of another type throws
 * ClassCastException.
 */
class ComponentFactory(
    var entries: Any?,
    var indexToKey: Any?,
    var pendingRemovals: Any?,
    var dirtyFlags: Any?,
    var storage: Any?,
    var fallback: Any?
) : tG {
    /**
     * With every slot null, build() reports all five checked properties as missing.
     */
    constructor() : this(null, null, null, null, null, null)

    /**
     * The class key must be in the entries set before fallback is asked; for a Qy1 request a new
     * sF1 is returned instead of the delegate's object.
     */
    override fun a(anInterface: Class<*>?): Any? {
        val key = ClassKey.forClass(anInterface)
        if (!(entries as Set<*>).contains(key)) {
            val s: String = "Attempting to request an undeclared dependency $anInterface."
            throw DependencyException(s)
        }
        val service: Any? = (fallback as tG).a(anInterface)
        return if (anInterface == Qy1::class.java) {
            val typed = service as Qy1?
            sF1()
        } else {
            service
        }
    }

    /**
     * Each guarded lookup has its own declared-key set: storage here, indexToKey for providers,
     * entries for instances, dirtyFlags for sets and pendingRemovals for deferred values; an
     * undeclared key throws before the delegate is reached.
     */
    override fun b(key: ClassKey?): Provider2? {
        if (!(storage as Set<*>).contains(key)) {
            throw DependencyException("Attempting to request an undeclared dependency Provider<Set<" + key + ">>.")
        }
        return (fallback as tG).b(key)
    }

    override fun c(key: ClassKey?): Provider2? {
        if (!(indexToKey as Set<*>).contains(key)) {
            throw DependencyException("Attempting to request an undeclared dependency Provider<" + key + ">.")
        }
        return (fallback as tG).c(key)
    }

    override fun d(key: ClassKey?): Any? {
        if (!(entries as Set<*>).contains(key)) {
            throw DependencyException("Attempting to request an undeclared dependency " + key + ".")
        }
        return (fallback as tG).d(key)
    }

    override fun e(key: ClassKey?): MutableSet<Any?> {
        if (!(dirtyFlags as Set<*>).contains(key)) {
            throw DependencyException("Attempting to request an undeclared dependency Set<" + key + ">.")
        }
        return (fallback as tG).e(key)
    }

    override fun f(anInterface: Class<*>?): Provider2? {
        return this.c(ClassKey.forClass(anInterface))
    }

    override fun g(key: ClassKey?): sl1<Any?>? {
        if (!(pendingRemovals as Set<*>).contains(key)) {
            throw DependencyException("Attempting to request an undeclared dependency Deferred<" + key + ">.")
        }
        return (fallback as tG).g(key)
    }

    override fun i(anInterface: Class<*>?): sl1<Any?>? {
        return this.g(ClassKey.forClass(anInterface))
    }

    /**
     * Names of the null slots are appended, each with a leading space; for example, if only
     * storage and fallback are null the message ends "properties: ramUsed diskUsed".
     */
    public fun build(): HealthSnapshot {
        var str = ""
        if (indexToKey == null) {
            str = " batteryVelocity"
        }
        if (pendingRemovals == null) {
            str = "$str proximityOn"
        }
        if (dirtyFlags == null) {
            str += " orientation"
        }
        if (storage == null) {
            str += " ramUsed"
        }
        if (fallback == null) {
            str += " diskUsed"
        }
        if (str.isEmpty()) {
            // The slots map to the snapshot fields in order as Double, Int, Boolean, Int, Long and
            // Long.
            return HealthSnapshot(
                entries as Double?,
                indexToKey as Int?,
                pendingRemovals as Boolean?,
                dirtyFlags as Int?,
                storage as Long?,
                fallback as Long?
            )
        }
        throw IllegalStateException("Missing required properties:$str")
    }

    /**
     * The output surface is an off-screen SurfaceTexture sized from the Size in dirtyFlags, and
     * the builder comes from the object in pendingRemovals.
     */
    fun openCameraSession(): CameraSession? {
        val texture = SurfaceTexture(0)
        val size = dirtyFlags as Size
        texture.setDefaultBufferSize(size.width, size.height)
        val surface = Surface(texture)
        val builder = YN1.e(pendingRemovals as w71, size)
        builder.b.a = 1
        val holder: BX = DJ0(surface)
        // This overwrites entries, so after this call the instance no longer holds its former
        // entries value.
        entries = holder
        val future = DG0.r(holder.e)
        val callback = CY(23, surface, texture)
        val executor = ji0.i()
        // The surface and texture are passed to a callback that runs once the holder's future
        // completes.
        future.addListener(Mt0(0, future, callback), executor)
        builder.c(entries as DJ0, k90.d, -1)
        (fallback as ZN1?)?.b()
        val listener = ZN1(NH0(this, 2))
        fallback = listener
        builder.f = listener
        return builder.d()
    }

    fun handleResult(task: Task<Bundle>): Task<Bundle> {
        // The returned task is a continuation run on eg(1) with an adapter bound to this instance.
        return task.continueWith(eg(1), CallbackAdapter2(this, 5))
    }

    fun getEntry(key: String): StoreEntry? {
        // Returns null when the key has no entry.
        return (entries as Map<String, StoreEntry>)[key]
    }

    fun getRegistry(): FileImportConfig {
        // The y7 in indexToKey is invoked on each call, so the config is fetched anew every time.
        return (indexToKey as y7).invoke() as FileImportConfig
    }

    /**
     * A missing key gets a fresh id; an existing entry is returned unchanged.
     */
    fun getOrCreateEntry(key: String): StoreEntry {
        val map = entries as HashMap<String, StoreEntry>
        val storeEntry = map[key]
        if (storeEntry == null) {
            val idToKey = indexToKey as SparseArray<String?>
            val size = idToKey.size()
            // SparseArray keys are sorted, so the last key is the largest and the new id is one
            // past it; keys {0, 1, 5} give id 6.
            val keyAt = if (size == 0) 0 else idToKey.keyAt(size - 1) + 1
            // On overflow, fall back to the lowest id not yet in use.
            val newId = if (keyAt >= 0) {  keyAt } else {
                // The scan stops at the first position whose key differs from its index: keys {0,
                // 1, 3, MAX_VALUE} give 2, and if ids 0 to size-1 are all taken the result is
                // size.
                var i = 0
                while (i < size) {
                    if (i != idToKey.keyAt(i)) {
                        break
                    }
                    i++
                }
                i
            }
            val newEntry = StoreEntry(newId, key, SnapshotData.EMPTY)
            map[key] = newEntry
            idToKey.put(newId, key)
            (dirtyFlags as SparseBooleanArray).put(newId, true)
            (storage as SnapshotStore).a(newEntry)
            return newEntry
        }
        return storeEntry
    }

    @Throws(IOException::class)
    fun loadFromStore(id: Long) {
        val store = storage as SnapshotStore
        store.initialize(id)
        if (fallback as SnapshotStore? != null) {
            (fallback as SnapshotStore).initialize(id)
        }
        val exists = store.exists()
        val idToKey = indexToKey as SparseArray<String?>
        val map = entries as HashMap<String, StoreEntry>
        if (exists || fallback as SnapshotStore? == null || !(fallback as SnapshotStore).exists()) {
            store.load(map, idToKey)
        } else {
            (fallback as SnapshotStore).load(map, idToKey)
            store.storeFully(map)
        }
        // The fallback is deleted and the slot cleared, so later calls use only the primary store.
        if (fallback as SnapshotStore? != null) {
            (fallback as SnapshotStore).delete()
            fallback = null
        }
    }

    fun removeEntry(key: String) {
        val hashMap = entries as HashMap<String, StoreEntry>
        val storeEntry = hashMap[key]
        // An entry is removed only when both its c and d collections are empty; otherwise nothing
        // changes.
        if (storeEntry == null || !storeEntry.c.isEmpty() || !storeEntry.d.isEmpty()) {
            return
        }
        hashMap.remove(key)
        val dirtyFlags = dirtyFlags as SparseBooleanArray
        val index = storeEntry.a
        val hasSnapshotInStore = dirtyFlags.get(index)
        (storage as SnapshotStore).b(storeEntry, hasSnapshotInStore)
        // An id created since the last flush is freed at once.
        if (hasSnapshotInStore) {
            (indexToKey as SparseArray<String?>).remove(index)
            dirtyFlags.delete(index)
            return
        }
        (indexToKey as SparseArray<String?>).put(index, null)
        (pendingRemovals as SparseBooleanArray).put(index, true)
    }

    @Throws(InterruptedException::class, ExecutionException::class)
    fun addDefaultParams(sender: String, scope: String, bundle: Bundle) {
        bundle.putString("scope", scope)
        bundle.putString("sender", sender)
        bundle.putString("subtype", sender)
        (entries as vm0).a()
        bundle.putString("gmp_app_id", (entries as vm0).c.b)
        val info = indexToKey as oJ
        // Lookup and caching run under the lock on info; a value of 0 means not yet known.
        val versionCode = synchronized(info) {
            if (info.a == 0) {
                // If the package is not found, info.a stays 0, "0" is sent, and the lookup is
                // retried on the next call.
                val packageInfo: PackageInfo? = try {
                    (info.c as Context).packageManager.getPackageInfo("com.google.android.gms", 0)
                } catch (e: PackageManager.NameNotFoundException) {
                    e.toString()
                    null
                }
                if (packageInfo != null) {
                    info.a = packageInfo.versionCode
                }
            }
            info.a
        }
        bundle.putString("gmsv", versionCode.toString())
        bundle.putString("osv", Build.VERSION.SDK_INT.toString())
        bundle.putString("app_ver", info.b())
        // The version name is cached in info.e and filled by info.f() on first use.
        val appVersionName = synchronized(info) {
            if (info.e as String? == null) {
                info.f()
            }
            info.e as String?
        }
        bundle.putString("app_ver_name", appVersionName)
        (entries as vm0).a()
        var nameHash = (entries as vm0).b
        // Only a Base64-encoded SHA-1 digest of the app name is sent; if SHA-1 is unavailable, a
        // fixed marker is sent instead.
        try {
            nameHash = Base64.encodeToString(MessageDigest.getInstance("SHA-1").digest(nameHash.toByteArray()), 11)
        } catch (unused2: NoSuchAlgorithmException) {
            nameHash = "[HASH-ERROR]"
        }
        bundle.putString("firebase-app-name-hash", nameHash)
        // The auth token is optional: a failed or interrupted wait is ignored, and an empty token
        // is left out.
        try {
            val result = (Tasks.await(((fallback as Pm0) as com.google.firebase.installations.a).d()) as wl).a
            if (!TextUtils.isEmpty(result)) {
                bundle.putString("Goog-Firebase-Installations-Auth", result)
            }
        } catch (e: ExecutionException) {
        } catch (e: InterruptedException) {
        }
        // This wait is not caught, so its failure reaches the caller.
        bundle.putString("appid", Tasks.await(((fallback as Pm0) as com.google.firebase.installations.a).c()) as String)
        bundle.putString("cliv", "fcm-23.4.1")
        val heartBeatInfo = (storage as Provider2).get() as Hz0?
        val userAgent = (dirtyFlags as Provider2).get() as tX?
        if (heartBeatInfo == null || userAgent == null) {
            return
        }
        val heartBeat = (heartBeatInfo as BV).a()
        // A heartbeat of NONE means there is nothing to report, so both client fields are omitted.
        if (heartBeat != HeartBeat.NONE) {
            bundle.putString("Firebase-Client-Log-Type", heartBeat.code.toString())
            bundle.putString("Firebase-Client", userAgent.a())
        }
    }

    public fun send2(sender: String, scope: String, bundle: Bundle): Task<Bundle> {
        // Failures while filling the bundle become failed tasks instead of exceptions.
        try {
            addDefaultParams(sender, scope, bundle)
        } catch (e: InterruptedException) {
            return Tasks.forException(e)
        } catch (e2: ExecutionException) {
            return Tasks.forException(e2)
        }
        return (pendingRemovals as Rpc).send(bundle)
    }

    @Throws(IOException::class)
    fun flush() {
        val tmpEntries = entries as HashMap<String, StoreEntry>
        (storage as SnapshotStore).storeIncremental(tmpEntries)
        val sparseBooleanArray = pendingRemovals as SparseBooleanArray
        val size = sparseBooleanArray.size()
        var i = 0
        while (true) {
            if (i >= size) {
                break
            }
            (indexToKey as SparseArray<*>).remove(sparseBooleanArray.keyAt(i))
            i++
        }
        sparseBooleanArray.clear()
        (dirtyFlags as SparseBooleanArray).clear()
    }

    companion object {
        @JvmStatic
        @Throws(IOException::class)
        fun readSnapshot(stream: DataInputStream): SnapshotData {
            val count = stream.readInt()
            val hashMap = HashMap<String, ByteArray?>()
            var i = 0
            while (i < count) {
                val key = stream.readUTF()
                val valueSize = stream.readInt()
                // A negative length is rejected before any allocation.
                if (valueSize < 0) {
                    throw IOException("Invalid value size: $valueSize")
                }
                // The value is read in chunks of at most 10 MiB.
                var min = Math.min(valueSize, 10485760)
                // For length zero the loop never runs and the value stays Util2.f.
                var value: ByteArray? = Util2.f
                var offset = 0
                // The array grows chunk by chunk, so a large declared length on a short stream
                // fails in readFully without allocating everything first; 25 MiB grows to 10, 20
                // and then 25 MiB.
                while (offset != valueSize) {
                    val next: Int = offset + min
                    value = Arrays.copyOf(value as ByteArray, next)
                    stream.readFully(value, offset, min)
                    min = Math.min((valueSize - next), 10485760)
                    offset = next
                }
                hashMap.put(key, value)
                i++
            }
            return SnapshotData(hashMap)
        }

        @JvmStatic
        @Throws(IOException::class)
        fun writeSnapshot(snapshot: SnapshotData, stream: DataOutputStream) {
            val set = snapshot.data.entries
            stream.writeInt(set.size)
            for (entry in set) {
                // writeUTF throws if a key's encoded form exceeds 65535 bytes.
                stream.writeUTF(entry.key as String?)
                val value = entry.value as ByteArray?
                stream.writeInt(value!!.size)
                stream.write(value)
            }
        }

        @JvmStatic
        fun findFileKind(x: ComponentFactory, mimeType: String?, filename: String): FileKind? {
            val extension = filename.substringAfterLast('.', "").lowercase()
            return x.getRegistry().allowedKinds.find { kind ->
                (mimeType != null && kind.mimeTypes.contains(mimeType)) || kind.extensions.contains(extension)
            }
        }
    }
}
