/*
 * Routes Android service-binding callbacks to one of five owner types, chosen by the kind given at
 * construction. Kind 0 turns the binder into a RemoteService and opens a session on a
 * ServiceClient directly. Kind 2 stores the override service and a state number on a
 * BillingOverrideClient. Kinds 1 and 3, and any other value, log the event and post a task to the
 * owning manager's handler. The owner is cast on every callback, so it must match the kind or a
 * ClassCastException follows.
 */
package unnamed

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import android.os.RemoteException
import com.google.android.gms.internal.play_billing.zzat
import com.google.android.gms.internal.play_billing.zzc
import java.util.Objects

/**
 * Kinds 0 to 3 have their own branches; every other value is treated as a ServiceBindingManager
 * owner.
 */
class BillingServiceConnection(val owner: Any, val kind: Int) : ServiceConnection {

    /**
     * Fixes kind 2; a null client throws NullPointerException from requireNonNull before the
     * object exists.
     */
    constructor(client: BillingOverrideClient) : this(Objects.requireNonNull(client), 2)

    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        when (kind) {
            0 -> {
                val stubCode = ServiceConstants.stubCode
                val remote: RemoteService?
                if (service == null) {
                    remote = null
                } else {
                    // queryLocalInterface returns the implementation when the binder lives in this
                    // process; otherwise the binder is wrapped in a proxy that forwards calls over
                    // it.
                    val local = service.queryLocalInterface(RemoteService.descriptor)
                    if (local is RemoteService) {
                        remote = local
                    } else {
                        val proxy = RemoteServiceProxy()
                        remote = proxy
                        proxy.remote = service
                    }
                }
                val client = owner as ServiceClient
                // The service is stored before connecting and stays set even if connect throws
                // RemoteException, in which case the session keeps its previous value.
                client.service = remote
                if (remote != null) {
                    try {
                        client.session = remote.connect(client.listener, client.clientKey)
                    } catch (e: RemoteException) {
                    }
                }
            }
            1 -> {
                val manager = owner as RemoteServiceManager
                manager.logger.debug("ServiceConnectionImpl.onServiceConnected(%s)", name)
                // The binder is passed to a task on the manager's handler, so the work runs after
                // this callback returns.
                manager.handler().post(ConnectTask(this, service))
            }
            2 -> {
                zzc.zzn("BillingClientTesting", "Billing Override Service connected.")
                val client = owner as BillingOverrideClient
                client.overrideService = zzat.zzc(service)
                // State 2 marks the override as connected; disconnect sets it back to 0.
                client.overrideState = 2
                client.reportEvent(26)
            }
            3 -> {
                val manager = owner as BoundServiceManager
                manager.logger.info("ServiceConnectionImpl.onServiceConnected(%s)", name)
                manager.handler().post(BindTask(this, service))
            }
            else -> {
                val manager = owner as ServiceBindingManager
                manager.logger.verbose("ServiceConnectionImpl.onServiceConnected(%s)", name)
                manager.handler().post(AttachTask(this, service))
            }
        }
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        when (kind) {
            // Only the service is cleared; the session obtained on connect is left unchanged.
            0 -> {
                (owner as ServiceClient).service = null
            }
            1 -> {
                val manager = owner as RemoteServiceManager
                manager.logger.debug("ServiceConnectionImpl.onServiceDisconnected(%s)", name)
                manager.handler().post(DisconnectTask(this, 0))
            }
            2 -> {
                zzc.zzo("BillingClientTesting", "Billing Override Service disconnected.")
                val client = owner as BillingOverrideClient
                client.overrideService = null
                client.overrideState = 0
            }
            3 -> {
                val manager = owner as BoundServiceManager
                manager.logger.info("ServiceConnectionImpl.onServiceDisconnected(%s)", name)
                manager.handler().post(UnbindTask(this, 1))
            }
            else -> {
                val manager = owner as ServiceBindingManager
                manager.logger.verbose("ServiceConnectionImpl.onServiceDisconnected(%s)", name)
                manager.handler().post(DetachTask(this, 1))
            }
        }
    }
}
