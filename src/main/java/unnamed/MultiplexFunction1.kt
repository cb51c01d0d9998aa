/*
 * Runs one of thirty branch bodies, chosen by caseIndex: cases 0 to 28, plus a fallback for every
 * other index. Each body casts the captured receiver and the argument p1 to the types that branch
 * needs. The branches cover collection and map helpers, JSON element encoding, Compose semantics,
 * layer and draw work, AI detector actions, one-time event posting, interstitial ads, plan
 * selection in several store screens, purchase filtering, dictionary sound playback, and a cached
 * border-drawing builder. Both receiver and caseIndex are fixed at construction, so the pair must
 * agree; if the receiver or argument type does not fit the branch, invoke throws
 * ClassCastException. Most branches return Unit, but some return a helper result, a new lambda
 * object, a cached draw result or false.
 */
package unnamed

import ai.fenribex.grammargpt.core.ads.freeusage.FreeUsageController
import ai.fenribex.grammargpt.core.ads.model.EventInterstitialAds
import ai.fenribex.grammargpt.core.directstore.base.BaseDirectStoreActivity
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreFrom
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.feature.aidetector.input.AiDetectorInputFragment
import ai.fenribex.grammargpt.feature.dictionary.DictionaryFragment
import ai.fenribex.grammargpt.feature.directstore.directstore91.india.DirectStore91AIndiaFullPlansActivity
import ai.fenribex.grammargpt.feature.directstore.directstoread10.DirectStoreAd10Activity
import ai.fenribex.grammargpt.feature.directstore.directstorecl10.DirectStoreCl10Activity
import ai.fenribex.grammargpt.feature.directstore.directstorecl20.DirectStoreCl20Activity
import ai.fenribex.grammargpt.feature.directstore.directstorehumanizer.DirectStoreHumanizerScreen
import ai.fenribex.grammargpt.feature.directstore.directstorereward20.DirectStoreReward20Activity
import ai.fenribex.grammargpt.feature.directstore.directstoretonelock10.DirectStoreToneLock10Activity
import android.app.Activity
import android.view.Window
import androidx.compose.foundation.text.Handle
import androidx.compose.foundation.text.selection.SelectionHandleAnchor
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import androidx.compose.ui.unit.LayoutDirection
import co.solvaza.library.objects.SkuInfo
import com.android.billingclient.api.Purchase
import kotlin.collections.AbstractCollection
import kotlin.collections.AbstractMap
import kotlin.jvm.internal.Ref
import kotlin.math.ceil
import kotlin.math.min
import kotlin.reflect.KFunction

/**
 * Runs one of several one-argument lambda bodies, chosen by [caseIndex],
 * against the captured [receiver].
 */
