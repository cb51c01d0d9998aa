/*
 * Wraps about thirty unrelated one-argument actions in a single function object. The constructor
 * fixes a case index and two captured values, and each call to invoke hands in the third value.
 * invoke switches on the case index and casts the three values to whatever that branch needs, so a
 * wrong-typed or null value throws inside the branch. The actions include fragment UI updates,
 * database statements, ad and listener bookkeeping, and drawing or layer transforms. Most branches
 * return Unit. A few return a newly built holder or binder, or the result of the call they forward
 * to.
 */
package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.core.ui.view.CustomNativeAdMediumView
import ai.fenribex.grammargpt.core.ui.view.FeatureInputView
import ai.fenribex.grammargpt.core.ui.view.FeatureInputViewV2
import ai.fenribex.grammargpt.core.ui.view.FeatureInputViewV2New
import ai.fenribex.grammargpt.core.ui.view.StarRatingView
import ai.fenribex.grammargpt.databinding.FragmentHistoryV2Binding
import ai.fenribex.grammargpt.databinding.LayoutFeatureInputViewBinding
import ai.fenribex.grammargpt.databinding.LayoutFeatureInputViewV2Binding
import ai.fenribex.grammargpt.databinding.LayoutFeatureInputViewV2NewBinding
import ai.fenribex.grammargpt.feature.grammar.GrammarCheckFragment
import ai.fenribex.grammargpt.feature.grammar.delegate.GrammarV1Delegate
import ai.fenribex.grammargpt.feature.history.HistoryFragment
import ai.fenribex.grammargpt.feature.history.HistoryViewModel
import ai.fenribex.grammargpt.feature.home.FeatureHomeFragment
import ai.fenribex.grammargpt.feature.home.view.FeatureActionView

import android.view.View
import android.widget.PopupWindow
import android.widget.Toast

import com.google.android.gms.ads.nativead.NativeAd
import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiNative

/**
 * caseIndex chooses the branch for the life of the instance, and arg1 and arg2 stay fixed across
 * calls. Any index other than 0 to 28, negatives included, runs the else branch.
 */
