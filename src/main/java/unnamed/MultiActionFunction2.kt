/*
 * Dispatches on `kind` to one of many unrelated small callbacks. Each branch casts `owner` and
 * `payload`, captured at construction, and the call argument to the types that branch expects. A
 * `kind` whose captured objects do not match fails with ClassCastException on the first cast. Most
 * branches run side effects and return Unit. Branch 2 returns the query result, branch 11 returns
 * true, branches 17, 18, 19 and 24 return a ContinuationHolder, and the fallback branch returns a
 * View.
 */
package unnamed

import ai.fenribex.grammargpt.core.ui.view.CustomNativeAdMediumView
import ai.fenribex.grammargpt.core.ui.view.ResultView
import ai.fenribex.grammargpt.core.ui.view.StarRatingView
import ai.fenribex.grammargpt.databinding.LayoutTextResultBinding
import ai.fenribex.grammargpt.feature.paraphrase.delegate.ParaphraseResultDelegate
import ai.fenribex.grammargpt.feature.synonym.SynonymFragment
import android.content.Context
import android.content.res.Resources
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.runtime.Recomposer.State as RecomposerState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.google.android.gms.ads.nativead.NativeAd
import com.moloco.sdk.publisher.MolocoAd
import com.moloco.sdk.publisher.createAdInfo
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref

