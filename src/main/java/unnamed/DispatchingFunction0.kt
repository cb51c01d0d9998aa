/*
 * Runs one of many small actions picked by the integer arity, each of which casts the captured
 * target and args to the types that branch expects and then acts on them. Most branches act for
 * effect and return Unit. Others return a value: an input stream, styled text, a slot trace, a
 * counter value, a rounded position or an enum descriptor. The instance's fields are its only
 * state, so every call with the same instance repeats the same branch on the same objects. A
 * target or args of the wrong type for the chosen arity fails at the cast with a
 * ClassCastException.
 */
package unnamed

import ai.fenribex.grammargpt.MainActivity
import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.preference.SharedPreferenceKey
import ai.fenribex.grammargpt.core.tracking.PageScreen
import ai.fenribex.grammargpt.core.directstore.base.CommonBaseDirectStoreActivity
import ai.fenribex.grammargpt.core.ui.base.BaseActivity
import ai.fenribex.grammargpt.core.ui.compose.sidebar.SidebarItem
import ai.fenribex.grammargpt.core.ui.discountbanner.DiscountBannerView
import ai.fenribex.grammargpt.core.ui.docviewer.DocumentWebView
import ai.fenribex.grammargpt.databinding.ActivityDirectStore322Binding
import ai.fenribex.grammargpt.databinding.ActivityDirectStore61Binding
import ai.fenribex.grammargpt.databinding.ActivityDirectStore8Binding
import ai.fenribex.grammargpt.databinding.ActivityDirectStorePremium2Binding
import ai.fenribex.grammargpt.databinding.ActivityDirectStorePremium31Binding
import ai.fenribex.grammargpt.databinding.ActivityDirectStorePremium32Binding
import ai.fenribex.grammargpt.databinding.ActivityDirectStorePremium3Binding
import ai.fenribex.grammargpt.databinding.ActivityDirectStorePremiumBinding
import ai.fenribex.grammargpt.feature.directstore.DirectStorePremium2Activity
import ai.fenribex.grammargpt.feature.directstore.DirectStorePremium31Activity
import ai.fenribex.grammargpt.feature.directstore.DirectStorePremium3Activity
import ai.fenribex.grammargpt.feature.directstore.DirectStorePremiumActivity
import ai.fenribex.grammargpt.feature.directstore.directstore12.Premium12PricingMode
import ai.fenribex.grammargpt.feature.directstore.directstore322.DirectStorePremium322Activity
import ai.fenribex.grammargpt.feature.directstore.directstore8.DirectStorePremium8Activity
import ai.fenribex.grammargpt.feature.email.reply.EmailReplyResultFragment
import ai.fenribex.grammargpt.feature.grammar.view.CustomParaphraseCrossHorizontalView
import ai.fenribex.grammargpt.feature.grammar.delegate.GrammarV1Delegate
import co.solvaza.library.managers.MultiAdsManager
import co.solvaza.library.objects.SkuInfo

import android.content.ClipboardManager
import android.net.Uri
import android.view.View

import androidx.compose.foundation.text.TextLinkScope
import androidx.compose.ui.node.LayoutNodeDrawScope

import java.io.FileNotFoundException

import kotlin.jvm.internal.Ref
import kotlin.math.abs

/**
 * Shared body for several small lambdas; [arity] selects which block runs
 * on the captured [target] and [args].
 */
