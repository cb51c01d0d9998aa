/*
 * Implements many unrelated callback interfaces in one class whose methods mostly cast the single
 * delegate field to the type they need and forward to it, so an instance serves only the methods
 * matching what its constructor or setOwner stored. Paths covered include permission checks,
 * WebView message bridging, menu hover and click handling, event breadcrumbs serialized to JSON,
 * image-plane accessors and task continuations. A delegate of the wrong type makes the cast in
 * such a method throw. The companion's shared dispatcher gates event reporting on whether its
 * delegate has been set.
 */
package unnamed

import ai.fenribex.grammargpt.feature.aidetector.result.AiDetectorResultFragment
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.media.Image
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.webkit.WebView
import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import co.solvaza.library.managers.PermissionRequest
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.fyber.inneractive.sdk.util.IAlog
import java.lang.reflect.InvocationHandler
import java.nio.ByteBuffer
import java.util.concurrent.Callable
import java.util.concurrent.CopyOnWriteArrayList
import org.chromium.support_lib_boundary.IsomorphicObjectBoundaryInterface
import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface
import org.chromium.support_lib_boundary.WebMessageBoundaryInterface
import org.chromium.support_lib_boundary.WebMessageListenerBoundaryInterface
import org.chromium.support_lib_boundary.WebMessagePortBoundaryInterface
import org.json.JSONException
import org.json.JSONObject

