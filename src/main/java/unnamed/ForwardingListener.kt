/*
 * Adapts one object to many callback interfaces. Each callback casts target to the type it expects
 * and forwards the call, so a caller must pair target with the callback it registers for. Where
 * one interface serves several uses, kind picks the branch: attachCompleter, execute, onComplete
 * and then all switch on it. A target of the wrong type for the chosen method or kind fails with a
 * ClassCastException at the cast.
 */
package unnamed

import ai.fenribex.grammargpt.feature.paraphrase.delegate.ParaphraseDelegate
import ai.fenribex.grammargpt.feature.paraphrase.result.RephraseFragment

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Display
import android.view.View

import com.applovin.shadow.okhttp3.Call
import com.applovin.shadow.okhttp3.internal.Util
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped.Reason
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleBasePlayer
import com.google.android.exoplayer2.util.FlagSet
import com.google.android.exoplayer2.util.ListenerSet
import com.google.android.exoplayer2.video.VideoFrameReleaseHelper
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.android.material.search.SearchBar
import com.mbridge.msdk.config.component.vc.VCCpt
import com.vungle.ads.internal.ui.view.AdVideoView
import com.vungle.ads.internal.ui.view.VideoContentView

import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executor
import java.util.concurrent.ScheduledFuture

import okhttp3.EventListener

/**
 * Shared callback adapter: [kind] selects which action is run against [target].
 */