class DispatchingFunction0(
    val arity: Int,
    val target: Any?,
    val args: Any?,
) : () -> Any? {
    /**
     * The arity checks run in order from 0 to 28, and any other value, negatives included, falls
     * through to the enum descriptor code at the end.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        if (arity == 0) {
            // A null stream from the content resolver becomes a FileNotFoundException carrying the
            // uri text, so callers get either a non-null stream or an exception.
            val uri = args as Uri
            return (target as UserMediaUploader).contentResolver.openInputStream(uri)
                ?: throw FileNotFoundException(uri.toString())
        }
        // The producer's result goes into the shared ObjectRef, so code holding the same ref reads
        // it after invoke returns.
        if (arity == 1) {
            (target as Ref.ObjectRef<Any?>).element = (args as () -> Any?).invoke()
            return Unit
        }
        if (arity == 2) {
            (target as NumberReceiver).receive(args as Number)
            return Unit
        }
        if (arity == 3) {
            (target as (SidebarItem) -> Any?).invoke(args as SidebarItem)
            return Unit
        }
        // The outline is rebuilt from the current canvas size and layout direction, and the draw
        // scope also serves as the density argument.
        if (arity == 4) {
            val node = target as PainterNode
            val drawScope = args as LayoutNodeDrawScope
            node.pendingBrushCache = node.shape.createOutline(
                drawScope.canvasDrawScope.size,
                drawScope.layoutDirection,
                drawScope
            )
            return Unit
        }
        // The dialog flag is cleared on every call, but the BooleanRef guard lets ads disabling,
        // tracking and the exit request run at most once for a given ref.
        if (arity == 5) {
            val activity = target as BaseActivity
            activity.policyDialogShowing = false
            val handled = args as Ref.BooleanRef
            if (!handled.element) {
                handled.element = true
                (activity.consentManagerLazy.value as MultiAdsManager).setAdsEnabled(false)
                EventTracker.track(TrackingEvent.POLICY_CLOSED)
                (activity as MainActivity).onExitRequested()
            }
            return Unit
        }
        // The close control is revealed by revealView on the container with R.id.imgClose and then
        // made visible; arities 19, 20 and 22 do the same, while 7, 21 and 23 make the binding's
        // icClose visible instead.
        if (arity == 6) {
            val binding = args as ActivityDirectStorePremium32Binding
            val container = binding.container
            (target as DirectStore32Screen).revealView(container, R.id.imgClose)
            binding.imgClose.visibility = View.VISIBLE
            return Unit
        }
        if (arity == 7) {
            val binding = args as ActivityDirectStore61Binding
            val container = binding.container
            (target as DirectStore61Screen).revealView(container, R.id.imgClose)
            binding.icClose.visibility = View.VISIBLE
            return Unit
        }
        // The state is written only when the selection or the composition differs. For example,
        // with equal selection and equal composition the state is left as it is, even if the text
        // differs.
        if (arity == 8) {
            val value = target as TextFieldValue
            val state = args as MutableState
            if (value.selection == (state.value as TextFieldValue).selection) {
                if (value.composition != (state.value as TextFieldValue).composition) {
                    state.value = value
                }
            } else {
                state.value = value
            }
            return Unit
        }
        // A null link scope returns args unchanged. Otherwise each annotator runs in list order on
        // one shared AnnotatorScope, and the result is stored back into the scope's text and
        // returned. With no annotators the existing text is kept.
        if (arity == 9) {
            val linkScope = target as TextLinkScope?
            if (linkScope != null) {
                val annotators = linkScope.annotators
                val styledText = if (annotators.isEmpty()) {
                    linkScope.text
                } else {
                    val annotatorScope = AnnotatorScope(linkScope.text)
                    for (index in 0 until annotators.size) {
                        (annotators[index] as (AnnotatorScope) -> Unit).invoke(annotatorScope)
                    }
                    annotatorScope.styledText
                }
                linkScope.text = styledText
                return styledText
            }
            return args
        }
        // The adapter's items are sorted by a SkuComparator built around the selected SKU, which
        // is matched by productId. If no item matches, the SKU is put first, and the list is cut
        // to the adapter's earlier item count. For example, with 3 items and no match the list
        // grows to 4 and is cut back to the first 3, which drops the last sorted item. A null
        // adapter does nothing.
        if (arity == 10) {
            val directStore = target as CommonBaseDirectStoreActivity
            val adapter = directStore.currentSkuAdapter()
            if (adapter != null) {
                val limit: Int? = directStore.currentSkuAdapter()?.items?.size
                val skuInfo = args as SkuInfo
                skuInfo.sku.skuDetails
                val items = adapter.items
                for (item in items) {
                    item.sku.skuDetails
                }
                var sorted: List<SkuInfo> = items.sortedWith(SkuComparator(skuInfo, 0))
                var match: SkuInfo? = null
                for (item in sorted) {
                    if (skuInfo.sku.skuDetails.productId == item.sku.skuDetails.productId) {
                        match = item
                        break
                    }
                }
                // Keep the selected SKU in the list even when the adapter doesn't hold it
                if (match == null) {
                    val withSelected = arrayListOf(skuInfo)
                    withSelected.addAll(sorted)
                    sorted = withSelected
                }
                for (item in sorted) {
                    item.sku.skuDetails
                }
                // A null count turns into Int.MAX_VALUE, so no trimming takes place.
                val max = abs(limit ?: Int.MAX_VALUE)
                adapter.submitItems(if (sorted.size > max) sorted.subList(0, max) else sorted)
            }
            return Unit
        }
        // Looks for args in the composition's slot table and returns the trace to its location
        // together with whether the host is composing.
        if (arity == 11) {
            val host = (target as CompositionLookup).composition
            val table = host.slotTable
            var location: SlotLocation? = null
            // Find the first group node or group slot that holds args (directly or wrapped)
            val reader = table.openReader()
            try {
                var group = 0
                // Groups are scanned in index order, checking the group's node first and then each
                // of its data slots. A match means the same reference, or a RememberedHolder whose
                // wrapped value is that reference, and the first match wins.
                search@ while (group < table.groupsSize) {
                    if (reader.isNode(group)) {
                        val node = reader.node(group)
                        if (node === args || (node as? RememberedHolder)?.wrapped() === args) {
                            location = SlotLocation(group, null)
                            break@search
                        }
                    }
                    val groups = reader.groups
                    val start = SlotGroups.dataAnchor(group, groups)
                    val next = group + 1
                    // A group's slot count is the data start stored in field 4 of the next group's
                    // five-int record, minus this group's anchor. The last group runs to
                    // slotsSize. For example, anchor 10 and next start 14 give 4 slots.
                    val count = (if (next < reader.groupsSize) groups[next * 5 + 4] else reader.slotsSize) - start
                    for (slot in 0 until count) {
                        val value = reader.groupGet(group, slot)
                        if (value === args || (value as? RememberedHolder)?.wrapped() === args) {
                            location = SlotLocation(group, slot)
                            break@search
                        }
                    }
                    group = next
                }
            } finally {
                // Closing in finally releases the reader even when a read throws. The trace step
                // opens and closes its own reader in the same way.
                reader.close()
            }
            // A found location yields its trace frames followed by the host's parent trace. Not
            // finding args yields an empty list rather than an error.
            val trace: List<Any?> = if (location != null) {
                val traceReader = table.openReader()
                val frames = try {
                    SlotTraces.buildTrace(traceReader, location.group, location.slotIndex)
                } finally {
                    traceReader.close()
                }
                frames + host.parentTrace()
            } else {
                emptyList()
            }
            return LookupResult(trace, host.isComposing)
        }
        // Any exception from hasPrimaryClip is caught, and false is stored instead.
        if (arity == 12) {
            val manager = target as ClipboardManager
            (args as MutableState).value = runCatching { manager.hasPrimaryClip() }.getOrDefault(false)
            return Unit
        }
        // Nothing happens without a style listener. Otherwise the option is logged, and only
        // non-empty current text leads to a CrossParaphraseRequest, sent if an effect handler
        // exists. The style name is saved as the latest option even when no handler is set.
        if (arity == 13) {
            val listener = (target as CustomParaphraseCrossHorizontalView).styleListener
            if (listener != null) {
                val handler = listener as ParaphraseStyleHandler
                val option = args as ParaphraseStyleOption
                AnalyticsLogger.logOptionSelected(option.name, PageScreen.GRAMMAR_RESULT)
                val delegate = handler.delegate as GrammarV1Delegate
                val text = delegate.currentText()
                if (text.isNotEmpty()) {
                    val effectHandler = delegate.effectHandler
                    if (effectHandler != null) {
                        effectHandler.invoke(
                            CrossParaphraseRequest(option.style, text, option.name, option.prompt, option.hint)
                        )
                    }
                    val styleName = option.style.name
                    PreferenceWriter.putString(
                        AppPreferences.preferences(),
                        SharedPreferenceKey.STRING_CROSS_PARAPHRASE_LATEST_OPTION,
                        styleName
                    )
                }
            }
            return Unit
        }
        if (arity == 14) {
            // The anchor supplier runs on each call, so the mapped and rounded position follows
            // the anchor's current value.
            val anchor = (args as () -> Any?).invoke() as LayoutAnchor
            val packed = PositionRounding.round((target as AnchorMapper).map(anchor))
            return RoundedPosition(packed)
        }
        if (arity == 15) {
            (target as ItemSelectionHost).onItemSelected.invoke(args as SelectableItem)
            return Unit
        }
        if (arity == 16) {
            val selection = SkuSelection(args as SkuInfo)
            (target as (SkuSelection) -> Any?).invoke(selection)
            return Unit
        }
        // Sets the flag and post-increments the counter, returning the value from before the
        // increment. For example, 4 returns 4 and leaves 5.
        if (arity == 17) {
            (target as MutableState).value = true
            val counter = args as IntCounter
            val current = counter.get()
            counter.set(1 + current)
            return current
        }
        if (arity == 18) {
            (target as (Premium12PricingMode) -> Any?).invoke(args as Premium12PricingMode)
            return Unit
        }
        if (arity == 19) {
            val binding = args as ActivityDirectStorePremium2Binding
            val container = binding.container
            (target as DirectStorePremium2Activity).revealView(container, R.id.imgClose)
            binding.imgClose.visibility = View.VISIBLE
            return Unit
        }
        if (arity == 20) {
            val binding = args as ActivityDirectStorePremium31Binding
            val container = binding.container
            (target as DirectStorePremium31Activity).revealView(container, R.id.imgClose)
            binding.imgClose.visibility = View.VISIBLE
            return Unit
        }
        if (arity == 21) {
            val binding = args as ActivityDirectStore322Binding
            val container = binding.clDsContainer
            (target as DirectStorePremium322Activity).revealView(container, R.id.imgClose)
            binding.icClose.visibility = View.VISIBLE
            return Unit
        }
        if (arity == 22) {
            val binding = args as ActivityDirectStorePremium3Binding
            val container = binding.container
            (target as DirectStorePremium3Activity).revealView(container, R.id.imgClose)
            binding.imgClose.visibility = View.VISIBLE
            return Unit
        }
        if (arity == 23) {
            val binding = args as ActivityDirectStore8Binding
            val container = binding.csDirectStoreContainer
            (target as DirectStorePremium8Activity).revealView(container, R.id.imgClose)
            binding.icClose.visibility = View.VISIBLE
            return Unit
        }
        if (arity == 24) {
            val activity = target as DirectStorePremiumActivity
            val scrollPastToolbar = activity.shouldScrollPastToolbar()
            val binding = args as ActivityDirectStorePremiumBinding
            // When scrolling past the toolbar, the offset is twice the toolbar height truncated to
            // an int, or 0 without resources. For example, 56.7 px gives 56 and then 112.
            // Otherwise the offset is the header's bottom edge.
            val offset = if (scrollPastToolbar) {
                val resources = activity.resources
                (if (resources != null) resources.getDimension(R.dimen.height_toolbar_activity_main).toInt() else 0) * 2
            } else {
                binding.header.root.bottom
            }
            binding.scrollView.scrollTo(0, offset)
            return Unit
        }
        if (arity == 25) {
            (target as DiscountBannerView).hide()
            (args as BannerCallback).invoke()
            return Unit
        }
        if (arity == 26) {
            (target as DocumentWebView).listener?.onDocumentLoaded(args as DocumentInfo)
            return Unit
        }
        if (arity == 27) {
            (target as DocumentWebView).listener?.onPageSelected((args as String).toInt())
            return Unit
        }
        if (arity == 28) {
            (target as EmailReplyResultFragment).replyViewModel.generateReply(args as ReplyOption)
            return Unit
        }
        // An overridden descriptor is returned as is. Otherwise a new descriptor named by args
        // gets one element per enum constant name, in declaration order, each flagged false, and
        // it is rebuilt on every call.
        val serializer = target as EnumTypeSerializer
        var descriptor = serializer.overriddenDescriptor as EnumTypeDescriptor?
        if (descriptor == null) {
            val values = serializer.values as Array<out Enum<*>>
            descriptor = EnumTypeDescriptor(args as String, values.size)
            for (value in values) {
                descriptor.addElement(value.name, false)
            }
        }
        return descriptor
    }
}
