/*
 * Adapts one stored delegate object to many unrelated interfaces. Each override casts the delegate
 * to the type it expects and then forwards to it or reads from it. An instance therefore serves
 * only the interfaces that match what it was built with, and any other call throws
 * ClassCastException. The constructors pick the delegate: a given object, a chain of lazy sources
 * around an emoji initializer, a map or task chosen by a number, or an owner's lifecycle.
 */
package unnamed

import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.webkit.WebView

import androidx.activity.result.ActivityResult
import androidx.camera.camera2.internal.compat.quirk.TorchFlashRequiredFor3aUpdateQuirk
import androidx.compose.ui.platform.AbstractComposeView
import androidx.viewpager2.widget.ViewPager2

import com.android.billingclient.api.ProxyBillingActivityV2
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.internal.play_billing.zzc
import com.google.android.gms.internal.play_billing.zzic
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.recaptcha.RecaptchaAction
import com.google.android.recaptcha.RecaptchaTasksClient
import com.google.common.collect.ImmutableMap
import com.google.firebase.auth.internal.zzbu

import java.lang.reflect.Type
import java.lang.reflect.TypeVariable
import java.util.Arrays

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface

open class DelegatingAdapter : WebViewFactoryBridge, SqlQuery, CompositionDisposal, VectorSpec, FloatSpecs,
    InstanceSupplier, ViewCommand, ResultCallback, ApproachStrategy, Continuation<Any?, Any?>,
    MenuItemClickListener, LazySource {

    /**
     * Every constructor sets this except the empty one, which leaves it null. It is public and
     * mutable, so callers can swap it after construction.
     */
    @JvmField
    var delegate: Any? = null

    constructor(delegate: Any?) {
        this.delegate = delegate
    }

    /**
     * The four locals form a chain in which later stages take earlier ones, so their order
     * matters. All stages share an inner adapter over the initializer. Only the last DoubleChecked
     * wrapper is kept as the delegate.
     */
    constructor(initializer: EmojiInitializer) {
        val adapter = DelegatingAdapter(initializer as Any)
        val first: LazySource = DoubleChecked.of(AdapterSource(adapter, 1))
        val second: LazySource = DoubleChecked.of(SegmentSink(12, adapter, first))
        val third: LazySource = DoubleChecked.of(AdapterSource(adapter, 0))
        val fourth: LazySource = DoubleChecked.of(TaggedHolder(second, third, adapter, 25))
        delegate = DoubleChecked.of(InsetsCallback(fourth, 29))
    }

    /**
     * Kind 5 gives an empty ImmutableMap, which is the shape resolveVariable reads. Any other
     * number gives IndexedTask(24).
     */
    constructor(kind: Int) {
        delegate = when (kind) {
            5 -> ImmutableMap.of<Any, Any>()
            else -> IndexedTask(24)
        }
    }

    constructor(owner: LifecycleHost) {
        val lifecycle = owner.lifecycle
        delegate = lifecycle
    }

    constructor()

    /**
     * Answers false without consulting the delegate, unlike the animation methods that forward to
     * it.
     */
    override fun isInfinite(): Boolean {
        return false
    }

    override fun durationNanos(initialValue: AnimVector, targetValue: AnimVector, initialVelocity: AnimVector): Long {
        return (delegate as FloatVectorSpec).durationNanos(initialValue, targetValue, initialVelocity)
    }

    /**
     * Any result code other than -1 (RESULT_OK) adds error details to the extras bundle, creating
     * a bundle if the intent had none. With -1 and no extras, the bundle sent stays null.
     */
    override fun onResult(result: Any?) {
        val activityResult = result as ActivityResult
        val activity = delegate as ProxyBillingActivityV2
        val data = activityResult.data
        var bundle: Bundle? = data?.extras
        val resultCode = activityResult.resultCode
        if (resultCode != -1) {
            if (bundle == null) {
                bundle = Bundle()
            }
            zzc.zzo("ProxyBillingActivityV2", "External offer flow finished with resultCode: $resultCode")
            bundle.putInt("INTERNAL_LOG_ERROR_REASON", zzic.ERROR_IN_ACTIVITY_RESULT.zza())
            bundle.putString(
                "INTERNAL_LOG_ERROR_ADDITIONAL_DETAILS",
                "External offer flow finished with error resultCode: $resultCode"
            )
        }
        // The billing code comes from the data intent, not from resultCode. An OK result can
        // therefore still carry a nonzero code, which is only logged.
        val responseCode = zzc.zzi(data, "ProxyBillingActivityV2").a
        val resultReceiver = activity.c0
        if (resultReceiver != null) {
            resultReceiver.send(responseCode, bundle)
        } else {
            zzc.zzo("ProxyBillingActivityV2", "External offer flow result receiver is null")
        }
        if (responseCode != 0) {
            zzc.zzo("ProxyBillingActivityV2", "External offer flow finished with billing responseCode: $responseCode")
        }
        // The activity is finished on every path, even when there is no receiver.
        activity.finish()
    }

    /**
     * The provider factory returns a raw object, which BoundaryCasts wraps as the boundary
     * interface.
     */
    override fun createWebView(webView: WebView?): WebViewProviderBoundaryInterface {
        return BoundaryCasts.castTo(
            WebViewProviderBoundaryInterface::class.java,
            (delegate as WebViewProviderFactoryBoundaryInterface).createWebView(webView)
        ) as WebViewProviderBoundaryInterface
    }

    override fun sql(): String? {
        return (delegate as PooledSqlQuery).sql
    }

    override fun bindTo(statement: SqlProgram) {
        val query = delegate as PooledSqlQuery
        val length = query.bindingTypes.size
        // Binding indexes start at 1; the type code selects the array holding the value.
        for (i in 1 until length) {
            // Code 1 reads the long array, 2 the double array, 3 strings, 4 blobs, and 5 binds
            // null. Any other code binds nothing at that index. A null string or blob makes !!
            // throw.
            when (query.bindingTypes[i]) {
                1 -> statement.bindLong(i, query.longBindings[i])
                2 -> statement.bindDouble(i, query.doubleBindings[i])
                3 -> statement.bindString(i, query.stringBindings[i]!!)
                4 -> statement.bindBlob(i, query.blobBindings[i]!!)
                5 -> statement.bindNull(i)
            }
        }
    }

    override fun installFor(view: AbstractComposeView): Function0<Unit> {
        return androidx.compose.ui.platform.u.a(view, delegate as ListenerRegistry2)
    }

    /**
     * A mapped variable has its type passed through the table. An unmapped variable with bounds
     * gets its bounds resolved. Unless the native-only flag is set and the bounds came back equal,
     * a type is built from the declaration, name and new bounds. Otherwise, including when there
     * are no bounds, the variable itself is returned.
     */
    fun resolveVariable(variable: TypeVariable<*>, table: ResolverTable): Type {
        val key = VariableKey(variable)
        @Suppress("UNCHECKED_CAST")
        val type = (delegate as ImmutableMap<Any, Any>).get(key) as Type?
        if (type == null) {
            val bounds = variable.bounds
            if (bounds.size != 0) {
                val types = com.google.common.reflect.a(table).b(bounds)
                if (!VariableEquality.nativeOnly || !Arrays.equals(bounds, types)) {
                    return com.google.common.reflect.d.c(variable.genericDeclaration, variable.name, types)
                }
            }
            return variable
        }
        return com.google.common.reflect.a(table).a(type)
    }

    override fun get(index: Int): FloatAnimSpec {
        @Suppress("UNCHECKED_CAST")
        return (delegate as Array<FloatSpringAnimSpec>)[index]
    }

    override fun getWebkitToCompatConverter(): WebkitToCompatConverterBoundaryInterface {
        return BoundaryCasts.castTo(
            WebkitToCompatConverterBoundaryInterface::class.java,
            (delegate as WebViewProviderFactoryBoundaryInterface).webkitToCompatConverter
        ) as WebkitToCompatConverterBoundaryInterface
    }

    /**
     * True only when a quirk is present and either the SDK is below 28 or supportedMode(quirk.a,
     * 5) returns something other than 5. A null delegate gives false. The debug line is logged on
     * every call.
     */
    fun isTorchFor3aUpdateRequired(): Boolean {
        val quirk = delegate as TorchFlashRequiredFor3aUpdateQuirk?
        val required = quirk != null && (Build.VERSION.SDK_INT < 28 || AeModes.supportedMode(quirk.a, 5) != 5)
        CameraLogger.debug("UseFlashModeTorchFor3aUpdate")
        return required
    }

    override fun endVelocity(initialValue: AnimVector, targetValue: AnimVector, initialVelocity: AnimVector): AnimVector {
        return (delegate as FloatVectorSpec).endVelocity(initialValue, targetValue, initialVelocity)
    }

    /**
     * The target page is one before the view's current item, so item 0 gives -1. The host's e is
     * called only while its r flag is set, and the method returns true either way.
     */
    override fun perform(view: View): Boolean {
        val destinationIndex = (view as ViewPager2).currentItem - 1
        val pager = (delegate as PageAccessibilityProvider).host as ViewPager2
        if (pager.r) {
            pager.e(destinationIndex, true)
        }
        return true
    }

    /**
     * The target is |offset| signed by velocity: offset 120 with velocity -300 gives -120, and a
     * velocity of 0 gives 0. A COROUTINE_SUSPENDED marker is passed back unchanged; any other
     * result is cast to ApproachResult.
     */
    override fun approach(
        scope: ScrollTarget,
        offset: Float,
        velocity: Float,
        onRemainingDistanceUpdated: DistanceCallback,
        continuation: ContinuationRef
    ): Any? {
        val state = AnimationStates.create(28, 0.0f, velocity)
        val abs = Math.abs(offset)
        val result = androidx.compose.foundation.gestures.snapping.b.b(
            scope, Math.signum(velocity) * abs, offset, state,
            delegate as DecaySpec, onRemainingDistanceUpdated, continuation
        )
        if (result === COROUTINE_SUSPENDED) {
            return result
        }
        return result as ApproachResult
    }

    override fun supportedFeatures(): Array<String> {
        return (delegate as WebViewProviderFactoryBoundaryInterface).supportedFeatures
    }

    override fun valueAt(playTimeNanos: Long, initialValue: AnimVector, targetValue: AnimVector, initialVelocity: AnimVector): AnimVector {
        return (delegate as FloatVectorSpec).valueAt(playTimeNanos, initialValue, targetValue, initialVelocity)
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        return (delegate as ToolbarActionHost).wrapper.windowCallback.onMenuItemSelected(0, item)
    }

    override fun velocityAt(playTimeNanos: Long, initialValue: AnimVector, targetValue: AnimVector, initialVelocity: AnimVector): AnimVector {
        return (delegate as FloatVectorSpec).velocityAt(playTimeNanos, initialValue, targetValue, initialVelocity)
    }

    /**
     * On success, runs the delegate action on the client and returns that task. A failure of type
     * zzbu becomes a successful task with a fixed result. Any other failure is passed on as a
     * failed task. A failed task with no exception makes checkNotNull throw.
     */
    override fun then(task: Task<Any?>): Any? {
        if (task.isSuccessful) {
            return (task.result as RecaptchaTasksClient).executeTask(delegate as RecaptchaAction)
        }
        val exception: Exception = Preconditions.checkNotNull(task.exception)
        if (exception is zzbu) {
            if (Log.isLoggable("RecaptchaHandler", 4)) {
                exception.message
            }
            return Tasks.forResult("")
        }
        return Tasks.forException<Any?>(exception)
    }

    /**
     * Reads value from an EmojiInitializer delegate, as given to the single-object constructor.
     */
    override fun get(): Any? {
        return (delegate as EmojiInitializer).value
    }
}
