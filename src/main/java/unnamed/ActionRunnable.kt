/*
 * Wraps ten or more unrelated tasks in one Runnable: an integer kind selects the task, and three
 * untyped slots hold its arguments. Each constructor fills the slots in its own order, so which
 * slot holds a given value depends on the constructor used. run() casts each slot to the type that
 * its kind expects. Kinds 0 to 9 have their own branch, and any other kind runs a billing details
 * query. A value of the wrong type in a slot fails only when run() executes, not when the object
 * is built.
 */
package unnamed

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.util.Log
import androidx.work.impl.background.systemalarm.ConstraintProxy.BatteryChargingProxy
import androidx.work.impl.background.systemalarm.ConstraintProxy.BatteryNotLowProxy
import androidx.work.impl.background.systemalarm.ConstraintProxy.NetworkStateProxy
import androidx.work.impl.background.systemalarm.ConstraintProxy.StorageNotLowProxy
import androidx.work.impl.background.systemalarm.ConstraintProxyUpdateReceiver
import com.android.volley.VolleyError
import com.google.android.gms.internal.play_billing.zzic
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.auth.Credentials
import java.net.URI
import java.util.Locale
import java.util.concurrent.atomic.AtomicInteger

class ActionRunnable private constructor(val kind: Int) : Runnable {

    /**
     * These three slots have no fixed meaning; each branch of run() decides what they hold and
     * casts them.
     */
    var firstArg: Any? = null
    var secondArg: Any? = null
    var thirdArg: Any? = null

    /**
     * The parameters arrive as second, third, first, then kind, unlike the field order, so callers
     * must match this positional order.
     */
    constructor(secondArg: Any?, thirdArg: Any?, firstArg: Any?, kind: Int) : this(kind) {
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
        this.firstArg = firstArg;
    }

    /**
     * The parameters here follow the field order, with kind first.
     */
    constructor(kind: Int, firstArg: Any?, secondArg: Any?, thirdArg: Any?, flag: Boolean) : this(kind) {
        this.firstArg = firstArg
        this.secondArg = secondArg
        this.thirdArg = thirdArg
    }

    /**
     * Sets kind 5 and places the processor, token and nullable holder in the slots that case 5
     * reads.
     */
    constructor(processor: WorkProcessor, startStopToken: WorkToken, animatorHolder: AnimatorHolder?) : this(5) {
        secondArg = processor;
        thirdArg = startStopToken;
        firstArg = animatorHolder;
    }

    /**
     * Sets kind 4 with every slot null, so the caller must set secondArg, thirdArg and firstArg
     * before run(), or the casts in case 4 throw.
     */
    constructor() : this(4)