class MultiActionFunction2(
    val kind: Int,
    val owner: Any?,
    val payload: Any?,
) : (Any?) -> Any? {

    /**
     * The arguments are stored in swapped order: `providers` becomes `owner` and `values` becomes
     * `payload`, which is how branch 14 reads them.
     */
    constructor(values: ArrayList<*>?, providers: ArrayList<*>?) : this(14, providers, values)

    override fun invoke(input: Any?): Any? {
        return when (kind) {
            0 -> {
                val drawer = input as CanvasDrawer
                @Suppress("UNCHECKED_CAST")
                val items = payload as ArrayList<Any?>
                val block = BlockFunction(1, items)
                // The flag is raised only while the block runs, so the drawer sees the block's
                // writes as inside a block. It is cleared again afterwards.
                drawer.isInsideBlock = true
                block.invoke(drawer)
                drawer.isInsideBlock = false
                (owner as ObservableValue<*>).value
                Unit
            }
            1 -> {
                val option = input as TemplateOption
                // Tapping the option that is already selected gives null, so every option is
                // cleared as a toggle-off. Any other tap leaves exactly that option selected.
                val selected: TemplateOption? = if (option != (payload as TemplateAdapter).getSelectedItem()) option else null
                val adapter = owner as SpecificationAdapter
                adapter.submitList(adapter.currentList.map { group ->
                    var changed = false
                    val options: List<TemplateOption> = group.listOptions.map { item ->
                        val isSelected = item == selected
                        // Only items whose selection flag changes are copied. A group with no
                        // copied items is reused as the same instance, so list diffing treats it
                        // as unchanged.
                        if (item.isSelected != isSelected) changed = true
                        if (item.isSelected != isSelected) item.copy(isSelected = isSelected) else item
                    }
                    if (changed) OptionGroup(group.title, options) else group
                })
                Unit
            }
            2 -> {
                // This branch returns the helper's result rather than Unit.
                val connection = input as SqliteConnection
                (owner as DaoHolder).queryHelper.execute(connection, payload as PendingGrantEntity)
            }
            3 -> {
                val recomposer = owner as androidx.compose.runtime.j
                val runnerCause = payload as Throwable?
                val completionCause = input as Throwable?
                var closeCause: Throwable? = null
                var suppressed: Throwable? = null
                // The close cause and the state change are published together under the
                // recomposer's lock.
                synchronized(recomposer.c) {
                    // Trace: with no runner cause, the close cause stays null. With a runner
                    // cause, the close cause ends up as that runner cause. For example, a runner
                    // IOException plus a completion IllegalStateException closes with the
                    // IOException and the IllegalStateException attached as suppressed. A
                    // CancellationException completion is never attached.
                    if (runnerCause != null) {
                        if (completionCause != null) {
                            if (completionCause !is CancellationException) {
                                closeCause = completionCause
                                suppressed = closeCause
                            }
                            if (suppressed != null) {
                                ThrowableExtensions.addSuppressed(runnerCause, completionCause)
                            }
                        }
                        closeCause = runnerCause
                        suppressed = closeCause
                    }
                    // The cause is stored before the state moves to ShutDown, so anything reacting
                    // to ShutDown can already read it.
                    recomposer.e_3 = closeCause
                    recomposer.v.j(RecomposerState.ShutDown)
                }
                Unit
            }
            // The consumer always receives the value first; the listener is notified only when it
            // is non-null.
            4 -> {
                (owner as ValueConsumer).consume(input)
                (payload as ValueListener?)?.onValue(input)
                Unit
            }
            5 -> {
                // The Int argument is only type-checked. The rating is read from the star view at
                // the moment of the call, and nothing happens if the delegate has no callback.
                input as Int
                (owner as ParaphraseResultDelegate).resultCallback?.invoke(
                    RatingSubmitted((payload as StarRatingView).rating))
                Unit
            }
            6 -> {
                val view = input as View
                // The empty-input handling runs only when the result view is editable and its text
                // field holds no characters.
                if ((owner as ResultView).editable && (payload as LayoutTextResultBinding).edtUserInput.length() == 0) {
                    ViewHelper.handleEmptyInput(view)
                }
                Unit
            }
            7 -> {
                val measurer = input as IntrinsicSizeMeasurer
                val previous = payload as IntrinsicSizeMeasurer?
                val difference = DifferenceIntrinsics(previous, measurer)
                @Suppress("UNCHECKED_CAST")
                ((owner as StateHolder).state as MutableStateImpl<Any?>).value = difference
                Unit
            }
            8 -> {
                val event = input as ScrollDeltaEvent
                // An inverted event negates the whole scaled delta.
                val sign = if (event.isInverted) -1f else 1f
                // Horizontal orientation passes component index 1 to withComponent and any other
                // orientation passes 2. The resulting value is scaled by the sign before dispatch.
                val orientation: Orientation = (payload as androidx.compose.foundation.gestures.r).d
                val delta = event.delta
                val scaled: Long = NavigationEvent.scale(
                    if (orientation == Orientation.Horizontal) NavigationEvent.withComponent(delta, 1, 0f) else NavigationEvent.withComponent(delta, 2, 0f), sign)
                (owner as ScrollDispatcher).dispatch(1, scaled)
                Unit
            }
            9 -> {
                val snapshot = input as StateSnapshot
                // The current state value is read before the target is converted. Both are then
                // handed to the two-argument owner function in that order.
                val value = (snapshot.currentState as MutableStateImpl<*>).value
                val converter = payload as ValueConverter
                @Suppress("UNCHECKED_CAST")
                val converted = (converter.mapper as (Any?) -> Any?).invoke(snapshot.target)
                @Suppress("UNCHECKED_CAST")
                (owner as (Any?, Any?) -> Any?).invoke(value, converted)
                Unit
            }
            10 -> {
                // The ad is stored on the fragment before it is bound to the view.
                val ad = input as NativeAd
                (owner as SynonymFragment).adView = ad
                (payload as CustomNativeAdMediumView).bindNativeAd(ad)
                Unit
            }
            11 -> {
                val node = input as ModifierNode
                // Any node type other than the context-menu data node is rejected with an
                // exception. Matching nodes forward their data and make the branch return true.
                if (node !is ContextMenuDataNode) {
                    throw IllegalStateException(
                        "TextContextMenuDataNode.TraverseKey key must only be attached to " +
                        "instances of TextContextMenuDataNode.")
                }
                (owner as LambdaDispatcher).invoke(node.data)
                true
            }
            12 -> {
                val handle = input as ResourceHandle2
                @Suppress("UNCHECKED_CAST")
                (owner as Function0<Unit>).invoke()
                val shouldClose = payload as TextFieldSelectionCallback?
                if (if (shouldClose != null) shouldClose.invoke() as Boolean else true) {
                    handle.close()
                }
                Unit
            }
            13 -> {
                val scope = input as LayoutScope
                val controller = owner as androidx.compose.foundation.text.g
                val text = controller.b
                val layoutState = controller.a
                val current = (layoutState as MutableStateImpl<*>).value as TextLayout?
                val layout: TextLayout? = if (text == current?.layoutInput?.text) layoutState.value as TextLayout? else null
                val range: TextSelectionRange? = if (layout == null) null
                    else androidx.compose.foundation.text.g.c(payload as TextSelectionRange, layout)
                val path: ShapePath? = if (layout == null || range == null) null
                else {
                    val start = range.start
                    val end = range.end
                    layout.rangePath(start, end).apply {
                        val startBox = layout.boxAt(start)
                        // The range end is exclusive, so the last covered character sits at end -
                        // 1.
                        val lastOffset = end - 1
                        val endBox = layout.boxAt(lastOffset)
                        val paragraphs = layout.paragraphs
                        // When start and last character share one line, the path is shifted by the
                        // smaller left edge of their two boxes. For example, boxes at 40 and 12
                        // shift it by 12. When they span lines, the shift uses 0, so the path
                        // keeps its distance from the line start.
                        val left = if (paragraphs.lineOf(start) == paragraphs.lineOf(lastOffset)) minOf(endBox.left, startBox.left) else 0f
                        // Shift the path by the negated (left, top) offset; the xor flips the sign of both packed floats.
                        translate(((left.toRawBits().toLong() shl 32) or (startBox.top.toRawBits().toLong() and 0xFFFFFFFFL)) xor (Long.MIN_VALUE or 0x80000000L))
                    }
                }

                // The shape and clipping are applied only when a path was built; otherwise the
                // scope is left untouched.
                var shape: PathShape? = path?.let(::PathShape)
                shape?.let {
                    scope.applyShape(it)
                    scope.setClipEnabled(true)
                }
                Unit
            }
            14 -> {
                val drawer = input as CanvasDrawer
                val values = payload as ArrayList<*>?
                values?.forEach { entry ->
                    val (key, value) = entry as Pair<*, *>
                    CanvasDrawer.putValue(drawer, key as ValueKey, (value as PackedValue).packedValue)
                }

                val providers = owner as ArrayList<*>?
                providers?.forEach { entry ->
                    val (key, provider) = entry as Pair<*, *>
                    @Suppress("UNCHECKED_CAST")
                    val function = provider as (() -> Any?)?
                    CanvasDrawer.putValue(drawer, key as ValueKey, if (function != null) (function.invoke() as PackedValue).packedValue else 0L)
                }
                Unit
            }
            15 -> {
                // The input is transformed by the payload dispatcher, and only the mapped result
                // is written.
                val mapped = (payload as LambdaDispatcher2).invoke(input)
                (owner as LiveValue).write(mapped)
                Unit
            }
            16 -> {
                val liveValue = owner as LiveValue
                val current = liveValue.read()
                val isFirst = payload as Ref.BooleanRef
                // The first call always writes. Later calls write only when the input differs from
                // the value read back. For example, a current "a" with input "a" is skipped, and a
                // current null with input null is also skipped after the first call.
                if (isFirst.element || current == null && input != null || current != null && current != input) {
                    isFirst.element = false
                    liveValue.write(input)
                }
                Unit
            }
            17 -> {
                val node = owner as TransitionNode
                @Suppress("UNCHECKED_CAST")
                val list = node.transitions as SnapshotStateList<TransitionNode?>
                val child = payload as TransitionNode?
                list.add(child)
                ContinuationHolder(5, node, child)
            }
            18 -> {
                val node = owner as TransitionNode
                // Nothing is added here; the holder, built with kind 6, just carries the node and
                // segment.
                ContinuationHolder(6, node, payload as TransitionSegment?)
            }
            19 -> {
                val node = owner as TransitionNode
                @Suppress("UNCHECKED_CAST")
                val list = node.animations as SnapshotStateList<ChildAnimation?>
                val animation = payload as ChildAnimation?
                list.add(animation)
                ContinuationHolder(7, node, animation)
            }
            20 -> {
                val callback = owner as SwitchingCallback
                val request = payload as TypefaceRequest
                val result = input as TypefaceResult
                // Under the callback's lock, a cacheable result is stored for its request. A
                // non-cacheable one removes any earlier entry for that request.
                synchronized(callback.lock as SyncLock) {
                    @Suppress("UNCHECKED_CAST")
                    if (result.isCacheable()) {
                        (callback.cache as CacheMap<TypefaceRequest, TypefaceResult>).put(request, result)
                    } else {
                        (callback.cache as CacheMap<TypefaceRequest, TypefaceResult>).remove(request)
                    }
                }
                Unit
            }
            21 -> {
                input as Long
                val state = owner as androidx.compose.foundation.gestures.u
                // The pending amount is read and reset before the callback runs. Each accumulated
                // value is therefore delivered once, and the Long argument is ignored.
                val pending: Float = state.e
                state.e = 0f
                @Suppress("UNCHECKED_CAST")
                (payload as (Float) -> Any?).invoke(pending)
                Unit
            }
            22 -> {
                val view = input as AppCompatTextView
                // With a click callback, the view gets a listener wrapping it. Without one, the
                // listener is removed and the view is made non-clickable.
                view.text = owner as CharSequence
                @Suppress("UNCHECKED_CAST")
                (payload as (() -> Unit)?)?.let {
                    view.setOnClickListener(DispatchClickListener(2, it))
                } ?: run {
                    view.setOnClickListener(null)
                    view.isClickable = false
                }
                Unit
            }
            23 -> {
                val builder = input as HeaderListBuilder
                // The owner's headers are appended before the payload's headers.
                builder.appendAll(owner as HeadersMap)
                builder.appendAll((payload as PayloadBase).headers())
                Unit
            }
            24 -> {
                val tracker = owner as ViewTracker
                val view = payload as View?
                tracker.attach(view)
                ContinuationHolder(8, tracker, view)
            }
            25 -> {
                // The Boolean argument is only type-checked. The ad info is built from the
                // payload's field and reported as a completed rewarded video.
                input as Boolean
                val ad: MolocoAd = createAdInfo((payload as com.moloco.sdk.internal.publisher.d).b)
                (owner as com.moloco.sdk.internal.publisher.e).onRewardedVideoCompleted(ad)
                Unit
            }
            26 -> {
                val event = input as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.d
                val flow = (owner as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.i).h
                // Three events emit k(null, true) on the flow. Five others call a method on the
                // payload. Events f and d are ignored, and any unlisted event throws
                // NoWhenBranchMatchedException.
                when {
                    event == com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.b.e -> flow.k(null, true)
                    event == com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.b.a -> flow.k(null, true)
                    event == com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.b.c -> flow.k(null, true)
                    event == com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.b.g ->
                        (payload as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.o).a(true)
                    event == com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.b.h ->
                        (payload as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.o).a()
                    event == com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.b.b ->
                        (payload as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.o).a(false)
                    event == com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.a.a ->
                        (payload as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.o).b()
                    event is com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.c ->
                        (payload as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.o).a(event.a)
                    event == com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.b.f -> Unit
                    event == com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.b.d -> Unit
                    else -> throw NoWhenBranchMatchedException()
                }
                Unit
            }
            27 -> {
                val url = input as String
                @Suppress("UNCHECKED_CAST")
                (owner as Function0<Unit>).invoke()
                (payload as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.inlineInstall.k?)?.a(url)
                Unit
            }
            28 -> {
                val coordinates = input as NodeCoordinates
                val previous = owner as com.moloco.sdk.xenoss.sdkdevkit.android.core.services.c
                // The button type is carried over unchanged into the updated record.
                val buttonType = previous.a
                // Position and size are converted from pixels to dp.
                val x = NavigationEvent.getX(coordinates.toWindowPosition(0L)).toInt() / Resources.getSystem().displayMetrics.density
                val y = NavigationEvent.getY(coordinates.toWindowPosition(0L)).toInt() / Resources.getSystem().displayMetrics.density
                val position = com.moloco.sdk.xenoss.sdkdevkit.android.core.services.f(x, y)
                // The packed size holds width in the high 32 bits and height in the low 32 bits.
                // For example, a width of 300 px at density 2 becomes 150.
                val height = (coordinates.packedSize() and 0xFFFFFFFFL).toInt() / Resources.getSystem().displayMetrics.density
                val width = (coordinates.packedSize() shr 32).toInt() / Resources.getSystem().displayMetrics.density
                val size = com.moloco.sdk.xenoss.sdkdevkit.android.core.services.g(width, height)
                val updated = com.moloco.sdk.xenoss.sdkdevkit.android.core.services.c(buttonType, position, size)
                // The callback fires only for a visible area, with both sides above zero, and only
                // when the record differs from the previous one.
                if (height > 0f && width > 0f && updated != previous) {
                    @Suppress("UNCHECKED_CAST")
                    (payload as (Any?) -> Any?).invoke(updated)
                }
                Unit
            }

            else -> {
                // Any kind outside 0 to 28 lands here and builds a View from the context and the
                // optional ad state.
                val context = input as Context
                val adState = payload as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.i?
                (owner as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.r).invoke(context, adState) as View
            }
        }
    }
}
