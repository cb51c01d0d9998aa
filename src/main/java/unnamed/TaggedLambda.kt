/*
 * Bundles many unrelated actions into one function object, and an integer tag chooses which action
 * runs: showing ads, forwarding ad SDK callbacks, drawing text highlights, building a text context
 * menu, placing layout pieces, handling editor key commands, looking up HTTP headers, filling in a
 * completion prompt and adding an ad request header. The constructors fix three captured values
 * and the tag. invoke() casts those values and its own argument p1 to the types that the chosen
 * branch expects. Instances share no state beyond the objects they capture, but case 22 builds a
 * fresh TaggedLambda with tag 17 for each call, so branches can nest. A caller must pair each tag
 * with arguments of the matching types, or the casts in invoke() throw ClassCastException.
 */
package unnamed

import ai.fenribex.grammargpt.MainActivity
import ai.fenribex.grammargpt.MainApplication
import ai.fenribex.grammargpt.data.dto.completion.CompletionParam
import ai.fenribex.grammargpt.domain.model.paraphrase.dialect.ParaphraseDialect
import android.content.Context
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.TextUtils
import android.view.Window
import android.view.WindowManager
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.text.Handle
import androidx.compose.foundation.text.KeyCommand
import androidx.compose.foundation.text.input.internal.selection.TextToolbarState
import androidx.lifecycle.Lifecycle
import co.solvaza.library.managers.MultiAdsManager
import co.solvaza.library.views.base.BaseActivity
import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiNative
import com.moloco.sdk.publisher.MediationInfo
import java.util.Locale
import kotlin.jvm.internal.Ref

/**
 * A single [Function1] whose behaviour is selected by [caseIndex]; the three
 * captured arguments are interpreted differently by each case.
 */