    override fun run() {
        when (kind) {
            // Reads four boolean extras, each defaulting to false when absent, and enables or
            // disables the matching constraint proxy receiver for each one.
            0 -> {
                val pendingResult = firstArg as BroadcastReceiver.PendingResult?
                val context = thirdArg as Context?
                val intent = secondArg as Intent?
                try {
                    val isBatteryNotLowProxyEnabled =
                        intent!!.getBooleanExtra("KEY_BATTERY_NOT_LOW_PROXY_ENABLED", false)
                    val isBatteryChargingProxyEnabled =
                        intent.getBooleanExtra("KEY_BATTERY_CHARGING_PROXY_ENABLED", false)
                    val isStorageNotLowProxyEnabled =
                        intent.getBooleanExtra("KEY_STORAGE_NOT_LOW_PROXY_ENABLED", false)
                    val isNetworkStateProxyEnabled =
                        intent.getBooleanExtra("KEY_NETWORK_STATE_PROXY_ENABLED", false)
                    val logger = AudioEventLogger.getInstance()
                    val receiverConstant = ConstraintProxyUpdateReceiver.a
                    ComponentEnabler.setEnabled(context!!, BatteryNotLowProxy::class.java, isBatteryNotLowProxyEnabled)
                    ComponentEnabler.setEnabled(context, BatteryChargingProxy::class.java, isBatteryChargingProxyEnabled)
                    ComponentEnabler.setEnabled(context, StorageNotLowProxy::class.java, isStorageNotLowProxyEnabled)
                    ComponentEnabler.setEnabled(context, NetworkStateProxy::class.java, isNetworkStateProxyEnabled)
                } finally {
                    // This runs in finally, so the broadcast is released even when reading the
                    // extras or toggling a component throws.
                    pendingResult!!.finish()
                }
            }

            // Fetches request metadata for the URI on whichever thread runs this Runnable and
            // hands the result to the callback.
            1 -> {
                val uri: URI = secondArg as URI
                val callback = thirdArg
                val credentials = firstArg as Credentials
                credentials.blockingGetToCallback(uri, callback as MetadataCallback)
            }

            2 -> {
                // Takes and releases the request lock with an empty body, so this step waits for
                // any thread that holds the lock at that moment.
                synchronized((secondArg as NetworkRequest).lock) { }
                val response = thirdArg as GarbageCollectionTask
                // A null error means success, and the result is delivered. Otherwise the error
                // listener is read under the lock and called outside it, and nothing is called if
                // it is null.
                val volleyError = response.error as VolleyError?

                if (volleyError == null) {
                    (secondArg as NetworkRequest).deliverResponse(response.result)
                } else {
                    val request = secondArg as NetworkRequest
                    val errorListener = synchronized(request.lock) {
                        request.errorListener
                    }
                    errorListener?.onError(volleyError)
                }

                // An intermediate response only adds a marker and leaves the request open; a final
                // one finishes it with "done".
                if ((thirdArg as GarbageCollectionTask).intermediate) {
                    (secondArg as NetworkRequest).addMarker("intermediate-response")
                } else {
                    (secondArg as NetworkRequest).finish("done")
                }

                // The optional follow-up runs last, after the request has been marked or finished.
                val runnable = firstArg as PostedRunnable?
                runnable?.run()
            }


            // Sends the report, resets the queue counter, then blocks this thread for a backoff
            // delay before returning.
            3 -> {
                val queue = firstArg as ReportSendQueue
                val report = secondArg as ReportEntry
                queue.sendReport(report, thirdArg as TaskCompletionSource<*>)
                (queue.counter.count as AtomicInteger).set(0)
                // For example, ratePerMinute 10 gives 6000 ms per report; with base 2 and step 3
                // the delay is 8 × 6000 = 48000 ms. Any result above 3,600,000 ms is cut to that
                // value.
                val delayPerReportMs = 60000.0 / queue.ratePerMinute
                val step = queue.backoffStep()
                // Exponential backoff, capped at one hour
                val newDelayMs =
                    Math.min(3.6E06, Math.pow(queue.base.toDouble(), step.toDouble()) * delayPerReportMs)
                val delayInSeconds = String.format(Locale.US, "%.2f", newDelayMs / 1000.0)
                val reportId = report.identifier
                Log.isLoggable("FirebaseCrashlytics", 3)

                // An interrupt ends the sleep early, is swallowed, and run() returns normally.
                try {
                    Thread.sleep(newDelayMs.toLong())
                } catch (e: InterruptedException) {
                    // No-op
                }
            }


            4 -> {
                // The callable runs on the current thread, and any Exception it throws becomes a
                // null result.
                val result: Any? = try {
                    (secondArg as CallableTask).call()
                } catch (e: Exception) {
                    null
                }
                // Hands the result to the consumer on the handler's thread by posting a kind-20
                // PostedRunnable.
                val runnable = PostedRunnable(20, thirdArg as ResultConsumer, result)
                (firstArg as Handler).post(runnable)


            }

            5 -> {

                val processor = secondArg
                val token = thirdArg as WorkToken
                // The holder may be null and is passed to startWork unchanged.
                val holder = firstArg as AnimatorHolder?
                (processor as WorkProcessor).startWork(token, holder)
            }

            6 -> {
                val componentName = secondArg as ComponentName
                // Forwards a service connection to the handler with the component name and binder
                // stored in this object.
                val binder = thirdArg as IBinder
                (firstArg as ServiceConnectionHandler).onServiceConnected(componentName, binder)
            }

            7 -> {
                val billingClient = secondArg as com.android.billingclient.api.a
                val request = firstArg as TokenRequest
                val listener = thirdArg as TokenResultListener


                val serviceBindingEvent: zzic = zzic.EXECUTE_ASYNC_TIMEOUT
                val timeoutOutcome = BillingOutcomes.timeout
                // Reports a timeout by passing code 4, the timeout outcome and the
                // EXECUTE_ASYNC_TIMEOUT event to the client.
                billingClient.H(4, timeoutOutcome, serviceBindingEvent)
                // The listener receives the same timeout outcome together with the request's
                // token.
                listener.onResult(timeoutOutcome, request.token)
            }

            8 -> {
                val client = secondArg as BillingServiceClient
                val listener = firstArg as AdapterRequestListener
                val adapter = thirdArg as DelegatingAdapter2
                // Hands the adapter request to the client's static runner.
                BillingServiceClient.runAdapterRequest(client, adapter, listener)
            }

            9 -> {
                val client = secondArg as BillingServiceClient
                val listener = firstArg as TokenResultListener
                val request = thirdArg as TokenRequest
                // Hands the token request to the client's static runner.
                BillingServiceClient.runTokenRequest(client, request, listener)
            }

            else -> {
                // Handles every kind not matched above, so an unexpected kind arrives here and
                // fails on these casts if the slots hold other types.
                val client = secondArg as BillingServiceClient
                val listener = firstArg as BillingDetailsListener
                val query = thirdArg as DetailsQuery
                BillingServiceClient.runDetailsQuery(client, query, listener)
            }
        }
    }
}