class OnClickDispatcher(
    val caseIndex: Int,
    val arg1: Any?,
    val arg2: Any?,
) : (Any?) -> Any? {

    /**
     * Each branch reads its own meaning into arg, arg1 and arg2. The same instance therefore acts
     * quite differently depending only on caseIndex.
     */
    override fun invoke(arg: Any?): Any? {
        return when (caseIndex) {
            0 -> {
                // A view that is not a FeatureActionView is accepted but left untouched, because
                // of the safe cast below.
                val container = arg as View

                (container as? FeatureActionView)
                    ?.configureForEndpoint(
                        arg1 as Endpoint,
                        (arg2 as FeatureHomeFragment).viewModel.featureVersion,
                        false,
                    )
                Unit
            }
            1 -> {
                val endpoint = arg as Endpoint
                val fragment = arg2 as FeatureHomeFragment
                // The input is cleared only when switchEndpoint reports true. The popup is
                // dismissed in every case.
                if (fragment.viewModel.switchEndpoint(endpoint, false)) {
                    fragment.clearInput()
                }
                ((arg1 as MultiRoleHolder).third as PopupWindow?)?.dismiss()
                Unit
            }
            2 -> {
                val iconListContainer = arg as View

                val start = FeatureInputView.STATE_START
                // The icon list is only ever shown here, never hidden. It appears when icons are
                // enabled and the input text is empty.
                if ((arg1 as FeatureInputView).isIconsVisible &&
                    (arg2 as LayoutFeatureInputViewBinding).inputEdit.text.isEmpty()
                ) {
                    iconListContainer.show()
                }
                Unit
            }
            3 -> {
                val iconListContainer = arg as View

                val start = FeatureInputViewV2.STATE_START
                // Same rule as the branch above, applied to the V2 view and its binding.
                if ((arg1 as FeatureInputViewV2).isIconsVisible &&
                    (arg2 as LayoutFeatureInputViewV2Binding).edtInput.text.isEmpty()
                ) {
                    iconListContainer.show()
                }
                Unit
            }
            4 -> {
                val iconListContainer = arg as View

                val start = FeatureInputViewV2New.STATE_START
                // Same rule again, applied to the V2New view and its binding.
                if ((arg1 as FeatureInputViewV2New).isIconsVisible &&
                    (arg2 as LayoutFeatureInputViewV2NewBinding).inputEdit.text.isEmpty()
                ) {
                    iconListContainer.show()
                }
                Unit
            }
            5 -> {
                val wrapper = arg2 as ErrorWrapper
                (arg1 as ErrorHandler).handle(wrapper)
                Unit
            }
            6 -> {
                val starred = arg as Boolean?

                if (starred == false) {
                    return Unit
                }

                (arg1 as FlagState).setValue(false)
                val fragment = arg2 as GrammarCheckFragment
                fragment.runWithUsageLimit(FragmentCallback(fragment, 2))
                Unit
            }
            7 -> {
                val ad = arg as NativeAd
                (arg1 as GrammarCheckFragment).nativeAd = ad
                (arg2 as CustomNativeAdMediumView).bindNativeAd(ad)
                Unit
            }
            8 -> {
                arg as Int
                val callback = (arg1 as GrammarV1Delegate).eventCallback
                // With no event callback registered, the rating is never read and nothing happens.
                if (callback != null) {
                    val rating = (arg2 as StarRatingView).rating
                    callback.invoke(RatingValue(rating))
                }
                Unit
            }
            // Removes the given task from the handler's queue, if it is still pending.
            9 -> {
                (arg1 as CoroutineContext2).handler.removeCallbacks(arg2 as RunnableTask)
                Unit
            }
            // Unlike most branches, this returns whatever the converter's execute call returns.
            10 -> {
                val connection = arg as DbConnection

                (arg1 as RoomDaoHolder).converter.execute(connection, arg2 as DbParams)
            }
            11 -> {
                val params = arg2 as ArrayList<*>
                val connection = arg as DbConnection

                // Parameters are bound with 1-based indices. For params [5, 7], bindLong(1, 5) and
                // bindLong(2, 7) run before step. A non-Number element throws, and use closes the
                // statement either way.
                connection.prepare(arg1 as String).use { statement ->
                    params.forEachIndexed { index, element ->
                        val i = index + 1
                        statement.bindLong(i, (element as Number).toLong())
                    }
                    statement.step()
                }
                Unit
            }
            12 -> {
                // A null or false value returns early. Only true goes on to refresh the list.
                if (arg as Boolean? == null) return Unit

                if (arg == false) return Unit

                val fragment = arg1 as HistoryFragment
                val adapter = fragment.categoryAdapterLazy.value as HistoryListAdapter
                val parentList = adapter.currentList

                // Only the first container in the list is searched. An empty list or no selected
                // item yields a null endpoint.
                val firstParent = parentList.firstOrNull() as CategoryHistoryContainerItem?
                val selectedItem = firstParent?.categoryHistoryItems?.firstOrNull { it.isSelected }

                val headerView = (fragment.binding as FragmentHistoryV2Binding?)?.headerView
                // Edit mode is turned off before the reload. The header is updated only while a
                // binding exists.
                headerView?.updateState(fragment.toggleEditMode(false))

                val myEndpoint = selectedItem?.endpoint
                (arg2 as HistoryViewModel).loadHistoryPaging(myEndpoint)

                // Show toast
                Toast.makeText(
                    fragment.context,
                    fragment.getString(R.string.delete_successfully),
                    Toast.LENGTH_SHORT
                ).show()
                Unit
            }
            13 -> {
                val transition = arg1 as androidx.compose.animation.core.c
                val observer = arg2 as Observer

                // The observer is added to the a collection before b is set to true. The returned
                // holder carries case 1 with both objects.
                transition.a.add(observer)

                (transition.b as ObservableState).setValue(true)

                ContinuationHolder(1, transition, observer)
            }
            // Cases 14, 15 and 16 each forward to an overload of Jc.a. They differ only in the
            // type of the second value passed.
            14 -> com.inmobi.media.Jc.a(
                arg1 as com.inmobi.media.Jc,
                arg2 as AdMetaInfo,
                arg as InMobiNative
            )
            15 -> com.inmobi.media.Jc.a(
                arg1 as com.inmobi.media.Jc,
                arg2 as com.inmobi.media.lk,
                arg as InMobiNative
            )
            16 -> com.inmobi.media.Jc.a(
                arg1 as com.inmobi.media.Jc,
                arg2 as InMobiAdRequestStatus,
                arg as InMobiNative
            )
            17 -> {
                // arg2 is appended to entries as given. The returned holder records case 2, the
                // binder and that same value.
                val binder = arg1 as ActionBinder
                binder.entries.add(arg2)
                ContinuationHolder(2, binder, arg2)
            }
            18 -> ActionBinder(arg1 as ContextHolder, arg as Map<*, *>, arg2 as ParamsHolder)
            19 -> {
                val drawer = arg as CanvasDrawer
                // If collectPlacements returns null, nothing is drawn. Each pair holds a style and
                // an optional offset provider, and a missing provider draws at packed offset 0L.
                ListUtils.collectPlacements(arg1 as List<*>, (arg2 as LazyProvider).factory)?.forEach {
                    val (style, offsetProvider) = it as Pair<*, *>
                    drawer.drawAtOffset(
                        style as PaintStyle,
                        if (offsetProvider != null) {
                            ((offsetProvider as () -> Any?).invoke() as PackedOffset).packedValue
                        } else {
                            0L
                        }
                    )
                }
                Unit
            }
            20 -> {
                val scope = arg as LayerScope
                val outgoing: Float = (arg1 as androidx.compose.material3.j).d.e()
                // The low 32 bits of size hold the height as float bits. For example, a low word
                // of 0x43480000 gives 200f.
                val height = Float.fromBits((scope.size and 0xFFFFFFFFL).toInt())

                // This guards the division below. A NaN value or a zero height leaves the scale
                // and origin unchanged.
                if (!outgoing.isNaN() && !height.isNaN() && height != 0.0f) {
                    val fraction = ((arg2 as androidx.compose.animation.core.a).d() as Number).toFloat()
                    scope.setScaleX(androidx.compose.material3.h.d(scope, fraction))
                    scope.setScaleY(androidx.compose.material3.h.e(scope, fraction))
                    // The origin's x is centered at 0.5. Its y is (outgoing + height) / height, so
                    // outgoing 50 and height 200 give 1.25.
                    scope.setTransformOrigin(OriginUtils.pack(0.5f, (outgoing + height) / height))
                }
                Unit
            }
            21 -> {
                val receiver = arg as SemanticsScope
                receiver.set(androidx.compose.ui.semantics.d.u, 1.0f)
                androidx.compose.ui.semantics.f.d(receiver, arg1 as String)

                // The action is wrapped in ActionAdapter with index 3, inside a LabeledAction
                // whose first argument is null.
                val action = arg2 as () -> Any?
                receiver.set(
                    androidx.compose.ui.semantics.a.b,
                    LabeledAction(null, ActionAdapter(3, action))
                )
                Unit
            }
            22 -> {
                (arg1 as ListenerRegistry).pendingEvents.add(PendingEvent(arg, arg2 as Callback2))
                Unit
            }
            23 -> {
                // Only values in the set are looked up, and a value with no mapping returns. A
                // ScopeSet adds every member to invalidated, and a single scope is added directly.
                if (arg in (arg1 as Set<*>)) {
                    val registry = arg2 as ListenerRegistry
                    val listeners = registry.scopeMap.get(arg) ?: return Unit
                    val new = registry.invalidated
                    when (listeners) {
                        is ScopeSet<*> -> {
                            listeners.forEach { new.add(it as ObservedScope) }
                        }
                        else -> {
                            val single = listeners as ObservedScope
                            new.add(single)
                        }
                    }
                }
                Unit
            }
            // arg2 must be a LockHolder or the cast throws before c(null) is called on arg1.
            24 -> {
                arg2 as LockHolder
                (arg1 as kotlinx.coroutines.sync.a).c(null)
                Unit
            }
            25 -> {
                val drawer = arg as CanvasDrawer
                (arg1 as SlideState).let { state ->
                    val slide = arg2 as PaintStyle
                    // The relative mode draws with the converted x and y. Otherwise drawSegment
                    // gets the same coordinates plus a trailing 0f.
                    if (state.isRelative) {
                        drawer.drawSlide(slide, drawer.toPx(state.x), drawer.toPx(state.y))
                    } else {
                        drawer.drawSegment(
                            slide,
                            drawer.toPx(state.x),
                            drawer.toPx(state.y),
                            0f,
                        )
                    }
                }
                Unit
            }
            26 -> {
                val drawer = arg as CanvasDrawer
                (arg1 as AnimationState).let { state ->
                    val size = (state.sizeProvider.invoke(drawer) as PackedOffset).packedValue
                    // The packed size keeps the width in the high 32 bits and the height in the
                    // low 32 bits. For example, 0x0000006400000032 gives width 100 and height 50.
                    val width = (size shr 32).toInt()
                    val height = (size and 0xFFFFFFFFL).toInt()
                    val paint = arg2 as PaintStyle
                    if (state.isRelative) {
                        drawer.drawSized(paint, width, height)
                    } else {
                        drawer.drawSizedAnimated(
                            paint,
                            width,
                            height,
                        )
                    }
                }
                Unit
            }
            27 -> {
                val text = arg as String
                val length = text.length
                arg1 as OtherPurpose
                // Text of up to 99 characters reaches the callback. Text of 100 or more is dropped
                // without notice.
                if (length <= 99) {
                    (arg2 as (String) -> Unit).invoke(text)
                }
                Unit
            }
            28 -> {
                val drawer = arg as CanvasDrawer
                (arg1 as FadeState).let { state ->
                    val fade = arg2 as PaintStyle
                    // Same two drawing paths as case 25, driven by FadeState.
                    if (state.isRelative) {
                        drawer.drawSlide(fade, drawer.toPx(state.x), drawer.toPx(state.y))
                    } else {
                        drawer.drawSegment(
                            fade,
                            drawer.toPx(state.x),
                            drawer.toPx(state.y),
                            0f,
                        )
                    }
                }
                Unit
            }
            else -> {
                // The pair's first value and the animator's current value are passed to the
                // callback, and either may be null.
                val value = (arg as PairHolder).first
                val current = (arg2 as AnimatorHolder).current().value
                (arg1 as (Int?, Int?) -> Unit).invoke(value, current)
                Unit
            }
        }
    }

    /**
     * Builds case 1 with popupHolder as arg1 and the fragment as arg2, the order that case 1 casts
     * them in.
     */
    constructor(fragment: FeatureHomeFragment, popupHolder: MultiRoleHolder) : this(1, popupHolder, fragment)
}
