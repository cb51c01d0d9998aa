/*
 * Runs one of several small callbacks packed into a single function object, picked by caseIndex:
 * UI updates, list-building blocks, predicates, draw steps, disposable effect setups, and ad or
 * billing handlers. Each branch casts the two captured values and the incoming argument to the
 * types it needs. An instance whose caseIndex does not match its captures therefore fails with a
 * ClassCastException when invoked. Branches 0 to 27 are matched explicitly, and every other index,
 * negative ones included, falls to the last branch. The result is Unit for side-effect branches, a
 * Boolean for predicates, and a disposable, insert result or string elsewhere.
 */
package unnamed

import ai.fenribex.grammargpt.core.directstore.view.SubscriptionTermView
import ai.fenribex.grammargpt.core.ui.view.CustomNativeAdMediumView
import ai.fenribex.grammargpt.core.ui.writing.WritingLength
import ai.fenribex.grammargpt.databinding.ItemDropdownOptionBinding
import ai.fenribex.grammargpt.databinding.LayoutLengthDropdownPopupBinding
import ai.fenribex.grammargpt.feature.dictionary.DictionaryFragment
import ai.fenribex.grammargpt.feature.directstore.directstore12.DirectStorePremium12Activity
import ai.fenribex.grammargpt.feature.email.result.EmailResultFragment
import ai.fenribex.grammargpt.feature.email.view.EmailConfigurationsView
import android.content.ClipboardManager
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import androidx.compose.foundation.gestures.Orientation
import co.solvaza.library.objects.SkuInfo
import com.google.android.gms.ads.nativead.NativeAd
import io.ktor.http.Cookie
import io.ktor.http.Url
import kotlin.jvm.internal.Ref

