/*
 * Service-side Binder for Room's multi-instance invalidation: onTransact unmarshals register,
 * unregister and broadcast calls and runs them against the owning service's callback list and
 * client-name map. Registration hands out increasing client ids tied to a name; a broadcast from
 * one client reaches every other client registered under the same name. All three operations lock
 * on mService.callbackList, which also guards maxClientId and clientNames.
 */
package unnamed

import android.os.Binder
import android.os.IBinder
import android.os.IInterface
import android.os.Parcel
import android.os.RemoteException

import androidx.room.MultiInstanceInvalidationService

class MultiInstanceInvalidationStub(private val mService: MultiInstanceInvalidationService) : IMultiInstanceInvalidationService, Binder() {
    init {
        // Attaching the interface lets queryLocalInterface in the same process return this object
        // directly instead of a proxy.
        attachInterface(this, IMultiInstanceInvalidationService.DESCRIPTOR)
    }

    override fun asBinder(): IBinder {
        return this
    }

    override fun onTransact(
        code: Int, data: Parcel, reply: Parcel?, flags: Int
    ): Boolean {
        val descriptor: String = IMultiInstanceInvalidationService.DESCRIPTOR
        // Call codes must carry the descriptor header the caller wrote; enforceInterface rejects a
        // parcel whose token does not match.
        if (code in 1..0xFFFFFF) {
            data.enforceInterface(descriptor)
        }
        if (code == INTERFACE_TRANSACTION) {
            reply!!.writeString(descriptor)
            return true
        }
        when (code) {
            TRANSACTION_registerCallback -> {
                val callback: IMultiInstanceInvalidationCallback?
                val binder: IBinder? = data.readStrongBinder()
                if (binder != null) {
                    // A binder from this process is used as is; a remote one is wrapped in a proxy
                    // that forwards calls to it.
                    val localInterface: IInterface? = binder.queryLocalInterface(IMultiInstanceInvalidationCallback.DESCRIPTOR)
                    if (localInterface is IMultiInstanceInvalidationCallback) {
                        callback = localInterface
                    } else {
                        callback = MultiInstanceInvalidationCallbackProxy().also { it.remote = binder }
                    }
                } else {
                    callback = null
                }
                val name: String? = data.readString()
                // A null callback binder reaches this !! and throws.
                val result: Int = registerCallback(callback!!, name)
                reply!!.writeNoException()
                reply.writeInt(result)
                return true
            }

            TRANSACTION_unregisterCallback -> {
                val callback: IMultiInstanceInvalidationCallback?
                val binder: IBinder? = data.readStrongBinder()
                if (binder != null) {
                    val localInterface: IInterface? = binder.queryLocalInterface(IMultiInstanceInvalidationCallback.DESCRIPTOR)
                    if (localInterface is IMultiInstanceInvalidationCallback) {
                        callback = localInterface
                    } else {
                        callback = MultiInstanceInvalidationCallbackProxy().also { it.remote = binder }
                    }
                } else {
                    callback = null
                }
                val clientId: Int = data.readInt()
                unregisterCallback(
                    callback!!,
                    clientId,
                )
                reply!!.writeNoException()
                return true
            }

            TRANSACTION_broadcastInvalidation -> {
                val clientId: Int = data.readInt()
                val tables: Array<String> = data.createStringArray()!!
                // No reply is written for a broadcast.
                broadcastInvalidation(clientId, tables)
                return true
            }
        }
        // Unknown codes fall through to Binder's default handling.
        return super.onTransact(code, data, reply, flags)
    }

    override fun registerCallback(callback: IMultiInstanceInvalidationCallback, name: String?): Int {
        // A client without a name gets DEFAULT_CLIENT_ID and is not registered, so it receives no
        // broadcasts.
        if (name == null) {
            return DEFAULT_CLIENT_ID
        }
        synchronized(mService.callbackList) {
            val clientId: Int = mService.maxClientId + 1
            mService.maxClientId = clientId
            return if (mService.callbackList.register(callback, clientId)) {
                mService.clientNames[clientId] = name
                clientId
            } else {
                // If the list refuses the callback, the id is rolled back: with maxClientId at 3,
                // id 4 is tried, maxClientId returns to 3 and the caller gets DEFAULT_CLIENT_ID.
                mService.maxClientId--
                DEFAULT_CLIENT_ID
            }
        }
    }

    override fun unregisterCallback(callback: IMultiInstanceInvalidationCallback, clientId: Int) {
        synchronized(mService.callbackList) {
            mService.callbackList.unregister(callback)
            mService.clientNames.remove(clientId)
        }
    }

    override fun broadcastInvalidation(senderId: Int, tables: Array<String>) {
        synchronized(mService.callbackList) {
            // A sender id with no recorded name ends the call without broadcasting.
            val name: String = mService.clientNames.get(senderId) ?: return
            // beginBroadcast must be paired with finishBroadcast, hence the finally block, which
            // runs even when a callback throws.
            val numBroadcasts: Int = mService.callbackList.beginBroadcast()
            try {
                for (index in 0 until numBroadcasts) {
                    // The cookie is the client id given to register, which maps back to that
                    // client's name.
                    val targetClientId: Int = mService.callbackList.getBroadcastCookie(index) as Int
                    val targetName: String? = mService.clientNames[targetClientId]
                    if (senderId != targetClientId && name == targetName) {
                        // A RemoteException from one client is swallowed so the remaining clients
                        // are still notified.
                        try {
                            val callback: IMultiInstanceInvalidationCallback =
                                mService.callbackList.getBroadcastItem(index)
                            callback.onInvalidation(tables)
                        } catch (ignored: RemoteException) {
                        }
                    }
                }
            } finally {
                mService.callbackList.finishBroadcast()
            }
        }
    }

    companion object {
        const val DEFAULT_CLIENT_ID: Int = 0
        private const val INTERFACE_TRANSACTION = 0x5f4e5446
        private const val FIRST_CALL_TRANSACTION = 1
        /**
         * Transaction codes follow method order from FIRST_CALL_TRANSACTION; the calling side must
         * use the same numbering.
         */
        private const val TRANSACTION_registerCallback = FIRST_CALL_TRANSACTION
        private const val TRANSACTION_unregisterCallback =
            FIRST_CALL_TRANSACTION + 1
        private const val TRANSACTION_broadcastInvalidation =
            FIRST_CALL_TRANSACTION + 2
    }
}