@Suppress("UNCHECKED_CAST")
class TaggedLambda(
    @JvmField val firstArg: Any?,
    @JvmField val secondArg: Any?,
    @JvmField val thirdArg: Any?,
    @JvmField val caseIndex: Int,
) : Function1<Any?, Any?> {

    /**
     * Stores state, first and second as firstArg, secondArg and thirdArg and selects case 13,
     * which places the entries of the two lists in that order; the flag parameter is not stored.
     */
    constructor(state: ValueState?, first: ArrayList<*>?, second: List<*>?, flag: Boolean) :
        this(state, first, second, 13)

    /**
     * Selects case 11: firstArg is the payload whose headers are read, secondArg is the User-Agent
     * fallback function and thirdArg is the fallback for every other header key.
     */
    constructor(body: PayloadBase?, userAgent: Function1<*, *>?, values: Function1<*, *>?) :
        this(body, userAgent, values, 11)

    /**
     * Selects case 5 and stores scrollable, scope and target in that order; case 5 reads secondArg
     * as the scope and thirdArg as the target.
     */
    constructor(
        scrollable: androidx.compose.foundation.gestures.b?,
        scrollableState: androidx.compose.foundation.gestures.u?,
        scope: AnimationScope?,
        target: ScrollTarget?,
    ) : this(scrollable, scope, target, 5)

    /**
     * Tag 23 matches no explicit branch, so invoke() handles it in the final else branch, which
     * reads secondArg as MediationInfo and thirdArg as the app info.
     */
    constructor(
        initializer: com.moloco.sdk.internal.services.init.d?,
        service: com.moloco.sdk.internal.services.w?,
        mediationInfo: MediationInfo?,
        appInfo: com.moloco.sdk.internal.services.q?,
    ) : this(service, mediationInfo, appInfo, 23)

    /**
     * Swaps the last two values so that placement becomes secondArg and the activity becomes
     * thirdArg, the slots that cases 1 and 2 read them from.
     */
    constructor(owner: Any?, view: BaseActivity?, placement: String?, caseIndex: Int) :
        this(owner, placement, view, caseIndex)

    /**
     * Moves text into secondArg and first into firstArg, so the text ends up in the middle slot
     * whatever the tag.
     */
    constructor(text: String?, first: Any?, third: Any?, caseIndex: Int) :
        this(first, text, third, caseIndex)

    /**
     * The return type depends on the branch: a Boolean in cases 1 and 2, a new object in cases 4,
     * 10, 14, 15 and 17, a String in case 11, whatever the forwarded call returns in cases 0 and
     * 12, and Unit elsewhere.
     */
    override fun invoke(p1: Any?): Any? {
        return when (caseIndex) {
            0 -> {
                // Passes the three captured values and p1, cast to Throwable, straight to the
                // static call and returns its result unchanged.
                com.inmobi.media.Aa.a(
                    firstArg as com.inmobi.media.Aa?,
                    secondArg as String?,
                    thirdArg as CancellableSink?,
                    p1 as Throwable?
                )
            }

            1 -> {
                // Because of the constructor swap, firstArg holds the manager, secondArg the
                // placement and thirdArg the activity.
                val manager = firstArg as MultiAdsManager?
                val activity = thirdArg as BaseActivity?
                val placement = secondArg as String?
                val pair = p1 as Pair<*, *>?
                var shown = false
                // Any exception while preparing or showing the ad is swallowed and shown stays
                // false, so the caller only sees that nothing was shown.
                try {
                    val preloader = AdsPreloader(16)
                    // The second element of adFlag is turned into text and lowercased with
                    // Locale.ROOT, so "TRUE" and "True" both match "true" whatever the device
                    // locale; any other text passes false.
                    val flag = RemoteConfigDefaults.adFlag.second.toString().lowercase(Locale.ROOT)
                    // The Boolean result of tryShowAd becomes the result of this branch.
                    shown = MultiAdsManager.tryShowAd(
                        manager,
                        activity,
                        placement,
                        preloader,
                        TextUtils.equals(flag, "true"),
                        pair
                    )
                } catch (e: Exception) {
                }
                shown
            }

            2 -> {
                val application = firstArg as MainApplication?
                val activity = thirdArg as MainActivity?
                val placement = secondArg as String?
                var shown = false
                try {
                    // If application is null, the !! throws a NullPointerException, which the
                    // catch below handles, so the branch returns false.
                    MultiAdsManager.showAd(
                        application!!.multiAdsManager(),
                        activity,
                        placement,
                        emptyMap<String, String>(),
                        LambdaDispatcher2(12),
                        ConstantFunction(9)
                    )
                    // Set once showAd returns without throwing, whatever the ad itself did.
                    shown = true
                } catch (e: Exception) {
                }
                shown
            }

            3 -> {
                val receiver = p1 as SemanticsScopeImpl
                // firstArg and thirdArg go into the action object built by g, and secondArg
                // becomes the label of the LabeledAction.
                val dismissAction = androidx.compose.material3.internal.g(
                    firstArg as LaunchScope?,
                    thirdArg as androidx.compose.material3.l?
                )
                // Stores the labeled action on the semantics receiver under the property constant
                // a.c.
                receiver.set(
                    androidx.compose.ui.semantics.a.c,
                    LabeledAction(secondArg as String?, dismissAction)
                )
                Unit
            }

            4 -> {
                val scope = p1 as EffectScope
                // Looks the service up by the name "window"; the safe cast below yields null if
                // the result is not a WindowManager, and the calls on the manager are then
                // skipped.
                val systemService = (firstArg as Context).getSystemService("window")
                val manager = systemService as? WindowManager
                val window = secondArg as Window?
                val listener = BlurListener(window, 1)
                // runCatching catches any Throwable from the registration, so a missing or failing
                // blur-listener API does not end the effect setup.
                runCatching {
                    manager?.addCrossWindowBlurEnabledListener(listener)
                }
                // The returned object receives the scope, the window, the manager, the same
                // listener instance that was registered and thirdArg as a Drawable.
                BlurDisposer(scope, window, manager, listener, thirdArg as Drawable?)
            }

            5 -> {
                val scrollDelta = p1 as Float
                val scrollable = firstArg as androidx.compose.foundation.gestures.b
                // The sign depends only on scrollable.c: with c false and p1 = 10, delta is -10.
                val direction = if (scrollable.c) 1.0f else -1.0f
                val delta = direction * scrollDelta
                val logic = scrollable.b
                val offset = logic.e(logic.h(delta))
                val target = (thirdArg as ScrollTarget).logic
                // Multiplying by direction again turns the result back into the sign of p1, so the
                // comparison below uses the caller's sign convention.
                val consumed = logic.g(logic.e(target.c(target.k, offset, 1))) * direction
                // Compares magnitudes only; for example consumed 4 against a requested 10 triggers
                // the call, while consumed -10 against a requested 10 does not.
                if (Math.abs(consumed) < Math.abs(scrollDelta)) {
                    // Passes secondArg and a message holding both values; when the scroll is fully
                    // consumed nothing is called.
                    kotlinx.coroutines.a.d(
                        secondArg as AnimationScope?,
                        "Scroll animation cancelled because scroll was not consumed (" + consumed + " < " + scrollDelta + ")",
                        null
                    )
                }
                Unit
            }

            6 -> {
                val h = p1 as DrawingScope
                val repository = firstArg as Repository
                // With no layout result nothing is drawn, not even the text, because every drawing
                // step sits inside this check.
                val selectionState = repository.layoutResult()
                if (selectionState != null) {
                    val canvas = h.context().canvas()
                    // Both ranges are packed into a single Long, and Flags unpacks their start,
                    // end and collapsed state.
                    val selection = ((repository.selectionRange as MutableValueState).value as Flags).packed
                    val highlight = ((repository.highlightRange as MutableValueState).value as Flags).packed
                    val selectionColor = repository.selectionColor
                    val collapsed = Flags.isCollapsed(selection)
                    val tracker = thirdArg as OffsetTracker
                    val layout = selectionState.result
                    val paint = repository.highlightPaint
                    // Only one range is drawn, in priority order: the selection if it is not
                    // collapsed, otherwise the highlight, otherwise the EditorValue selection from
                    // secondArg.
                    if (!collapsed) {
                        paint.applyColor(selectionColor)
                        val start = Flags.start(selection)
                        // Each endpoint is passed to tracker.validate before the path for the
                        // range is built.
                        tracker.validate(start)
                        val end = Flags.end(selection)
                        tracker.validate(end)
                        // An empty range (start == end) draws no path.
                        if (start != end) {
                            canvas.drawPath(layout.pathForRange(start, end), paint)
                        }
                    } else if (!Flags.isCollapsed(highlight)) {
                        val textColor = layout.input.style.color()
                        var colorHolder: LongHolder? = LongHolder(textColor)
                        // 16L is the sentinel for "no color"
                        if (textColor == 16L) {
                            colorHolder = null
                        }
                        val color = if (colorHolder != null) colorHolder.value else LongHolder.defaultColor
                        // The highlight uses the text color at one fifth of its alpha; for example
                        // alpha 1.0 becomes 0.2, and alpha 0.5 becomes 0.1.
                        paint.applyColor(LongHolder.withAlpha(color, LongHolder.alpha(color) * 0.2f))
                        val start = Flags.start(highlight)
                        tracker.validate(start)
                        val end = Flags.end(highlight)
                        tracker.validate(end)
                        if (start != end) {
                            canvas.drawPath(layout.pathForRange(start, end), paint)
                        }
                    } else {
                        // Reached only when both the selection and the highlight are collapsed, so
                        // the editor's own selection is the last option tried.
                        val value = secondArg as EditorValue
                        if (!Flags.isCollapsed(value.selection)) {
                            paint.applyColor(selectionColor)
                            val range = value.selection
                            val start = Flags.start(range)
                            tracker.validate(start)
                            val end = Flags.end(range)
                            tracker.validate(end)
                            if (start != end) {
                                canvas.drawPath(layout.pathForRange(start, end), paint)
                            }
                        }
                    }
                    // Text is painted after the highlight path, so the glyphs sit on top of the
                    // colored background.
                    TextPainting.paint(canvas, layout)
                }
                Unit
            }

            7 -> {
                val builder = p1 as SelectionMenuSink
                // Walks the components by index in list order, so menu items appear in the same
                // order as the components.
                val menuDataList = (firstArg as ContextMenuContent).components
                var i = 0
                val count: Int = menuDataList.size
                while (i < count) {
                    val textContextMenuData = menuDataList[i]
                    if (textContextMenuData is TextMenuItem) {
                        val menuItem = textContextMenuData
                        val label = DispatchingLambda(menuItem, 6)
                        // An iconResId of 0 means the item gets no icon composable.
                        val icon = if (menuItem.iconResId == 0) null else androidx.compose.runtime.internal.a(
                            -1930700965,
                            MenuIconContent(menuItem, 0),
                            true
                        )
                        // thirdArg is passed to the click action together with the item; it is not
                        // checked for null here.
                        val owner = thirdArg as ResourceHandle2?
                        SelectionMenuSink.addItem(builder, label, icon, MenuClickAction(15, menuItem, owner), 6)
                    } else if (textContextMenuData is ClassificationMenuItem) {
                        // Classification items are added only on API 28 and above and only when
                        // secondArg holds a non-null Context; otherwise they are left out without
                        // notice.
                        if (Build.VERSION.SDK_INT >= 28) {
                            val menuItem = textContextMenuData
                            val context = secondArg as Context?
                            if (context != null) {
                                val actionIndex = menuItem.actionIndex
                                val classification = menuItem.classification
                                // A negative actionIndex adds one item for the whole
                                // classification; otherwise the item is built from
                                // classification.actions[actionIndex], and an index past the end
                                // throws.
                                if (actionIndex < 0) {
                                    SelectionMenuSink.addItem(
                                        builder,
                                        ClassificationLabel(classification, 10),
                                        classification.icon?.let {
                                            androidx.compose.runtime.internal.a(
                                                -1123224187,
                                                MenuIconContent(it, 2),
                                                true
                                            )
                                        },
                                        TaskRunner2(4, context, classification),
                                        6
                                    )
                                } else {
                                    val action = classification.actions[actionIndex]
                                    // The action at index 0 always gets an icon; any other action
                                    // gets one only when shouldShowIcon() returns true.
                                    val isDefault = actionIndex == 0
                                    val label = ClassificationLabel(action, 11)
                                    val icon = if (!isDefault && !action.shouldShowIcon()) null else androidx.compose.runtime.internal.a(
                                        -1261173016,
                                        MenuIconContent(action, 3),
                                        true
                                    )
                                    SelectionMenuSink.addItem(builder, label, icon, RemoteActionClick(action, 20), 6)
                                }
                            }
                        }
                    } else if (textContextMenuData is MenuSeparator) {
                        // Separators add the shared divider object directly and skip addItem;
                        // components of any other type are ignored.
                        builder.items.add(MenuSeparators.divider)
                    }
                    i++
                }
                Unit
            }

            8 -> {
                val dialect = firstArg as ParaphraseDialect?
                val rect = secondArg as Rect
                val paint = thirdArg as Paint?
                val h = p1 as DrawingScope
                // The center is a packed Long whose high 32 bits hold x and whose low 32 bits hold
                // y, each stored as Float bits; the drawText call below unpacks it the same way.
                val center = h.center()
                val drawContext = h.context()
                val size = drawContext.size()
                // The canvas is saved before the rotation, and the finally block restores the
                // drawing state even if drawText throws, so the -10 rotation does not affect later
                // drawing.
                drawContext.canvas().save()
                try {
                    (drawContext.transform as RotationTransform).rotate(center, -10.0f)
                    // Subtracting the exact center of rect from the drawing center moves the text
                    // origin so that the center of rect lands on the center of the drawing area.
                    CanvasBridge.nativeCanvas(h.context().canvas()).drawText(
                        ParaphraseDialects.label(dialect),
                        Float.fromBits((h.center() shr 32).toInt()) - rect.exactCenterX(),
                        Float.fromBits((h.center() and 0xffffffffL).toInt()) - rect.exactCenterY(),
                        paint
                    )
                } finally {
                    DrawStateRestorer.restore(drawContext, size)
                }
                Unit
            }

            9 -> {
                val graphicsContext = p1 as CanvasDrawer
                // In lookahead the offset is the anchor position of the target value; otherwise it
                // is the current offset, which may be mid-animation.
                val lookahead = (firstArg as LayoutNodeState).isLookahead()
                val node = secondArg as AnchoredOffsetNode
                val layoutDistance =
                    if (lookahead) node.state.anchors().positionOf(node.state.targetValue.value) else node.state.currentOffset()
                val orientation = node.orientation
                // Horizontal nodes move only along x and Vertical nodes only along y; for example
                // Vertical with offset 42.6 places the piece at x = 0 and y =
                // Rounding.round(42.6).
                val dxNormal = if (orientation == Orientation.Horizontal) layoutDistance else 0.0f
                val dyNormal = if (orientation != Orientation.Vertical) 0.0f else layoutDistance
                // placing is true only for the single place call and is reset right after it.
                graphicsContext.placing = true
                val x = Rounding.round(dxNormal)
                val y = Rounding.round(dyNormal)
                graphicsContext.place(thirdArg as LayoutPiece, x, y, 0.0f)
                graphicsContext.placing = false
                Unit
            }

            10 -> {
                val config = p1 as EndpointConfig?
                val template = config?.promptTemplate() ?: ""
                // Placeholders are replaced in a fixed order (receiver, then tone, then content),
                // so a receiver value that itself contains "tone_input" is rewritten by the next
                // step.
                val withReceiver = template.replace("receiver_input", secondArg as String? ?: "")
                val withTone = withReceiver.replace("tone_input", firstArg as String? ?: "")
                // Example: the template "Reply to receiver_input in a tone_input tone:
                // content_input" with secondArg "team", firstArg "formal" and thirdArg "Hi"
                // becomes "Reply to team in a formal tone: Hi".
                val prompt = withTone.replace("content_input", thirdArg as String? ?: "")
                val model = config?.model() ?: ""
                CompletionRequests.create(CompletionParam(model, prompt))
            }

            11 -> {
                val key = p1 as String
                val payloadBase = firstArg as PayloadBase
                // The keys are compared with case-sensitive equals, so "content-length" falls
                // through to the general header lookup instead of this branch.
                if (key == "Content-Length") {
                    // A missing length or content type yields an empty string rather than null.
                    payloadBase.contentLength()?.toString() ?: ""
                } else if (key == "Content-Type") {
                    payloadBase.contentType()?.toString() ?: ""
                } else if (key == "User-Agent") {
                    // The User-Agent is looked up in the payload headers first, then through the
                    // secondArg function, and falls back to "ktor-client" if both give null.
                    payloadBase.headers().get("User-Agent")
                        ?: (secondArg as Function1<String, String?>).invoke("User-Agent")
                        ?: "ktor-client"
                } else {
                    val values = payloadBase.headers().getAll(key)
                        ?: (thirdArg as Function1<String, List<String>?>).invoke(key)
                        ?: emptyList()
                    // Multiple values are joined with ";": ["a","b"] gives "a;b", and a key found
                    // nowhere gives an empty string.
                    values.joinToString(";")
                }
            }

            12 -> {
                // Passes the three captured values and p1, cast to InMobiNative, to the static
                // call and returns its result.
                com.inmobi.media.Jc.a(
                    firstArg as com.inmobi.media.Jc?,
                    secondArg as com.inmobi.media.de_2?,
                    thirdArg as AdMetaInfo?,
                    p1 as InMobiNative?
                )
            }

            13 -> {
                val graphicsContext = p1 as CanvasDrawer
                val list2 = secondArg as ArrayList<*>
                // placing stays true while the entries of both lists are placed and is cleared
                // after the last one.
                graphicsContext.placing = true
                var i = 0
                val count: Int = list2.size
                // Entries from secondArg are placed before those from thirdArg, so among entries
                // placed at the same spot the later list comes last.
                while (i < count) {
                    (list2[i] as PlacementEntry).placeIn(graphicsContext)
                    i++
                }
                val list = thirdArg as List<*>
                var i2 = 0
                val count2: Int = list.size
                while (i2 < count2) {
                    (list[i2] as PlacementEntry).placeIn(graphicsContext)
                    i2++
                }
                graphicsContext.placing = false
                (firstArg as ValueState).value
                Unit
            }

            14 -> {
                val stateEvent = thirdArg as ValueState?
                val state = secondArg as Lifecycle.Event?
                val activityObserver = LifecycleEffectObserver(2, state, stateEvent)
                val owner = firstArg as LifecycleHost
                // The observer is handed to lifecycle.a, and the returned DisposeAction keeps the
                // owner and the same observer instance.
                owner.lifecycle.a(activityObserver)
                DisposeAction(3, owner, activityObserver)
            }

            15 -> {
                val mapEntry = firstArg as MapEntry
                // A key that is already present throws at once, so the same key cannot be
                // registered twice until its earlier entry is removed from the map.
                if (mapEntry.entries.containsKey(secondArg)) {
                    throw IllegalArgumentException(
                        ("Key " + secondArg + " was used multiple times ")
                            .toString()
                    )
                }
                // The key leaves pending before its new entry is stored; a null entry is still put
                // into the map under the key.
                mapEntry.pending.remove(secondArg)
                val entries = mapEntry.entries
                val entry = thirdArg as SaveableEntry?
                entries.put(secondArg, entry)
                // The returned object keeps the map, the key and the exact entry that was stored.
                EntryRemoval(mapEntry, secondArg, entry, 2)
            }

            16 -> {
                val ref = p1 as InputChange
                val foundTag = ref.position
                val uj = secondArg as SplashCondition?
                if ((firstArg as HitTarget).contains(foundTag, uj)) {
                    ref.consume()
                    (thirdArg as Ref.BooleanRef).element = true
                }
                Unit
            }

            17 -> {
                val range = p1 as StyledRange
                val rm0 = firstArg as Ref.BooleanRef
                // The flag holds whether the previous range seen by this instance equaled item; it
                // starts false, so the first range is never replaced.
                val flag = rm0.element
                val item = secondArg as StyledRange?
                val res = if (flag && range.item is TextStyleSpan) {
                    // item cannot be null here, because the flag is true only after item was equal
                    // to a non-null range.
                    if (item!!.start == range.start && item.end == range.end) {
                        val r0 = thirdArg as TextStyleSpan?
                        StyledRange(r0 ?: TextStyleSpan(), range.start, range.end)
                    } else range
                } else range
                // Equality is recorded after the result is computed, so it affects only the next
                // range passed in.
                rm0.element = item == range
                res
            }

            18 -> {
                val list = p1 as List<*>
                val session = (thirdArg as Ref.ObjectRef<*>).element as InputSessionHandle?
                val o = (firstArg as EditProcessorState).applyCommands(list)
                session?.update(null, o)
                (secondArg as InputCallback).invoke(o)
                Unit
            }

            19 -> {
                val s = p1 as EditorState
                // The dispatch uses the KeyCommand ordinal, so reordering that enum would change
                // which branch each command reaches.
                val command = (firstArg as KeyCommand).ordinal
                val handled = thirdArg as Ref.BooleanRef
                val handler = secondArg as KeyInputHandler
                var restored: EditorValue? = null
                // Ordinals not listed below throw NoWhenBranchMatchedException, while 48 and 12
                // are accepted and do nothing.
                when (command) {
                    17 -> handler.selectionManager.copy(false)

                    18 -> handler.selectionManager.paste()

                    19 -> handler.selectionManager.cut()

                    // Clears the cached column first; with a selection, the cursor collapses to
                    // its start when isLeftToRight() is true and to its end otherwise; for example
                    // a left-to-right selection from 3 to 7 becomes 3.
                    0 -> {
                        s.columnCache.value = null
                        if (s.text.raw.length > 0) {
                            if (Flags.isCollapsed(s.selection)) {
                                s.moveCursorLeft()
                            } else if (s.isLeftToRight()) {
                                val startOffset = Flags.start(s.selection)
                                s.select(startOffset, startOffset)
                            } else {
                                val endOffset = Flags.end(s.selection)
                                s.select(endOffset, endOffset)
                            }
                        }
                    }

                    // The mirror of the branch above: a left-to-right selection from 3 to 7
                    // collapses to 7, and the other direction collapses to the start.
                    1 -> {
                        s.columnCache.value = null
                        if (s.text.raw.length > 0) {
                            if (Flags.isCollapsed(s.selection)) {
                                s.moveCursorRight()
                            } else if (s.isLeftToRight()) {
                                val endOffset = Flags.end(s.selection)
                                s.select(endOffset, endOffset)
                            } else {
                                val startOffset = Flags.start(s.selection)
                                s.select(startOffset, startOffset)
                            }
                        }
                    }

                    3 -> s.moveCursorLeftByWord()

                    2 -> s.moveCursorRightByWord()

                    5 -> s.moveCursorPrevByParagraph()

                    4 -> s.moveCursorNextByParagraph()

                    // A null layout or empty text leaves the cursor where it is; -1 asks
                    // lineOffset for the previous line and +1 (below) for the next one.
                    10 -> {
                        if (s.text.raw.length > 0) {
                            val verticalScrollLayout = s.layout
                            if (verticalScrollLayout != null) {
                                val max2 = s.lineOffset(verticalScrollLayout, -1)
                                s.select(max2, max2)
                            }
                        }
                    }

                    11 -> {
                        if (s.text.raw.length > 0) {
                            val verticalScrollLayout2 = s.layout
                            if (verticalScrollLayout2 != null) {
                                val nextWord = s.lineOffset(verticalScrollLayout2, 1)
                                s.select(nextWord, nextWord)
                            }
                        }
                    }

                    // The page moves use layoutProxy rather than layout, with -1 and +1 picking
                    // the direction in the same way.
                    13 -> {
                        if (s.text.raw.length > 0) {
                            val multiParagraphLayoutCache = s.layoutProxy
                            if (multiParagraphLayoutCache != null) {
                                val start = s.pageOffset(multiParagraphLayoutCache, -1)
                                s.select(start, start)
                            }
                        }
                    }

                    14 -> {
                        if (s.text.raw.length > 0) {
                            val multiParagraphLayoutCache2 = s.layoutProxy
                            if (multiParagraphLayoutCache2 != null) {
                                val end = s.pageOffset(multiParagraphLayoutCache2, 1)
                                s.select(end, end)
                            }
                        }
                    }

                    6 -> s.moveCursorToLineStart()

                    7 -> s.moveCursorToLineEnd()

                    8 -> s.moveCursorToLineLeftSide()

                    9 -> s.moveCursorToLineRightSide()

                    // Moves the cursor to offset 0 only when the text is not empty; the column
                    // cache is cleared either way.
                    15 -> {
                        s.columnCache.value = null
                        if (s.text.raw.length > 0) {
                            s.select(0, 0)
                        }
                    }

                    16 -> s.moveCursorToEnd()

                    20 -> {
                        // Each delete branch passes a different factory; a null result means there
                        // is nothing to delete, and no edit is applied.
                        val list = s.deleteIfSelectedOr(DeleteCommandFactory(14))
                        if (list != null) {
                            handler.applyEdits(list)
                        }
                    }

                    21 -> {
                        val list = s.deleteIfSelectedOr(DeleteCommandFactory(15))
                        if (list != null) {
                            handler.applyEdits(list)
                        }
                    }

                    22 -> {
                        val list = s.deleteIfSelectedOr(DeleteCommandFactory(16))
                        if (list != null) {
                            handler.applyEdits(list)
                        }
                    }

                    23 -> {
                        val list = s.deleteIfSelectedOr(DeleteCommandFactory(17))
                        if (list != null) {
                            handler.applyEdits(list)
                        }
                    }

                    24 -> {
                        val list = s.deleteIfSelectedOr(DeleteCommandFactory(18))
                        if (list != null) {
                            handler.applyEdits(list)
                        }
                    }

                    25 -> {
                        val list = s.deleteIfSelectedOr(DeleteCommandFactory(19))
                        if (list != null) {
                            handler.applyEdits(list)
                        }
                    }

                    // In multi-line fields a newline is committed; in single-line fields the IME
                    // action runs instead and its result becomes the handled flag.
                    44 -> {
                        if (!handler.singleLine) {
                            handler.applyEdits(listOf(CommitText("\n", 1)))
                        } else {
                            val callback = handler.state.callback
                            handled.element = callback.owner.actions.runAction(handler.imeAction)
                        }
                    }

                    // In single-line fields a tab is not handled, so handled is set to false and
                    // the key can go elsewhere.
                    45 -> {
                        if (!handler.singleLine) {
                            handler.applyEdits(listOf(CommitText("\t", 1)))
                        } else {
                            handled.element = false
                        }
                    }

                    // Selects the whole text from 0 to its length; empty text leaves the selection
                    // as it is.
                    26 -> {
                        s.columnCache.value = null
                        val text = s.text
                        if (text.raw.length > 0) {
                            s.select(0, text.raw.length)
                        }
                    }

                    // Each selecting move performs the plain move and then calls selectMovement,
                    // the same pairing used by the other selecting branches below.
                    27 -> {
                        s.moveCursorLeft()
                        s.selectMovement()
                    }

                    28 -> {
                        s.moveCursorRight()
                        s.selectMovement()
                    }

                    35 -> {
                        s.moveCursorLeftByWord()
                        s.selectMovement()
                    }

                    36 -> {
                        s.moveCursorRightByWord()
                        s.selectMovement()
                    }

                    38 -> {
                        s.moveCursorPrevByParagraph()
                        s.selectMovement()
                    }

                    37 -> {
                        s.moveCursorNextByParagraph()
                        s.selectMovement()
                    }

                    39 -> {
                        s.moveCursorToLineStart()
                        s.selectMovement()
                    }

                    40 -> {
                        s.moveCursorToLineEnd()
                        s.selectMovement()
                    }

                    41 -> {
                        s.moveCursorToLineLeftSide()
                        s.selectMovement()
                    }

                    42 -> {
                        s.moveCursorToLineRightSide()
                        s.selectMovement()
                    }

                    // selectMovement runs even when the text is empty or no layout exists, unlike
                    // the line-only move in branch 10.
                    29 -> {
                        if (s.text.raw.length > 0) {
                            val verticalScrollLayout3 = s.layout
                            if (verticalScrollLayout3 != null) {
                                val max3 = s.lineOffset(verticalScrollLayout3, -1)
                                s.select(max3, max3)
                            }
                        }
                        s.selectMovement()
                    }

                    30 -> {
                        if (s.text.raw.length > 0) {
                            val verticalScrollLayout4 = s.layout
                            if (verticalScrollLayout4 != null) {
                                val nextWord2 = s.lineOffset(verticalScrollLayout4, 1)
                                s.select(nextWord2, nextWord2)
                            }
                        }
                        s.selectMovement()
                    }

                    31 -> {
                        if (s.text.raw.length > 0) {
                            val multiParagraphLayoutCache3 = s.layoutProxy
                            if (multiParagraphLayoutCache3 != null) {
                                val start = s.pageOffset(multiParagraphLayoutCache3, -1)
                                s.select(start, start)
                            }
                        }
                        s.selectMovement()
                    }

                    32 -> {
                        if (s.text.raw.length > 0) {
                            val multiParagraphLayoutCache4 = s.layoutProxy
                            if (multiParagraphLayoutCache4 != null) {
                                val end = s.pageOffset(multiParagraphLayoutCache4, 1)
                                s.select(end, end)
                            }
                        }
                        s.selectMovement()
                    }

                    // Clears the column cache, moves to 0 for non-empty text and then extends the
                    // selection.
                    33 -> {
                        s.columnCache.value = null
                        if (s.text.raw.length > 0) {
                            s.select(0, 0)
                        }
                        s.selectMovement()
                    }

                    34 -> {
                        s.moveCursorToEnd()
                        s.selectMovement()
                    }

                    // Collapses to the low 32 bits of the packed selection; a packed value whose
                    // low half is 9 puts the cursor at 9.
                    43 -> {
                        s.columnCache.value = null
                        if (s.text.raw.length > 0) {
                            val sel = s.selection
                            val end = (sel and 0xffffffffL).toInt()
                            s.select(end, end)
                        }
                    }

                    // The current text and selection are recorded before undoing, so the value
                    // that the undo replaces is kept on the stacks.
                    46 -> {
                        val history = handler.undoManager
                        if (history != null) {
                            history.snapshot(s.value.copy(s.text, s.selection))
                        }
                        val o = handler.undoManager
                        if (o != null) {
                            val top = o.undoStack
                            if (top != null) {
                                // Undo needs at least two nodes: the top node moves to the redo
                                // stack and the one below it becomes current; with a single node
                                // nothing changes.
                                val next = top.next as StackNode?
                                if (next != null) {
                                    o.undoStack = next
                                    // storedLength drops by the length of the popped text; for
                                    // example 30 minus a 12-character text gives 18.
                                    o.storedLength -= (top.value as EditorValue).text.raw.length
                                    val current = top.value as EditorValue
                                    val redo = o.redoStack
                                    // The first argument, 7, is passed unchanged to every
                                    // StackNode built here and in redo.
                                    o.redoStack = StackNode(7, redo, current)
                                    restored = next.value as EditorValue
                                }
                            }
                            if (restored != null) {
                                // onValueChange runs only when a value was actually restored.
                                handler.onValueChange.invoke(restored)
                            }
                        }
                    }

                    47 -> {
                        val o = handler.undoManager
                        if (o != null) {
                            val top = o.redoStack
                            if (top != null) {
                                // Redo pops the top of the redo stack and pushes the same value
                                // onto the undo stack, adding its length back; for example 18 + 12
                                // = 30.
                                o.redoStack = top.next as StackNode?
                                val current = top.value as EditorValue
                                val undo = o.undoStack
                                o.undoStack = StackNode(7, undo, current)
                                val length = o.storedLength
                                o.storedLength = current.text.raw.length + length
                                restored = top.value as EditorValue
                            }
                            if (restored != null) {
                                handler.onValueChange.invoke(restored)
                            }
                        }
                    }

                    48, 12 -> {
                    }

                    else -> throw NoWhenBranchMatchedException()
                }
                Unit
            }

            20 -> {
                val c98 = secondArg as androidx.compose.foundation.text.input.internal.selection.c
                val c634 = OffsetConversions.convert(c98.m().b())
                val dragStart = firstArg as Ref.LongRef
                // firstArg and thirdArg are shared LongRefs: the first receives the converted
                // start value and the second is reset to 0 before the calls below.
                dragStart.element = c634
                (thirdArg as Ref.LongRef).element = 0L
                c98.y(true)
                val coordinates = c98.r()
                // 9205357640488583168L is the packed "unspecified" offset
                val offset53 = coordinates?.mapToRoot(0L) ?: 9205357640488583168L
                (c98.m as MutableValueState).value = OffsetHolder(offset53)
                // Receives the same value that was just stored in dragStart.
                c98.D(Handle.Cursor, dragStart.element)
                Unit
            }

            21 -> {
                val offset = p1 as OffsetHolder
                (firstArg as TaskRunner2).invoke()
                val tv = secondArg as androidx.compose.foundation.text.input.internal.selection.c
                // All the remaining steps run only when d is true.
                if (tv.d) {
                    (thirdArg as DragCallback).invoke()
                    // z(true) is called only when the length read through a.d().c is above 0; the
                    // toolbar state is set to None in every case that reaches this point.
                    if (tv.a.d().c.length > 0) {
                        tv.z(true)
                    }
                    tv.A(TextToolbarState.None)
                    val position = offset.value
                    val layoutState = tv.b
                    // The position is turned into a text offset through the layout state, then
                    // into a range, which is handed to v.
                    tv.v(TextRanges.fromOffset(layoutState, layoutState.offsetForPosition(position)))
                }
                Unit
            }

            22 -> {
                val calculator = p1 as RangeTransform
                val item = secondArg as StyledRange
                val modifierClamped = item.item
                // The base style comes from the link's styles; a null styles object leaves every
                // layer null.
                val tField = (modifierClamped as LinkItem).styles()?.style
                val nChar = (thirdArg as LinkState).interactions
                var mod3: TextStyleSpan? =
                    if ((nChar.flags() and 1) != 0) modifierClamped.styles()?.focusedStyle else null
                if (tField != null) {
                    mod3 = tField.merge(mod3)
                }
                var mod5: TextStyleSpan? =
                    if ((nChar.flags() and 2) != 0) modifierClamped.styles()?.hoveredStyle else null
                if (mod3 != null) {
                    mod5 = mod3.merge(mod5)
                }
                val mod6: TextStyleSpan? =
                    if ((nChar.flags() and 4) != 0) modifierClamped.styles()?.pressedStyle else null
                // Example: with flags 0b101 and no base style, the focused style is merged with
                // null (no hovered style) and then with the pressed style; if every layer is null,
                // finalMod is null.
                val finalMod = if (mod5 != null) mod5.merge(mod6) else mod6
                // A new case-17 lambda with its own fresh flag is built on every call, so the
                // previous-range state never carries over from one call to the next.
                calculator.result = calculator.ranges.mapRanges(
                    TaggedLambda(Ref.BooleanRef(), item, finalMod, 17)
                )
                Unit
            }

            else -> {
                // Reached for tag 23 and for any other tag without a branch of its own.
                val headers = p1 as RequestHeaders
                // The mediation info is passed to p.t together with the headers before the bundle
                // header is added.
                com.moloco.sdk.internal.publisher.p.t(headers, secondArg as MediationInfo?)
                val ymlAddress = (thirdArg as com.moloco.sdk.internal.services.q).a
                // The bundle header carries the value from the app info, except that the one
                // listed bundle id is sent as the other one.
                headers.append(
                    "X-Moloco-App-Bundle",
                    if (ymlAddress == "com.example.demo2") "com.example.mappedapp" else ymlAddress
                )
                Unit
            }
        }
    }
}