open class MultiListenerAdapter : WebMessageListenerBoundaryInterface,
    ItemConsumer, MenuCallback, InstanceProvider, AnalyticsEventListener,
    StateChangeListener, TypefaceApplier, ViewFactory,
    BackNavigator, MenuHoverListener, BreadcrumbRegistrar, ProgressListener, Continuation<Any?, Any?>,
    ResolvableSource {

    /**
     * Set by a constructor or replaced by setOwner; null after the no-argument constructor until
     * setOwner runs.
     */
    @JvmField
    var delegate: Any? = null

    constructor(delegate: Any?) {
        this.delegate = delegate
    }

    constructor(i: Int) {
        // Code 13 stores an empty CopyOnWriteArrayList, 19 a new SettableResult used by
        // resultHandle and fromOperation, and any other code a provider bridge chosen by API level
        // that receives this adapter while construction is still running.
        delegate = when (i) {
            13 -> {
                CopyOnWriteArrayList<Any?>()
            }

            19 -> {
                SettableResult.create()
            }

            else -> {
                if (Build.VERSION.SDK_INT >= 26) ProviderBridgeApi26(this) else ProviderBridgeLegacy(this)
            }
        }
    }

    constructor(factory2: LayoutInflater.Factory2) {
        delegate = factory2
    }

    constructor()

    /**
     * Each call builds a new TimedContextFactory from the delegate's context and fresh clocks, so
     * the delegate must be a ContextHolder.
     */
    override fun get(): Any? {
        val context = (delegate as ContextHolder).context as Context
        val wallClock = WallClock(21)
        val uptimeClock = UptimeClock(19)
        return TimedContextFactory(context, wallClock, uptimeClock)
    }

    /**
     * Calls the callback with true at once when every listed permission is granted or the list is
     * empty; at the first missing one it requests the whole list, stores the callback under the
     * request code and returns without calling it.
     */
    override fun accept(accepted: Any?) {
        val request = accepted as PermissionRequest
        val permissionList = request.permissionList
        val callback = request.callback

        (delegate as co.solvaza.library.views.base.a).let { activity ->
            val permissions =
                permissionList.map { activity.checkCallingOrSelfPermission(it) }
            if (permissions.isNotEmpty()) {
                permissions.forEach {
                    if (it != PackageManager.PERMISSION_GRANTED) {
                        val requestCode = activity.I
                        // The code read is written back plus one, so the next request gets a
                        // different code and its callback does not replace this one.
                        activity.I = requestCode + 1
                        ActivityPermissions.requestPermissions(
                            activity,
                            permissionList.toTypedArray<String>(),
                            requestCode
                        )

                        activity.H[requestCode] = callback
                        return
                    }
                }
            }
            callback(true)
        }
    }

    override fun getSupportedFeatures(): Array<String?> = arrayOf(
        "WEB_MESSAGE_LISTENER"
    )

    override fun onStateChanged(i: Int) = Unit

    /**
     * Drops only messages tagged with this menu, which is the token postDelayed uses, so other
     * menus' pending hover tasks survive.
     */
    override fun removeCallbacks(a: MenuModel?, j: MenuEntry?) {
        (delegate as CascadingPopup).let {
            it.handler.removeCallbacksAndMessages(a)
        }
    }

    override fun forwardEvent(a: MenuModel?) {
        (delegate as ActionMenuView).v?.forwardEvent(a)
    }

    /**
     * Returns false when the menu view has no listener; otherwise true if the toolbar's first
     * check accepts the item or its click listener exists and handles it.
     */
    override fun handleMenuClick(a: MenuModel?, item: MenuItem?): Boolean {
        val listener = (delegate as ActionMenuView).A
        if (listener != null) {
            val toolbar = (listener as ToolbarMenuClickAdapter).toolbar as Toolbar
            val handled = if (toolbar.G.a(item)) {
                true
            } else {
                toolbar.I?.onMenuItemClick(item) ?: false
            }
            if (handled) {
                return true
            }
        }
        return false
    }

    /**
     * After this, onEvent finds the new BreadcrumbSink in the delegate.
     */
    override fun setOwner(a: BreadcrumbSink?) {
        delegate = a

        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
        }
    }

    /**
     * A null sink ignores the event, and a JSONException from serializing the bundle drops it
     * silently.
     */
    override fun onEvent(s: String?, bundle: Bundle) {
        val sink = delegate as BreadcrumbSink?
        if (sink != null) {
            try {
                val bundleToJson = "\$A\$:" + bundle.bundleToJson(s)
                val core = sink.core
                // The entry carries milliseconds since the core's start time rather than a
                // wall-clock value.
                val ms = System.currentTimeMillis() - core.startTime
                val controller = core.controller
                val task = LogEntryTask(controller, ms, bundleToJson)
                controller.e.n(task)
            } catch (unused: JSONException) {
            }
        }
    }

    /**
     * Each boundary handler is cast to its interface before use; the reply proxy becomes a peer
     * through getOrCreatePeer, with PeerFactory building it when the boundary object has none.
     */
    override fun onPostMessage(
        view: WebView,
        handler: InvocationHandler,
        uri: Uri,
        z: Boolean,
        handler1: InvocationHandler
    ) {
        val wmbi = BoundaryReflection.castToInterface(
            WebMessageBoundaryInterface::class.java,
            handler
        ) as WebMessageBoundaryInterface
        val data = wmbi.data
        val ports = wmbi.ports
        val es = arrayOfNulls<PortHolder>(ports.size)
        for (i in ports.indices) {
            val handler2 = ports[i]
            val e1 = PortHolder(25, false)
            e1.port = BoundaryReflection.castToInterface(
                WebMessagePortBoundaryInterface::class.java,
                handler2
            ) as WebMessagePortBoundaryInterface
            es[i] = e1
        }
        val ei = WebMessageData()
        ei.data = data
        val iobi: IsomorphicObjectBoundaryInterface = BoundaryReflection.castToInterface(
            JsReplyProxyBoundaryInterface::class.java,
            handler1
        ) as JsReplyProxyBoundaryInterface
        val orCreatePeer = iobi.getOrCreatePeer(PeerFactory(iobi, 4)) as ReplyProxy
        (delegate as PostMessageListener).onPostMessage(view, ei, uri, z, orCreatePeer)
    }

    override fun onCreateView(view: View?, name: String, context: Context, set: AttributeSet?): View? {
        return (delegate as LayoutInflater.Factory2).onCreateView(view, name, context, set)
    }

    fun onExtraCommand(
        p1: Int, p2: Int, p3: Bundle?
    ): Boolean = false

    override fun onProgressChanged(i: Int, f: Float) = Unit

    override fun resolve(): ResolutionResult = throw NullPointerException()

    fun getItem(i: Int): NodeInfo? = null

    fun refresh() {
        delegate as RefreshHost
        null == null
    }

    fun findItem(i: Int): NodeInfo? = null

    override fun applyTypeface(typeface: Typeface?) {
        (delegate as com.google.android.material.internal.b)
            .let {
                if (it.m(typeface)) {
                    it.i(false)
                }
            }
    }

    override fun onCountChanged(i: Int) = Unit

    fun getBuffer(): ByteBuffer? {
        return (delegate as Image.Plane).buffer
    }

    fun getPixelStride(): Int {
        return (delegate as Image.Plane).pixelStride
    }

    fun getRowStride(): Int {
        return (delegate as Image.Plane).rowStride
    }

    /**
     * Requires the delegate from constructor code 19; otherwise the cast throws.
     */
    fun resultHandle(): ResultView {
        return ResultView(FutureUtils.wrap(delegate as SettableResult), 22)
    }

    override fun postDelayed(a: MenuModel?, j: MenuEntry?) {
        (delegate as CascadingPopup).let {
            // Clears every pending message on the handler, hover tasks of all menus included,
            // because a null token matches all.
            it.handler.removeCallbacksAndMessages(null)
            val menus = it.shownMenus
            var index = -1
            for (i in 0 until menus.size) {
                if (a === (menus[i] as ShownMenuInfo).menu) {
                    index = i
                    break
                }
            }

            // A menu not among the shown menus posts nothing. Example: with shown menus [m0, m1],
            // hovering m0 passes m1 as the next menu, and hovering m1 passes null.
            if (index == -1) return
            val nextIndex = index + 1
            val next =
                if (nextIndex < menus.size) menus[nextIndex] as ShownMenuInfo else null
            val task = HoverSubmenuTask(this, next, j, a, 0)
            // Runs 200 ms after the hover, tagged with the menu so it can be cancelled
            val uptime = SystemClock.uptimeMillis() + 200L
            it.handler.postAtTime(task, a, uptime)
        }
    }

    /**
     * Views without a parent keep their visibility, yet the HideCallback is told in both cases.
     */
    fun hideView(view: View) {
        if (view.parent != null) {
            view.visibility = View.GONE
        }

        (delegate as HideCallback).onHidden(0)
    }

    fun onMessageReceived(
        i: Int,
        info: NodeInfo?,
        s: String?,
        bundle: Bundle?
    ) = Unit

    override fun navigateBack() {
        val fragment: Fragment = delegate as AiDetectorResultFragment
        // A fragment that is not added is left alone and no navigation happens.
        if (fragment.isAdded) {
            NavigationLookup.findController(fragment).popBackStack()
        }
    }

    /**
     * Ignores the finished task and returns the delegate Callable's result; anything call throws
     * propagates out of then.
     */
    @Throws(Exception::class)
    override fun then(task: Task<Any?>): Any? = (
            delegate as Callable<*>
            ).call()

    companion object {
        // Shared instance with a null delegate; dispatchEvent does nothing until something stores
        // a non-null delegate in it.
        @JvmField
        val dispatcher = MultiListenerAdapter()

        @JvmStatic
        fun reportError(event: com.digitalturbine.ignite.authenticator.events.d, e: Exception) {
            // The exception's description becomes the only extra argument of the dispatched event.
            dispatchEvent(event, ThrowableInfo.describe(e, null))
        }

        @JvmStatic
        fun dispatchEvent(event: com.digitalturbine.ignite.authenticator.events.d, vararg os: Any?) {
            DebugLog.verbose("%s : dispatching event", "IgniteEventDispatcher")
            // Events whose lookup returns null are logged and dropped; the rest go on with the
            // extra arguments spread from os.
            if ((dispatcher.delegate as com.fyber.inneractive.sdk.ignite.events.wrappers.a?) != null) {
                val reportError = com.fyber.inneractive.sdk.network.t.a(event)
                if (reportError == null) {
                    IAlog.f("%s : One DT Error: %s is missing in IAReportError map", "IgniteEventDispatcherWrapper", event)
                    return
                }
                com.fyber.inneractive.sdk.network.w(reportError).a(*os).a(null as String?)
            }
        }

        @JvmStatic
        fun fromOperation(operation: ObservableOperation): MultiListenerAdapter {
            // Code 19 makes the adapter hold a SettableResult, and the CompletionBridge registered
            // on the operation receives both the adapter and the operation.
            val adapter = MultiListenerAdapter(19)
            operation.addCallback(CompletionBridge(7, adapter, operation))
            return adapter
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun Bundle.bundleToJson(s: String?): String {
            // Output has the shape {"name": s, "parameters": {key: value}}; name "x" with one
            // entry a=1 gives {"name":"x","parameters":{"a":1}}. A null s or null value leaves
            // that key out, since JSONObject.put with null removes the key.
            val obj = JSONObject()
            val bundle2 = JSONObject()
            keySet().forEach { str ->
                bundle2.put(str, get(str))
            }

            obj.put("name", s)
            obj.put("parameters", bundle2)
            return obj.toString()
        }
    }
}