class ForwardingListener(
    @JvmField val target: Any?,
    @JvmField val kind: Int
) : ValueConsumer, CompleterResolver, DelegateListener, BundleResultListener, DeferredCallback, GuardedWork,
    Continuation<Any?, Any?>, ListenerSet.IterationFinishedEvent<Any?>, InsetsListener, TouchExplorationListener,
    SeiSink, EventListener.Factory, com.applovin.shadow.okhttp3.EventListener.Factory,
    com.mbridge.msdk.config.activity.backdispatcher.b, AdVideoView.VideoTransformCallback,
    VideoFrameReleaseHelper.DisplayHelper.Listener, OnSuccessListener<Any?>, OnCompleteListener<Any?> {

    override fun a() {
        VCCpt.g(target as VCCpt)
    }

    override fun accept(o: Any?) {
        (target as EventSink).onEvent(o as EventValue)
    }

    /**
     * Stores the completer on the target that kind selects (4, 11 and 12, or otherwise a texture
     * holder) and returns a text label that describes that target. The label for kind 11 includes
     * the future's hash code.
     */
    override fun attachCompleter(c: androidx.concurrent.futures.b): Any? {
        when (kind) {
            4 -> {
                val listener = target as RequestCompletionListener
                listener.completer = c
                return "RequestCompleteListener[" + listener + "]"
            }
            11 -> {
                val future = target as SettableResult
                future.completer = c
                return "SettableFuture hashCode: " + future.hashCode()
            }
            12 -> {
                (target as SurfaceOutputHolder).closeCompleter = c
                return "SurfaceOutputImpl close future complete"
            }
            else -> {
                (target as TextureViewHolder).nextFrameCompleter.set(c)
                return "textureViewImpl_waitForNextFrame"
            }
        }
    }

    override fun onDelegateAction() {
        val listener = (target as ParaphraseDelegate).listener
        // Nothing happens while the delegate has no listener. Otherwise the listener's fragment
        // handles the action.
        if (listener != null) {
            (listener.fragment as RephraseFragment).handleDelegateAction()
        }
    }

    /**
     * Two factories exist because two okhttp3 EventListener.Factory interfaces are implemented.
     * Each one hands the target listener and the call to its own library's helper.
     */
    override fun create(call: Call): com.applovin.shadow.okhttp3.EventListener {
        return Util.a(target as com.applovin.shadow.okhttp3.EventListener, call)
    }

    override fun onResult(bundle: Bundle, key: String) {
        // Acts only when the result bundle flags a dismissal and the feature flag is on.
        // Bundle.getBoolean returns false for a missing key, so a bundle without that key is
        // ignored. A null controller is skipped as well.
        if (bundle.getBoolean("dismissed") && FeatureFlags.isEnabled()) {
            val controller = (target as RephraseFragment).getController()
            controller?.onDismissed()
        }
    }

    override fun handle(provider: ComponentProvider) {
        val registry = (provider.get() as ConfigComponentImpl).component().registry
        val listeners = registry.listeners as MutableSet<Any?>
        val listener = target as RegistrationListener
        // The listener joins the registry's listener set before the fetch starts, and the success
        // callback runs on the registry's executor.
        listeners.add(listener)
        val task = (registry.source as TaskSource).fetch()
        val callback = MultiCallback(registry, task, listener, 20)
        task.addOnSuccessListener(registry.executor as Executor, callback)
        Log.isLoggable("FirebaseCrashlytics", 3)
    }

    override fun execute(): Any? {
        val item = target
        when (kind) {
            15 -> {
                val store = item as EventDatabaseStore
                // Before any rows are read, the builder gets null primary and secondary parts, an
                // empty entry list and an empty label. The map and the builder are then handed to
                // the row callback.
                MetricsSnapshot.defaultValue
                val builder = MetricsBuilder()
                builder.primary = null
                builder.entries = ArrayList<Any?>()
                builder.secondary = null
                builder.label = ""
                val map = HashMap<Any?, Any?>()
                val database = store.getDatabase()
                database.beginTransaction()
                val snapshot = try {
                    val result = EventDatabaseStore.readCursor(
                        database.rawQuery(
                            "SELECT log_source, reason, events_dropped_count FROM log_event_dropped",
                            arrayOf<String>()
                        ),
                        MultiCallback(store, map, builder, 23)
                    ) as MetricsSnapshot
                    // The transaction is marked successful only if reading the rows did not throw;
                    // endTransaction in the finally block runs either way.
                    database.setTransactionSuccessful()
                    result
                } finally {
                    database.endTransaction()
                }
                return snapshot
            }
            16 -> {
                val store = item as EventDatabaseStore
                // Example: a clock time of 1,000,000 and a clean-up age of 600,000 give a cutoff
                // of 400,000. Events stamped before 400,000 are counted and then deleted.
                val cutoff = store.clock.getTime() - store.config.eventCleanUpAge
                val database = store.getDatabase()
                database.beginTransaction()
                val deleted = try {
                    // The count and the delete use the same argument array, so both apply one
                    // cutoff.
                    val args = arrayOf(cutoff.toString())
                    val cursor = database.rawQuery(
                        "SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name",
                        args
                    )
                    try {
                        while (cursor.moveToNext()) {
                            val count = cursor.getInt(0)
                            val transportName = cursor.getString(1)
                            // Each transport's count of old events is recorded as dropped with
                            // MESSAGE_TOO_OLD before the rows themselves are removed.
                            store.recordDropped(count, Reason.MESSAGE_TOO_OLD, transportName)
                        }
                    } finally {
                        cursor.close()
                    }
                    // The result of the delete becomes the return value and is kept after the
                    // transaction is marked successful.
                    val result = database.delete("events", "timestamp_ms < ?", args)
                    database.setTransactionSuccessful()
                    result
                } finally {
                    database.endTransaction()
                }
                return deleted
            }
            17 -> {
                val store = (item as MetricsUploader).eventStore as EventDatabaseStore
                val database = store.getDatabase()
                database.beginTransaction()
                try {
                    // Clearing the dropped-event counts and stamping the upload time happen in one
                    // transaction. The time comes from the clock reading taken while the statement
                    // is built.
                    database.compileStatement("DELETE FROM log_event_dropped").execute()
                    database.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + store.clock.getTime())
                        .execute()
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
                return null
            }
            else -> {
                val restorer = item as SchedulerRestorer
                // Every transport returned by the store's query goes to the scheduler with the
                // same arguments, 1 and false.
                for (transport in (restorer.store as EventDatabaseStore).runQuery(IndexedFunction(15)) as Iterable<TransportTarget>) {
                    restorer.scheduler.schedule(transport, 1, false)
                }
                return null
            }
        }
    }

    override fun invoke(listener: Any?, flags: FlagSet) {
        SimpleBasePlayer.h(target as SimpleBasePlayer, listener as Player.Listener, flags)
    }

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsWrapper): WindowInsetsWrapper {
        val dispatcher = target as InsetsDispatcher
        val impl = insets.impl
        val system = EdgeInsets.combine(impl.getInsets(519), impl.getInsets(64))
        val stable = EdgeInsets.combine(impl.getStableInsets(519), impl.getStableInsets(64))
        // Both values combine the same two inset types. Listeners are notified only when the
        // system value or the stable value differs from the cached pair. The cache is updated
        // before the callbacks run.
        if (system != dispatcher.systemInsets || stable != dispatcher.stableInsets) {
            dispatcher.systemInsets = system
            dispatcher.stableInsets = stable
            val groups = dispatcher.groups
            // Groups, like their callbacks, are visited from the last index to the first.
            for (i in groups.size - 1 downTo 0) {
                val callbacks = (groups[i] as InsetsCallbackGroup).callbacks
                val last = callbacks.size - 1
                // Each callback of the group, from last to first, gets both new values.
                for (j in last downTo 0) {
                    callbacks[j].onInsetsChanged(system, stable)
                }
            }
        }
        // The insets are returned unchanged, whether or not anything was dispatched.
        return insets
    }

    /**
     * Kind 25 closes a resource, 26 finishes an intent, and 27 completes a task source with null.
     * Any other kind cancels a scheduled future with cancel(false), which lets a task that is
     * already running finish.
     */
    override fun onComplete(task: Task<Any?>) {
        when (kind) {
            25 -> (target as ClosableResource).close()
            26 -> IntentTracker.finish(target as Intent)
            27 -> (target as TaskHolder).completionSource.trySetResult(null)
            else -> (target as ScheduledFuture<*>).cancel(false)
        }
    }

    override fun onDefaultDisplayChanged(display: Display?) {
        VideoFrameReleaseHelper.a(target as VideoFrameReleaseHelper, display)
    }

    override fun onSuccess(o: Any?) {
        (target as SuccessHandler).invoke(o)
    }

    override fun onTouchExplorationStateChanged(enabled: Boolean) {
        // The touch-exploration state maps directly onto the bar's focusable-in-touch-mode flag.
        SearchBar.n0
        (target as SearchBar).setFocusableInTouchMode(enabled)
    }

    override fun onVideoTransformed(x: Float, y: Float) {
        VideoContentView.b(target as VideoContentView, x, y)
    }

    override fun then(task: Task<Any?>): Any? {
        when (kind) {
            7 -> {
                target as ReportSender
                // Returns true whenever the task succeeded, even if the report file could not be
                // deleted, and false when the task failed.
                val sent: Boolean
                if (task.isSuccessful) {
                    val result = task.result as CrashReport
                    result.identifier
                    Log.isLoggable("FirebaseCrashlytics", 3)
                    val file = result.file
                    // The report file is deleted only after a successful task.
                    if (file.delete()) {
                        file.path
                        Log.isLoggable("FirebaseCrashlytics", 3)
                    } else {
                        file.path
                    }
                    sent = true
                } else {
                    task.exception
                    sent = false
                }
                return sent
            }
            else -> {
                (target as CountDownLatch).countDown()
                return null
            }
        }
    }

    override fun consume(timeUs: Long, buffer: ParsableBytes) {
        // Passes the SEI payload at timeUs, together with the reader state's output array, to the
        // shared caption helper.
        CaptionUtil.consumeSei(timeUs, buffer, (target as SeiReaderState).outputs as Array<CaptionOutput>)
    }

    override fun create(call: okhttp3.Call): EventListener {
        return okhttp3.internal.Util.a(target as EventListener, call)
    }
}