public class MultiplexFunction1(
    @JvmField val receiver: Any?,
    @JvmField val caseIndex: Int
) : Function1<Any?, Any?> {

    /**
     * Every cast here is unchecked against the real runtime types, so a wrong argument fails only
     * when its branch runs. The cast in case 5 to a function type is erased and checked only when
     * the call is made.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        // There is no range check on caseIndex. Any value outside 0 to 28, including negatives,
        // falls to the last branch, which treats the receiver as a DirectStoreToneLock10Activity.
        return when (caseIndex) {
            0 -> {
                // Returns whatever AbstractCollection.a yields, without changing it.
                AbstractCollection.a(receiver as AbstractCollection<*>, p1)
            }
            1 -> {
                val node = p1 as kotlinx.serialization.json.b
                val encoder = receiver as TaggedJsonEncoder
                // The node is stored under the last entry of encoder.tags, which must be a String.
                // This branch reads that tag but does not push or pop it.
                encoder.putElement(encoder.tags.last() as String, node)
                Unit
            }
            2 -> {
                AbstractMap.a(receiver as AbstractMap<*, *>, p1 as Map.Entry<*, *>)
            }
            3 -> {
                val scope = p1 as CallbackScope
                val node = receiver as CompositionLocalCallbackNode
                // Passes the callback both the scope and the current value of a composition local
                // read through the node, so the value is fresh on each call.
                node.callback.invoke(scope, ComposeUtils.currentValueOf(node, AndroidCompositionLocals_androidKt.b))
                Unit
            }
            4 -> {
                val action = p1 as AiDetectorAction
                // Only a CancelRequestAction triggers job cancellation. Every action, cancel or
                // not, is still forwarded to the view model at the end of this branch.
                val isCancel = action is CancelRequestAction
                val fragment = receiver as AiDetectorInputFragment
                if (isCancel) {
                    val registry = fragment.requestJobs
                    val id = (action as CancelRequestAction).id
                    // Removing the job before cancelling it means a second cancel with the same id
                    // finds nothing. In that case, or when the id was never registered, job is
                    // null and no cancel happens.
                    val job = registry.jobs.remove(id)
                    if (job != null) {
                        job.cancel(null)
                    }
                }
                fragment.viewModel().onAction(action)
                Unit
            }
            5 -> {
                val index = p1 as Int
                (receiver as KFunction<*> as (IndexChangedAction) -> Any?).invoke(IndexChangedAction(index))
                Unit
            }
            6 -> {
                val layerScope = p1 as LayerScope
                // The layer moves opposite to the offset value. For example, a value of 120 gives
                // translationY of -120f, which shifts the layer up by 120.
                layerScope.setTranslationY(-((receiver as TrackedEvent).payload as OffsetState).value().toFloat())
                Unit
            }
            7 -> {
                val semantics = p1 as SemanticsReceiver
                val key: androidx.compose.ui.semantics.g = SelectionSemantics.handlePositionKey
                val handle = Handle.Cursor
                // The cursor position is read at the moment semantics are built, so it reflects
                // the state at that time only.
                val position = (receiver as CursorPositionProvider).position()
                val anchor = SelectionHandleAnchor.Middle
                semantics.set(key, HandleInfo(handle, position, anchor, true))
                Unit
            }
            8 -> {
                val value = p1 as Boolean?
                val isFirst = receiver as Ref.BooleanRef
                // The BooleanRef works as a once-only flag. The first call clears it and then
                // posts INITIAL followed by a StatusChangedEvent, and later calls do nothing.
                // Because the flag is cleared before value!! runs, a null first value throws after
                // INITIAL is posted, and the status event is never sent.
                if (isFirst.element) {
                    isFirst.element = false
                    val bus = EventBus
                    bus.post(AppEvent.INITIAL)
                    bus.post(StatusChangedEvent(value!!))
                }
                Unit
            }
            9 -> {
                val activity = p1 as Activity
                // The activity must also implement AdsDisplayManagerAction. When it has no window,
                // a null decor view is passed to showInterstitial.
                val adsAction = activity as AdsDisplayManagerAction
                val window: Window? = activity.window
                adsAction.showInterstitial(
                    window?.decorView,
                    EventInterstitialAds.DIRECT_STORE,
                    (receiver as AdCallbackProvider).callback()
                )
                Unit
            }
            10 -> {
                val index = p1 as Int
                val screen = receiver as DirectStoreHumanizerScreen
                // getOrNull turns an out-of-range index into a no-op. For example, with three SKUs
                // an index of 5 returns Unit and leaves planSelected unchanged.
                val sku: SkuInfo? = screen.plans().skus.getOrNull(index)
                if (sku == null) {
                    Unit
                } else {
                    // planSelected is set only for a valid SKU, and before the view model callback
                    // runs. If onPlanSelected is null, the flag is still set.
                    screen.planSelected = true
                    val onPlanSelected = screen.viewModelLazy.value.onPlanSelected
                    if (onPlanSelected != null) {
                        onPlanSelected.invoke(index, sku)
                    }
                    Unit
                }
            }
            11 -> {
                p1 as EffectScope
                // p1 is cast only to check its type, and its value is unused. The branch returns a
                // new ReceiverLambda that wraps the receiver with selector 5.
                ReceiverLambda(receiver as androidx.compose.foundation.text.contextmenu.provider.a, 5)
            }
            12 -> {
                p1 as EffectScope
                // Same pattern as case 11, but with selector 7 and a different receiver type.
                ReceiverLambda(receiver as androidx.compose.material3.l, 7)
            }
            13 -> {
                val cacheScope = p1 as androidx.compose.ui.draw.c
                val node = receiver as BorderNode
                val borderWidth = node.borderWidth
                val result: CachedDrawResult
                // Border work proceeds only when cacheScope.d() times borderWidth is not negative
                // and the smaller dimension of the long from cacheScope.a.e() is above zero.
                // Otherwise the result is the IndexedLambda(18) at the end of this branch.
                if (cacheScope.d() * borderWidth >= 0.0f && SizeUtils.minDimension(cacheScope.a.e()) > 0.0f) {
                    // A zero border width still draws a one pixel hairline.
                    val widthPx: Float = if (DpUtils.dpEquals(node.borderWidth, 0.0f)) {
                        1.0f
                    } else {
                        // A nonzero width is scaled by cacheScope.d() and rounded up, so widths
                        // are always whole units.
                        ceil(cacheScope.d() * node.borderWidth)
                    }
                    val minDimension = SizeUtils.minDimension(cacheScope.a.e())
                    // The stroke is clamped to half the smaller dimension, rounded up. For
                    // example, a width of 10 on a 100 by 12 area gives min(10, 6) = 6, so
                    // halfStroke is 3 and topLeft packs (3, 3).
                    val strokeWidth = min(widthPx, ceil(minDimension / 2f))
                    val halfStroke = strokeWidth / 2f
                    // Offsets and sizes are two float bit patterns packed into one long.
                    val topLeft = (halfStroke.toRawBits().toLong() shl 32) or
                        (halfStroke.toRawBits().toLong() and 0xffffffffL)
                    // The long from cacheScope.a.e() holds the width as a float in its high 32
                    // bits and the height in its low 32 bits. With stroke 6 on 100 by 12, the
                    // inset size is 94 by 6.
                    val insetWidth = Float.fromBits((cacheScope.a.e() shr 32).toInt()) - strokeWidth
                    val insetHeight = Float.fromBits((cacheScope.a.e() and 0xffffffffL).toInt()) - strokeWidth
                    val borderSize = (insetWidth.toRawBits().toLong() shl 32) or
                        (insetHeight.toRawBits().toLong() and 0xffffffffL)
                    val doubleStroke = strokeWidth * 2f
                    // fillsShape is true only when twice the stroke exceeds the smaller dimension.
                    // For example, a smaller dimension of 11 clamps the stroke to 6, and 12 > 11
                    // makes the border fill the shape; a dimension of 12 gives 12 > 12, which is
                    // false.
                    val fillsShape = doubleStroke > SizeUtils.minDimension(cacheScope.a.e())
                    val outline = node.shape.createOutline(cacheScope.a.e(), cacheScope.a.layoutDirection, cacheScope)
                    // Three outline kinds are handled: path, rounded and rectangle. Any other kind
                    // reaches the NoWhenBranchMatchedException below.
                    if (outline is PathOutline) {
                        val brush = node.brush
                        if (fillsShape) {
                            // When the border fills the shape, the outline path itself is drawn
                            // with the brush, and no bitmap or cached path is used.
                            result = cacheScope.b(PairLambda(10, outline, brush))
                        } else {
                            val configType: Int
                            val colorFilter: TintColorFilter?
                            if (brush is SolidColorFill) {
                                val tint = ColorUtils.withAlpha(brush.color, 1.0f)
                                colorFilter = TintColorFilter(tint, 5)
                                configType = 1
                            } else {
                                configType = 0
                                colorFilter = null
                            }
                            val bounds = outline.path.bounds()
                            if (node.borderCache == null) {
                                node.borderCache = BorderCache()
                            }
                            // The border cache on the node is created lazily and reused across
                            // calls, so its path, bitmap, canvas and drawer outlive a single draw.
                            val cache = node.borderCache!!
                            var borderPath = cache.borderPath
                            if (borderPath == null) {
                                borderPath = PathFactory.create()
                                cache.borderPath = borderPath
                            }
                            // The cached path is reset before each rebuild, so shapes from earlier
                            // sizes do not pile up. It is filled with the outline's bounds and
                            // then combined with the outline path through op code 0.
                            borderPath.reset()
                            GraphicsPath.addRect(borderPath, bounds)
                            borderPath.op(borderPath, outline.path, 0)
                            val bitmapRef = Ref.ObjectRef<ImageBitmapHolder>()
                            val right = bounds.right
                            val left = bounds.left
                            // The bitmap size is rounded up and packed with the width in the high
                            // bits and the height in the low bits. For example, bounds from left
                            // 2.5 to right 12 give a width of ceil(9.5) = 10.
                            val bitmapWidth = ceil(right - left).toInt()
                            val bottom = bounds.bottom
                            val top = bounds.top
                            val bitmapSize = (ceil(bottom - top).toInt().toLong() and 0xffffffffL) or
                                (bitmapWidth.toLong() shl 32)
                            val drawCache = node.borderCache!!
                            val cachedBitmap = drawCache.imageBitmap
                            val cachedCanvas = drawCache.canvas
                            val currentConfig: ImageConfig? =
                                if (cachedBitmap != null) ImageConfig(cachedBitmap.config()) else null
                            val configMatches: Boolean
                            // With no cached bitmap, currentConfig is null and the second lookup
                            // is also null, so configMatches is false. A cached config of 0 always
                            // matches; any other value matches only if it equals configType. For
                            // example, a cached 1 with a requested 0 forces a new bitmap.
                            if (currentConfig == null || currentConfig.value != 0) {
                                val config: ImageConfig? =
                                    if (cachedBitmap != null) ImageConfig(cachedBitmap.config()) else null
                                configMatches = !(config == null || configType != config.value)
                            } else {
                                configMatches = true
                            }
                            // Reuse the cached bitmap only if it is large enough and of a suitable config.
                            val imageBitmap: ImageBitmapHolder
                            val canvas: BitmapCanvas
                            // Reuse needs both a cached bitmap and a cached canvas, a width and
                            // height from cacheScope.a.e() no larger than the bitmap's, and a
                            // matching config. Note that this compares the scope size, not the
                            // bounds size.
                            if (cachedBitmap != null && cachedCanvas != null &&
                                !(Float.fromBits((cacheScope.a.e() shr 32).toInt()) > cachedBitmap.bitmap.width) &&
                                !(Float.fromBits((cacheScope.a.e() and 0xffffffffL).toInt()) > cachedBitmap.bitmap.height) &&
                                configMatches
                            ) {
                                imageBitmap = cachedBitmap
                                canvas = cachedCanvas
                            } else {
                                // A fresh bitmap and its canvas are stored in the cache, so the
                                // next call with the same or smaller size can reuse them.
                                imageBitmap = ImageBitmaps.create(
                                    (bitmapSize shr 32).toInt(),
                                    (bitmapSize and 0xffffffffL).toInt(),
                                    configType
                                )
                                drawCache.imageBitmap = imageBitmap
                                canvas = CanvasFactory.forBitmap(imageBitmap)
                                drawCache.canvas = canvas
                            }
                            var drawer = drawCache.canvasDrawer
                            if (drawer == null) {
                                drawer = CanvasDrawer()
                                drawCache.canvasDrawer = drawer
                            }
                            val drawSize = SizeConversions.toSize(bitmapSize)
                            val layoutDirection: LayoutDirection = cacheScope.a.layoutDirection
                            val params = drawer.drawParams
                            // The drawer's shared params are saved here and restored after
                            // drawing, so the drawer does not stay pointed at this bitmap canvas,
                            // size or density once the branch ends.
                            val previousDensity = params.density
                            val previousLayoutDirection = params.layoutDirection
                            val previousCanvas = params.canvas
                            val previousSize = params.size
                            params.density = cacheScope
                            params.layoutDirection = layoutDirection
                            params.canvas = canvas
                            params.size = drawSize
                            canvas.save()
                            // The whole draw size is first filled with ColorUtils.BLACK, before
                            // the border is drawn on top.
                            DrawingScope.drawRect(drawer, ColorUtils.BLACK, 0L, drawSize, 0.0f, null, null, 58)
                            // Translating by minus the bounds origin maps the bounds' top-left
                            // corner to bitmap pixel (0, 0). For example, left 2.5 and top 4 give
                            // translate(-2.5, -4). The finally block undoes this even if drawing
                            // throws.
                            val translateX = -left
                            val translateY = -top
                            val drawContext = drawer.drawContext
                            (drawContext.transform as DrawTransform).translate(translateX, translateY)
                            try {
                                val outlinePath = outline.path
                                // The outline is stroked at twice strokeWidth. A stroke is centred
                                // on its path, so the part inside the outline is strokeWidth wide.
                                val stroke = StrokeStyle(doubleStroke, 0.0f, 0, 0, null, 30)
                                val scope: DrawingScope = drawer
                                DrawingScope.drawPath(scope, outlinePath, brush, 0.0f, stroke, 52)
                                val scopeWidth = Float.fromBits((scope.size() shr 32).toInt())
                                // Each axis is scaled by (size + 1) / size around the centre. For
                                // example, a width of 10 scales by 1.1. The border path is then
                                // drawn filled under that scale, and the canvas and size are
                                // restored in the inner finally block.
                                val scaleX = (scopeWidth + 1f) / Float.fromBits((scope.size() shr 32).toInt())
                                val scaleY = (Float.fromBits((scope.size() and 0xffffffffL).toInt()) + 1f) /
                                    Float.fromBits((scope.size() and 0xffffffffL).toInt())
                                val pivot = scope.center()
                                val savedSize = drawContext.currentSize()
                                drawContext.currentCanvas().save()
                                try {
                                    (drawContext.transform as DrawTransform).scale(scaleX, scaleY, pivot)
                                    DrawingScope.drawPath(scope, borderPath, brush, 0.0f, null, 28)
                                } finally {
                                    drawContext.currentCanvas().restore()
                                    drawContext.setCurrentSize(savedSize)
                                }
                            } finally {
                                (drawContext.transform as DrawTransform).translate(-translateX, -translateY)
                            }
                            canvas.restore()
                            params.density = previousDensity
                            params.layoutDirection = previousLayoutDirection
                            params.canvas = previousCanvas
                            params.size = previousSize
                            // The bitmap is prepared only after all drawing into it has finished
                            // and the canvas and params are restored.
                            imageBitmap.bitmap.prepareToDraw()
                            bitmapRef.element = imageBitmap
                            // The ObjectRef carries the finished bitmap into BitmapBorderDraw,
                            // together with the bounds, the packed size and the optional tint
                            // filter.
                            result = cacheScope.b(BitmapBorderDraw(bounds, bitmapRef, bitmapSize, colorFilter))
                        }
                    } else if (outline is RoundedOutline) {
                        val brush = node.brush
                        // A simple rounded rectangle is stroked directly, using only its top-left
                        // corner radius and the topLeft and borderSize values packed above. No
                        // path or bitmap cache is involved.
                        val isSimple = ComposeUtils.isSimpleRoundRect(outline.roundRect)
                        val roundRect = outline.roundRect
                        if (isSimple) {
                            val stroke = StrokeStyle(strokeWidth, 0.0f, 0, 0, null, 30)
                            val cornerRadius = roundRect.topLeftRadius
                            result = cacheScope.b(
                                RoundRectBorderDraw(
                                    fillsShape, brush, cornerRadius, halfStroke,
                                    strokeWidth, topLeft, borderSize, stroke
                                )
                            )
                        } else {
                            // Other rounded rectangles rebuild the cached border path from the
                            // full rounded rectangle.
                            if (node.borderCache == null) {
                                node.borderCache = BorderCache()
                            }
                            val cache = node.borderCache!!
                            var borderPath = cache.borderPath
                            if (borderPath == null) {
                                borderPath = PathFactory.create()
                                cache.borderPath = borderPath
                            }
                            borderPath.reset()
                            GraphicsPath.addRoundRect(borderPath, roundRect)
                            if (!fillsShape) {
                                // Cut out the inner rounded rectangle so only the border ring remains.
                                val innerPath = PathFactory.create()
                                // The inner rectangle spans from strokeWidth to size minus
                                // strokeWidth. For example, a width of 100 with a stroke of 6
                                // gives 6 to 94. Each corner radius is passed through
                                // CornerRadii.shrink with the same stroke.
                                val innerRight = roundRect.width() - strokeWidth
                                val innerBottom = roundRect.height() - strokeWidth
                                val topLeftRadius = CornerRadii.shrink(roundRect.topLeftRadius, strokeWidth)
                                val topRightRadius = CornerRadii.shrink(roundRect.topRightRadius, strokeWidth)
                                val bottomLeftRadius = CornerRadii.shrink(roundRect.bottomLeftRadius, strokeWidth)
                                val bottomRightRadius = CornerRadii.shrink(roundRect.bottomRightRadius, strokeWidth)
                                GraphicsPath.addRoundRect(
                                    innerPath,
                                    RoundedRectangle(
                                        strokeWidth, strokeWidth, innerRight, innerBottom,
                                        topLeftRadius, topRightRadius, bottomRightRadius, bottomLeftRadius
                                    )
                                )
                                borderPath.op(borderPath, innerPath, 0)
                            }
                            // The resulting path is the full shape when fillsShape is true, and
                            // only the ring otherwise.
                            result = cacheScope.b(PairLambda(9, borderPath, brush))
                        }
                    } else {
                        if (outline !is RectOutline) {
                            throw NoWhenBranchMatchedException()
                        }
                        val brush = node.brush
                        // A filled rectangle covers the whole size from the origin. A stroked one
                        // starts at (halfStroke, halfStroke) and uses the inset borderSize, so the
                        // stroke stays inside the bounds.
                        val rectTopLeft = if (fillsShape) 0L else topLeft
                        val rectSize = if (fillsShape) cacheScope.a.e() else borderSize
                        val style: DrawingStyle =
                            if (fillsShape) FillStyle.DEFAULT else StrokeStyle(strokeWidth, 0.0f, 0, 0, null, 30)
                        result = cacheScope.b(RectBorderDraw(brush, rectTopLeft, rectSize, style))
                    }
                } else {
                    // This result is used when the size or width guard at the start of this branch
                    // fails.
                    result = cacheScope.b(IndexedLambda(18))
                }
                result
            }
            14 -> {
                val index = p1 as Int
                // Returns a new IndexedValueLambda that captures the receiver and the index.
                // Nothing is called here.
                IndexedValueLambda(receiver as io.ktor.http.cio.b, index)
            }
            15 -> {
                val treeNode = p1 as SemanticsTreeNode
                val parent = treeNode as ParentSemanticsNode
                // The three steps run in order: field b is set, parent.a is invoked with the
                // receiver, then E() is called on the required layout node. The branch always
                // returns false.
                parent.b = true
                parent.a.invoke(receiver as SemanticsReceiver)
                NodeUtils.requireLayoutNode(parent).E()
                false
            }
            16 -> {
                // A null list throws NullPointerException. Purchases that PurchaseUtils.shouldSkip
                // flags are dropped. For example, three purchases with two skipped leave one, so
                // hasPurchases is true.
                val purchases = (p1 as List<Purchase>?)!!
                val remaining = ArrayList<Purchase>()
                for (purchase in purchases) {
                    if (!PurchaseUtils.shouldSkip(purchase)) {
                        remaining.add(purchase)
                    }
                }
                val hasPurchases = !remaining.isEmpty()
                val screen = receiver as BaseDirectStoreActivity
                screen.setHasPurchases(hasPurchases)
                // activePurchases is assigned before refreshPurchaseState runs, so the refresh
                // sees the filtered list. Premium state is updated last, from the same list.
                screen.activePurchases = remaining
                screen.refreshPurchaseState()
                screen.updatePremiumState(!remaining.isEmpty())
                Unit
            }
            17 -> {
                val builder = p1 as SerialDescriptorBuilder
                // Replaces any annotations on the builder with an empty list.
                builder.annotations = emptyList()
                Unit
            }
            18 -> {
                p1 as Boolean?
                (receiver as FreeUsageController).refreshState()
                Unit
            }
            19 -> {
                p1 as Throwable?
                (receiver as io.ktor.client.plugins.sse.b).e()
                Unit
            }
            20 -> {
                val config = p1 as PluginInstallScope
                (receiver as com.moloco.sdk.internal.http.a).invoke(config)
                Unit
            }
            21 -> {
                p1 as Throwable?
                (receiver as CompletionListener).onCompleted()
                Unit
            }
            22 -> {
                val item = p1 as PronunciationItem
                val endpoint = Endpoint.DICTIONARY
                // The tap is logged before the limit check, so it is counted even when playback is
                // blocked.
                val params = AnalyticsParams.forEndpoint(endpoint, "type")
                AnalyticsLogger.logEvent(TrackedEvent("result_tap_sound", params))
                val audioUrl = item.audioUrl
                val fragment = receiver as DictionaryFragment
                // Users without premium access who have reached the feature limit are sent to the
                // direct store, and the branch returns early without playing. Premium users skip
                // the limit check entirely.
                if (!fragment.hasPremiumAccess()) {
                    if (FeatureLimits.isLimitReached()) {
                        fragment.openDirectStore(DirectStoreFrom.FEATURE_LIMIT)
                        return Unit
                    }
                }
                // A null or empty audio URL plays nothing. onSoundPlayed runs only after playSound
                // has been called.
                if (audioUrl != null && audioUrl.length != 0) {
                    fragment.playSound(audioUrl.toString())
                    fragment.onSoundPlayed()
                }
                Unit
            }
            23 -> {
                val index = p1 as Int
                (receiver as DirectStore91AIndiaFullPlansActivity).selectPlan(index)
                Unit
            }
            24 -> {
                val index = p1 as Int
                (receiver as DirectStoreAd10Activity).planSelector.setSelectedIndex(index)
                Unit
            }
            25 -> {
                val index = p1 as Int
                val activity = receiver as DirectStoreCl10Activity
                // This screen's plans() is indexed directly rather than through skus. Unlike case
                // 10, it does not set a planSelected flag.
                val sku: SkuInfo? = activity.plans().getOrNull(index)
                if (sku == null) {
                    Unit
                } else {
                    val onPlanSelected = activity.viewModelLazy.value.onPlanSelected
                    if (onPlanSelected != null) {
                        onPlanSelected.invoke(index, sku)
                    }
                    Unit
                }
            }
            26 -> {
                val index = p1 as Int
                (receiver as DirectStoreCl20Activity).planSelector.setSelectedIndex(index)
                Unit
            }
            27 -> {
                val drawScope = p1 as androidx.compose.ui.node.i
                drawScope.a()
                // drawScope.a() runs before the image is drawn. The image is drawn at offset 0
                // with the receiver as the source.
                DrawingScope.drawImage(drawScope, receiver as DrawableImage, 0L, 0L, 0.0f, null, 9, 62)
                Unit
            }
            28 -> {
                val index = p1 as Int
                val activity = receiver as DirectStoreReward20Activity
                // Follows case 25: an out-of-range index is a no-op, and a valid SKU reaches
                // onPlanSelected only when that callback is set.
                val sku: SkuInfo? = activity.plans().skus.getOrNull(index)
                if (sku == null) {
                    Unit
                } else {
                    val onPlanSelected = activity.viewModelLazy.value.onPlanSelected
                    if (onPlanSelected != null) {
                        onPlanSelected.invoke(index, sku)
                    }
                    Unit
                }
            }
            else -> {
                // This fallback handles index 29 and every other unmatched value, with the same
                // plan-selection steps as case 28.
                val index = p1 as Int
                val activity = receiver as DirectStoreToneLock10Activity
                val sku: SkuInfo? = activity.plans().skus.getOrNull(index)
                if (sku == null) {
                    Unit
                } else {
                    val onPlanSelected = activity.viewModelLazy.value.onPlanSelected
                    if (onPlanSelected != null) {
                        onPlanSelected.invoke(index, sku)
                    }
                    Unit
                }
            }
        }
    }
}