class CapturedLambda(val caseIndex: Int, val captureB: Any?, val captureC: Any?) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        return when (this.caseIndex) {
            0 -> {
                (this.captureB as ErrorHandler).handle(this.captureC as CompletionEntry)
                Unit
            }
            1 -> {
                // Cookie predicate: true only when the entry's cookie has the same name as the
                // captured cookie and SegmentMath.matches accepts it for the captured URL; the &&
                // skips the URL check when the names differ.
                val header = (value as CookieEntry).cookie
                header.name == (this.captureB as Cookie).name &&
                    SegmentMath.matches(header, this.captureC as Url)
            }
            2 -> {
                val state = this.captureC as ValueState
                // Installs a callback built from the captured state on the host, replacing any
                // callback it already had, and returns a CallbackDisposable for that host.
                val callback = StateCallback(state)
                val host = this.captureB as CallbackHost
                host.callback = callback
                CallbackDisposable(host, 0)
            }
            3 -> {
                val eventData = value as LayoutResultData
                // Runs captureB when the layout result reports overflow and captureC otherwise, so
                // exactly one of the two fires per call.
                if (eventData.hasOverflow()) {
                    (this.captureB as Function0<*>).invoke()
                } else {
                    (this.captureC as Function0<*>).invoke()
                }
                Unit
            }
            4 -> {
                val rectTracker = this.captureB as RectTracker
                // Detaches and clears the registration, then calls the pending continuation with
                // Unit and clears it; because both are nulled, a repeated call skips both steps.
                rectTracker.registration?.detach()
                rectTracker.registration = null
                val actionData = this.captureC as ContinuationHolder
                actionData.continuation?.i0(Unit)
                actionData.continuation = null
                Unit
            }
            5 -> {
                // True cancels any pending post of the runnable, and false schedules it 200 ms
                // later; with a null view neither happens.
                val isHide = value as Boolean
                val runnable = this.captureC as DelayedAction
                val dialogView = this.captureB as View?
                if (isHide) {
                    dialogView?.removeCallbacks(runnable)
                } else {
                    dialogView?.postDelayed(runnable, 200L)
                }
                Unit
            }
            6 -> {
                val info = value as SkuInfo
                // Forwards the SKU info, with the captured list, to the billing base's handler and
                // returns whatever that handler returns.
                DirectStoreBillingBase.handleSkuInfo(this.captureB as DirectStoreBillingBase, this.captureC as List<*>, info)
            }
            7 -> {
                val newValue = value as EditValue
                // The callback fires only when the new value differs by equals from the captured
                // one; a null captured value counts as different from any value.
                if (this.captureB as EditValue? != newValue) {
                    @Suppress("UNCHECKED_CAST")
                    (this.captureC as Function1<Any?, *>).invoke(newValue)
                }
                Unit
            }
            8 -> {
                // The current window background is read before any change, so DisposeAction
                // receives the background that was in place before this effect.
                val drawable = (this.captureC as ValueState).value as BitmapDrawable?
                val window = this.captureB as Window?
                val windowBackground = window?.decorView?.background
                // The background is replaced only when both a drawable and a window exist;
                // otherwise the window is left untouched.
                if (drawable != null && window != null) {
                    window.setBackgroundDrawable(drawable)
                }
                DisposeAction(drawable, window, windowBackground, 1)
            }
            9 -> {
                val scope = value as androidx.compose.ui.node.i
                scope.a()
                // Fills the captured path with the captured brush.
                DrawHelpers.drawPathWithBrush(scope, this.captureB as PathShape, this.captureC as BrushPaint, 0.0f, null, 60)
                Unit
            }
            10 -> {
                val scope = value as androidx.compose.ui.node.i
                scope.a()
                val shapeHolder = this.captureB as ShapeHolder
                // Same as the previous branch, except that the path is read from the holder at
                // draw time, so a path swapped into the holder is used on the next draw.
                DrawHelpers.drawPathWithBrush(scope, shapeHolder.path, this.captureC as BrushPaint, 0.0f, null, 60)
                Unit
            }
            11 -> {
                val scope = value as androidx.compose.ui.node.i
                // Width comes from the high 32 bits and height from the low 32 bits of the packed
                // size, each reinterpreted as Float bits.
                val widthPixel = Float.fromBits((scope.a.e() shr 32).toInt())
                val indicatorWidth = 1.4f * widthPixel
                // The highlight band is 1.4 times the width, centred on progress times width. For
                // example, width 100 and progress 0.5 give a band of 140 running from 50 - 70 =
                // -20 to 120, so part of it can lie outside the drawing area.
                val startPixel = ((this.captureC as ProgressState).value as Number).toFloat() * widthPixel - indicatorWidth / 2.0f
                val heightPixel = Float.fromBits((scope.a.e() and 0xffffffffL).toInt())
                // x in the high 32 bits, y in the low 32 bits
                val startOffset = (startPixel.toRawBits().toLong() shl 32) or (heightPixel.toRawBits().toLong() and 0xffffffffL)
                // The gradient runs from the band's start at y = height to the band's end at y =
                // 0, which gives a diagonal sweep.
                val endOffset = ((startPixel + indicatorWidth).toRawBits().toLong() shl 32) or (0.0f.toRawBits().toLong() and 0xffffffffL)
                val highlightBrush = GradientBrush(this.captureB as List<*>, null, startOffset, endOffset)
                DrawHelpers.drawRectWithBrush(scope, highlightBrush, 0L, 0L, 0.0f, null, 0, 126)
                // The overlay holds the start colour over the first half, then fades toward the
                // end colour with alpha 0.15, 0.45 and 0.8, ending fully opaque. It is drawn after
                // the highlight, so it covers the highlight.
                val colorStops = arrayOf(
                    ColorStops.stop(ColorPalette.fadeStartColor, 0.0f),
                    ColorStops.stop(ColorPalette.fadeStartColor, 0.5f),
                    ColorStops.stop(ColorPalette.withAlpha(ColorPalette.fadeEndColor, 0.15f), 0.7f),
                    ColorStops.stop(ColorPalette.withAlpha(ColorPalette.fadeEndColor, 0.45f), 0.85f),
                    ColorStops.stop(ColorPalette.withAlpha(ColorPalette.fadeEndColor, 0.8f), 0.95f),
                    ColorStops.stop(ColorPalette.fadeEndColor, 1.0f)
                )
                DrawHelpers.drawRectWithBrush(scope, GradientFactory.verticalGradient(colorStops, Float.POSITIVE_INFINITY), 0L, 0L, 0.0f, null, 6, 62)
                Unit
            }
            12 -> {
                ((this.captureB as HandlerOwner).handler as ChildRegistry).detachChild(this.captureC as ChildEntry)
                Unit
            }
            13 -> {
                val scope = value as ItemListScope
                val attachments = (this.captureB as AttachmentListState).attachments
                // Adds one lazy item per attachment, with the key, content type and content each
                // computed per index from the same list.
                val keySelector = ItemKeySelector(0)
                val size = attachments.size
                val keyLambda = IndexedKeyLambda(2, keySelector, attachments)
                val typeLambda = IndexedTypeLambda(attachments, 1)
                val content = IndexedContentLambda(attachments, this.captureC as Function1<*, *>, 1)
                scope.addItems(size, keyLambda, typeLambda, androidx.compose.runtime.internal.a(802480018, content, true))
                Unit
            }
            14 -> {
                val scope = value as ItemListScope
                // Items are appended in sequence. The rows appear as top section, gap, header, an
                // optional gap, the item rows or an empty placeholder, an optional footer, three
                // footer parts, and finally one row per DefaultEntries entry.
                ItemListScope.addItem(scope, null, ListSections.topSection, 3)
                ItemListScope.addItem(scope, null, ListSections.topGap, 3)
                val state = this.captureB as ListScreenState
                val onAction = this.captureC as Function1<*, *>
                val header = SectionContentLambda(state, onAction, 0)
                ItemListScope.addItem(scope, null, androidx.compose.runtime.internal.a(2022158178, header, true), 3)
                val isHeaderOnly = state.isHeaderOnly
                val items = state.items
                // The gap between the header and the items appears only when the list is not
                // header-only and has items.
                if (!isHeaderOnly && items.isNotEmpty()) {
                    ItemListScope.addItem(scope, null, ListSections.itemsGap, 3)
                }
                if (items.isNotEmpty()) {
                    val keySelector = ItemKeySelector(5)
                    val size = items.size
                    val keyLambda = IndexedKeyLambda(3, keySelector, items)
                    val typeLambda = IndexedTypeLambda(items, 2)
                    val rowContent = RowContentLambda(items, state, onAction, 0)
                    scope.addItems(size, keyLambda, typeLambda, androidx.compose.runtime.internal.a(802480018, rowContent, true))
                } else if (state.showEmpty) {
                    // With no items and showEmpty set, the placeholder is added as 2 items of the
                    // empty content type; with no items and showEmpty unset, this slot stays
                    // empty.
                    val placeholder = ListSections.emptyPlaceholder
                    scope.addItems(2, null, ContentTypes.emptyType, placeholder)
                }
                if (state.showFooter) {
                    val footer = SectionContentLambda(state, onAction, 1)
                    ItemListScope.addItem(scope, null, androidx.compose.runtime.internal.a(-1710459971, footer, true), 3)
                }
                ItemListScope.addItem(scope, null, ListSections.footerTop, 3)
                ItemListScope.addItem(scope, null, ListSections.footerGap, 3)
                ItemListScope.addItem(scope, null, ListSections.footerBottom, 3)
                // The DefaultEntries rows are added whatever the state holds, after all the footer
                // parts.
                val keySelector = ItemKeySelector(6)
                val dependencyKeysState = DefaultEntries.entries
                val size = dependencyKeysState.size
                val keyLambda = IndexedKeyLambda(4, keySelector, dependencyKeysState)
                val typeLambda = IndexedTypeLambda(dependencyKeysState, 3)
                val rowContent = RowContentLambda(dependencyKeysState, state, onAction, 1)
                scope.addItems(size, keyLambda, typeLambda, androidx.compose.runtime.internal.a(802480018, rowContent, true))
                Unit
            }
            15 -> {
                // Sticky flag: the captured BooleanRef becomes true on the first matching node and
                // stays true, so the result is false for that node and for every later one.
                val containsAll = (value as ChildNode).matchesTarget(this.captureB as TargetEntry)
                val booleanRef = this.captureC as Ref.BooleanRef
                booleanRef.element = booleanRef.element || containsAll
                !booleanRef.element
            }
            16 -> {
                // Same sticky flag as the previous branch, using the request match instead of the
                // target match.
                val containsAttachment = (value as ChildNode).matchesRequest(this.captureB as RequestEntry)
                val booleanRef = this.captureC as Ref.BooleanRef
                booleanRef.element = booleanRef.element || containsAttachment
                !booleanRef.element
            }
            17 -> {
                val scope = value as androidx.compose.ui.node.i
                scope.a()
                val state = this.captureB as IndicatorState
                // The rectangle is drawn only while either visibility state holds true.
                if ((state.primaryVisible as StateValue).value as Boolean || (state.secondaryVisible as StateValue).value as Boolean) {
                    DrawHelpers.drawRectWithBrush(scope, this.captureC as BrushPaint, 0L, 0L, 0.0f, null, 0, 126)
                }
                Unit
            }
            18 -> {
                val effectScope = value as EffectScope
                val state = this.captureC as ValueState
                val manager = this.captureB as ClipboardManager
                // Registers a clipboard listener and returns a ListenerDisposable that holds both
                // the manager and the listener.
                val listener = ClipChangeListener(effectScope, manager, state)
                manager.addPrimaryClipChangedListener(listener)
                ListenerDisposable(0, manager, listener)
            }
            19 -> {
                // Inserts the captured record through the DAO's insert adapter on the given
                // connection and returns the adapter's result.
                val connection = value as DbConnection
                (this.captureB as LocalDao).insertAdapter.insert(connection, this.captureC as LocalRecord)
            }
            20 -> {
                // The ad is stored on the fragment before the view shows it.
                val ad = value as NativeAd
                (this.captureB as DictionaryFragment).nativeAd = ad
                (this.captureC as CustomNativeAdMediumView).showAd(ad)
                Unit
            }
            21 -> {
                val view = value as SubscriptionTermView
                val param = this.captureB as PlanTermsState
                // Binds terms for every product in the plan state, using the standard display.
                view.bindTerms(param.products, param.termTitle, param.termDetails, this.captureC as Function0<*>, TermDisplay.standard)
                Unit
            }
            22 -> {
                val view = value as SubscriptionTermView
                val param = this.captureB as SinglePlanState
                // listOfNotNull turns the single optional product into a list of one or zero
                // items, so a missing product binds with no products.
                view.bindTerms(listOfNotNull(param.product), param.termTitle, param.termDetails, this.captureC as Function0<*>, TermDisplay.standard)
                Unit
            }
            23 -> {
                val info = value as SkuInfo
                // Same as branch 6, but routed to the premium activity's handler.
                DirectStorePremium12Activity.handleSkuInfo(this.captureB as DirectStorePremium12Activity, this.captureC as List<*>, info)
            }
            24 -> {
                val view = value as SubscriptionTermView
                val param = this.captureB as PlanListState
                // Uses the default-argument form of the binding, passing the layout from the
                // state.
                SubscriptionTermView.bindTermsDefault(view, param.products, param.termTitle, param.termLayout, this.captureC as Function0<*>, 16)
                Unit
            }
            25 -> {
                val position = (value as DragDelta).offset
                val node = this.captureC as androidx.compose.foundation.gestures.h
                // Scaling by 1.0f leaves the drag delta unchanged.
                val textOffset = OffsetMath.scale(position, 1.0f)
                // take the component along the drag orientation
                val orientationBits = if (node.w == Orientation.Vertical) {
                    textOffset and 0xffffffffL
                } else {
                    textOffset shr 32
                }
                (this.captureB as ScrollConsumer).consume(Float.fromBits(orientationBits.toInt()))
                Unit
            }
            26 -> {
                val edit = value as TextEdit
                // The " > " marker appears only when this edit is the very same instance as the
                // captured one; other edits get three spaces so the lines stay aligned.
                val builder = PrefixBuilders.start(if (this.captureB as TextEdit? === edit) " > " else "   ")
                // Commit and composing edits show only the text length and cursor position, never
                // the text itself; unknown edit types fall back to their class's simple name.
                val description = when (edit) {
                    is CommitTextEdit -> BuilderFinisher.finish(
                        StringBuilder("CommitTextCommand(text.length=")
                            .append(edit.content.text.length)
                            .append(", newCursorPosition="),
                        edit.newCursorPosition,
                        ')'
                    )
                    is SetComposingTextEdit -> BuilderFinisher.finish(
                        StringBuilder("SetComposingTextCommand(text.length=")
                            .append(edit.content.text.length)
                            .append(", newCursorPosition="),
                        edit.newCursorPosition,
                        ')'
                    )
                    is ComposingRegionEdit -> edit.toString()
                    is SurroundingDeleteEdit -> edit.toString()
                    is CodePointDeleteEdit -> edit.toString()
                    is SelectionEdit -> edit.toString()
                    is FinishComposingEdit -> "FinishComposingTextCommand()"
                    is DeleteAllEdit -> "DeleteAllCommand()"
                    else -> "Unknown EditCommand: " + (edit::class.simpleName ?: "{anonymous EditCommand}")
                }
                builder.append(description).toString()
            }
            27 -> {
                val view = value as View
                // Existing options are cleared first, so that rebinding the popup does not add the
                // rows twice.
                val popupBinding = LayoutLengthDropdownPopupBinding.bind(view)
                popupBinding.optionContainer.removeAllViews()
                val dropdownHost = popupBinding.optionContainer
                for (length in WritingLength.entries) {
                    // One row per WritingLength entry, in declaration order; each row is inflated
                    // without attaching and then added explicitly below.
                    val itemBinding = ItemDropdownOptionBinding.bind(
                        LayoutInflater.from((this.captureB as View).context).inflate(ai.fenribex.grammargpt.R.layout.item_dropdown_option, dropdownHost, false)
                    )
                    val configView = this.captureC as EmailConfigurationsView
                    itemBinding.txtOption.text = configView.context.getString(length.stringRes)
                    // Identity comparison: only the entry that is the selected enum constant gets
                    // the check mark.
                    itemBinding.imgSelected.visibility = if (length === configView.settings.selectedLength) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                    // Clicking a row hands the config view and that length to a ClickAction.
                    itemBinding.optionRow.setOnClickListener(ClickAction(8, configView, length))
                    dropdownHost.addView(itemBinding.root)
                }
                Unit
            }
            else -> {
                // Same as branch 20, but for the email result fragment.
                val extraAd = value as NativeAd
                (this.captureB as EmailResultFragment).nativeAd = extraAd
                (this.captureC as CustomNativeAdMediumView).showAd(extraAd)
                Unit
            }
        }
    }
}
