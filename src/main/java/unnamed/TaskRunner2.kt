/*
 * Packs many unrelated deferred actions into one `Function0`, picked by `kind` when `invoke` runs.
 * There are branches for kinds 0 to 18 and a fallback for any other value. Each branch casts
 * `target` and `argument` to the types it expects, so the constructor's three values must be
 * chosen together; a mismatch fails with a cast error only at invoke time. Branches that act only
 * for a side effect return `Unit`, and the rest return a computed value: a number, an offset, a
 * transformed text or null, a path string, or a built ad model.
 */
package unnamed

import ai.fenribex.grammargpt.domain.model.onboarding.OnboardingRole
import android.app.ActivityOptions
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import android.text.SpannableString
import android.view.View
import android.view.textclassifier.TextClassification
import android.widget.FrameLayout
import androidx.compose.foundation.text.Handle
import com.inmobi.media.w5
import com.moloco.sdk.publisher.MolocoInitStatus
import com.moloco.sdk.publisher.MolocoInitializationListener
import io.ktor.http.Url
import java.util.Objects
import kotlin.jvm.internal.Ref

/**
 * Runs one of several deferred actions, chosen by [kind], on [target] and [argument].
 */
class TaskRunner2(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val argument: Any?
) : Function0<Any?> {

    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                // Kind 0 passes the role held by the option to the target callback.
                val role = (argument as RoleOption).role
                (target as (OnboardingRole) -> Any?).invoke(role)
                Unit
            }
            1 -> {
                val holder = target as ScopedInstanceHolder
                val instances = holder.instances
                val context = argument as InstanceContext
                val scope = context.scope as KoinScope?
                if (instances.get(scope?.id) == null && holder.enabled) {
                    holder.instances.put(scope!!.id, holder.create(context))
                }
                Unit
            }
            2 -> {
                val factory = target as FactoryDefinitionWrapper
                // Kind 2 creates the factory's instance once and keeps it for later calls.
                if (factory.instance == null) {
                    factory.instance = factory.create(argument as InstanceContext)
                }
                Unit
            }
            3 -> {
                val label = argument as String
                val bulleted = SpannableString("\u2022 $label")
                val length = label.length
                // The span covers 0 until the label's length, not the bulleted string's, which is
                // two characters longer. Flag 33 is the platform's exclusive-exclusive span flag.
                SpanHelper.setSpanOrFail(target as SpannableString, bulleted, 0, length, 33)
                Unit
            }
            4 -> {
                val classification = argument as TextClassification
                val text = classification.text
                // The request code is the text's hash, or 0 when there is no text, so different
                // texts get separate pending intents.
                val requestCode = text?.hashCode() ?: 0
                val intent = classification.intent
                // 201326592 is FLAG_IMMUTABLE combined with FLAG_UPDATE_CURRENT.
                val pendingIntent = PendingIntent.getActivity(target as Context, requestCode, intent, 201326592)
                // On API 34 and above, the intent is sent with options allowing a background
                // activity start, and a cancelled intent is caught here rather than thrown.
                if (Build.VERSION.SDK_INT >= 34) {
                    try {
                        pendingIntent.send(ActivityOptionsHelper.allowBackgroundStart(ActivityOptions.makeBasic()).toBundle())
                    } catch (canceledException: PendingIntent.CanceledException) {
                        Objects.toString(pendingIntent)
                        canceledException.toString()
                    }
                } else {
                    // Below API 34, there is a plain send, and a cancellation is not caught in
                    // this branch.
                    pendingIntent.send()
                }
                Unit
            }
            5 -> {
                val node = target as androidx.compose.foundation.text.input.internal.g
                node.f.d()
                // Kind 5 uses a factor of 1 when the node is attached and its window has focus,
                // otherwise 2.
                val factor = if (node.isAttached &&
                    (CompositionLocalAccess.currentValueOf(node, androidx.compose.ui.platform.m.u) as WindowFocusState).isWindowFocused()
                ) 1 else 2
                val sign = argument as Ref.IntRef
                val current = sign.element
                // The sign flips on each call. Starting from 1 with focus, the first call returns
                // 1 and stores -1; an unfocused second call returns -2 and stores 1 again.
                sign.element = current * -1
                factor * current
            }
            6 -> {
                // Kind 6 acts only when the target's flag is false and the node is attached.
                if (!(target as androidx.compose.foundation.text.input.internal.selection.c).d) {
                    val node = (argument as androidx.compose.foundation.text.input.internal.m).k
                    if (node.isAttached) {
                        androidx.compose.ui.focus.d.R0(node.h)
                    }
                }
                Unit
            }
            7 -> {
                // Kind 7 takes the viewport width from the high 32 bits of the packed size.
                val viewportSize = ((argument as ObservableValue<*>).value as PackedSize).packed
                val manager = target as androidx.compose.foundation.text.selection.f
                val offset = manager.l()
                // Packed unspecified offset, kept unless a position can be computed
                var result = 9205357640488583168L
                if (offset != null) {
                    val text = manager.p()
                    if (text != null && text.text.length != 0) {
                        val handle = (manager.q as MutableValueHolder<*>).value as Handle?
                        if (handle != null) {
                            val index = when (handle) {
                                // The cursor and selection-start handles use the selection's high
                                // 32 bits as the index, and the selection-end handle uses the low
                                // 32 bits.
                                Handle.Cursor, Handle.SelectionStart -> (manager.q().b shr 32).toInt()
                                Handle.SelectionEnd -> (manager.q().b and 0xffffffffL).toInt()
                            }
                            val layoutState = manager.d
                            if (layoutState != null) {
                                val layoutResult = layoutState.layoutResult()
                                if (layoutResult != null) {
                                    val currentState = manager.d
                                    if (currentState != null) {
                                        val currentText = currentState.textDelegate.text
                                        if (currentText != null) {
                                            val mappedIndex = manager.b.c(index)
                                            // The mapped index is clamped to 0..text length so
                                            // lineForOffset gets a valid offset.
                                            val clampedIndex = RangeUtils.clampInt(mappedIndex, 0, currentText.text.length)
                                            // The x coordinate is the float stored in the high 32
                                            // bits of the inner position.
                                            val x = Float.fromBits((layoutResult.toInnerPosition(offset.packed) shr 32).toInt())
                                            val layout = layoutResult.result
                                            val paragraphs = layout.paragraphs
                                            val line = paragraphs.lineForOffset(clampedIndex)
                                            val left = layout.lineLeft(line)
                                            val right = layout.lineRight(line)
                                            val clampedX = RangeUtils.clampFloat(x, Math.min(left, right), Math.max(left, right))
                                            // A position is produced only when the viewport size
                                            // is zero, or when x is no farther from the clamped x
                                            // than half the viewport width (integer division). For
                                            // example, with a line from 10 to 200 and x 250, the
                                            // clamped x is 200: a width of 80 gives 50 > 40 and
                                            // keeps the unspecified offset, while a width of 120
                                            // gives 50 ≤ 60 and yields a position.
                                            if (PackedSize.isEqual(viewportSize, 0L) ||
                                                !(Math.abs(x - clampedX) > (viewportSize shr 32).toInt() / 2)
                                            ) {
                                                val top = paragraphs.lineTop(line)
                                                // The vertical center of the line; a top of 40 and a
                                                // bottom of 60 give 50.
                                                val centerY = (paragraphs.lineBottom(line) - top) / 2 + top
                                                // Packs the float bits with x in the high half and y
                                                // in the low half.
                                                result = (clampedX.toRawBits().toLong() shl 32) or
                                                    (centerY.toRawBits().toLong() and 0xffffffffL)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                PackedOffset(result)
            }
            8 -> {
                val state = target as androidx.compose.foundation.text.input.internal.n
                val source = state.a.b()
                val affinity = (state.d as MutableValueHolder<*>).value as WedgeAffinity?
                val mapping = OffsetMappingBuilder(2, false)
                val builder = StringBuilder()
                var changed = false
                var index = 0
                // Kind 8 walks the text by code points, so a surrogate pair advances two chars at
                // once.
                while (index < source.text.length) {
                    val codePoint = Character.codePointAt(source, index)
                    // Line feeds become spaces, carriage returns become zero-width no-break spaces
                    val mapped = when (codePoint) {
                        10 -> 32
                        13 -> 65279
                        else -> codePoint
                    }
                    val charCount = Character.charCount(codePoint)
                    if (mapped != codePoint) {
                        val mappedCharCount = Character.charCount(mapped)
                        // Each replacement is recorded at its position in the output, spanning the
                        // source's char count. For "a\nb", the line feed is recorded as (1, 2, 1),
                        // and the output is "a b".
                        mapping.recordReplacement(builder.length, builder.length + charCount, mappedCharCount)
                        changed = true
                    }
                    builder.appendCodePoint(mapped)
                    index += charCount
                }
                val joined = builder.toString()
                val transformed: CharSequence = if (changed) joined else source
                var result: Any? = null
                // When nothing was replaced, the source itself is reused, and the branch returns
                // null so the caller keeps the untransformed text.
                if (transformed !== source) {
                    // The selection and any composition range are remapped through the same offset
                    // mapping, with the stored affinity deciding edge positions.
                    val selection = OffsetMappingUtils.mapRange(source.selection, mapping, affinity)
                    var composition: PackedRange? = null
                    val sourceComposition = source.composition
                    if (sourceComposition != null) {
                        composition = PackedRange(OffsetMappingUtils.mapRange(sourceComposition.packed, mapping, affinity))
                    }
                    val transformedText = TextFieldText(transformed, selection, composition)
                    result = TransformedTextResult(transformedText, mapping)
                }
                result
            }
            9 -> {
                // Kind 9 returns an empty string when the list is empty or no slash is found after
                // the offset.
                if (!(target as ArrayList<*>).isEmpty()) {
                    val url = argument as Url
                    // The search for the first '/' starts three characters past the length of
                    // `url.h.a`.
                    val pathStart = url.f.indexOf('/', url.h.a.length + 3)
                    if (pathStart != -1) {
                        val urlString = url.f
                        // The path runs from that slash to the first '?' or '#', or to the end of
                        // the string.
                        val pathEnd = urlString.indexOfAny(charArrayOf('?', '#'), pathStart)
                        if (pathEnd == -1) {
                            return urlString.substring(pathStart)
                        }
                        return urlString.substring(pathStart, pathEnd)
                    }
                }
                ""
            }
            10 -> {
                (target as androidx.window.layout.a).b.b(argument as WindowLayoutCallback)
                Unit
            }
            11 -> com.inmobi.media.c.a(target as com.inmobi.media.c, argument as w5)
            12 -> {
                val layout = target as FrameLayout
                val attached = layout.isAttachedToWindow
                val owner = argument as com.moloco.sdk.internal.b
                // If the layout is already attached, the owner acts on it at once; otherwise an
                // attach-state listener built from the layout and owner is registered instead.
                if (attached) {
                    com.moloco.sdk.internal.b.a(owner, layout)
                } else {
                    layout.addOnAttachStateChangeListener(com.moloco.sdk.internal.a(layout, owner, layout))
                }
                Unit
            }
            13 -> {
                (target as MolocoInitializationListener).onMolocoInitializationStatus(argument as MolocoInitStatus)
                Unit
            }
            14 -> {
                (target as View).removeOnAttachStateChangeListener(
                    argument as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.k
                )
                Unit
            }
            15 -> {
                (target as ListenerRegistry2).remove(argument as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.l)
                Unit
            }
            16 -> {
                val ad = argument as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.ad.a
                val source = ad.a
                val renderer = ad.c
                val content = target as String
                com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.ad.loader.a(content, source, renderer)
            }
            17 -> {
                val linearEntries = ArrayList<Any?>()
                val clickEntriesPrimary = ArrayList<Any?>()
                val clickEntriesSecondary = ArrayList<Any?>()
                val linearGroups = ArrayList<Any?>()
                val nonLinearGroups = ArrayList<Any?>()
                // Kind 17 still builds the result from empty lists when the document or its groups
                // are null.
                val document = argument as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.d?
                if (document != null) {
                    val groups = document.c
                    if (groups != null) {
                        for (group in groups) {
                            val groupLinearEntries = ArrayList<Any?>()
                            val groupNonLinearEntries = ArrayList<Any?>()
                            val blankKeyCreatives =
                                ArrayList<com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model.k>()
                            for (creative in group) {
                                val key = creative.d
                                // Only creatives whose key is null or blank are collected; the
                                // rest of each group is ignored.
                                if (key == null || key.isBlank()) {
                                    blankKeyCreatives.add(creative)
                                }
                            }
                            for (creative in blankKeyCreatives) {
                                val content = creative.e
                                if (content is com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model.m) {
                                    val linear = content.a
                                    // Entries and clicks from linear content go into lists shared
                                    // across all groups, while the per-group list collects
                                    // `linear.f`.
                                    linearEntries.addAll(linear.d)
                                    val clicks = linear.e
                                    if (clicks != null) {
                                        clickEntriesPrimary.addAll(clicks.b)
                                        clickEntriesSecondary.addAll(clicks.c)
                                    }
                                    groupLinearEntries.addAll(linear.f)
                                    continue
                                }
                                if (content !is com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model.l) {
                                    // Content that is neither the linear nor the non-linear model
                                    // type stops the whole branch with this exception.
                                    throw NoWhenBranchMatchedException()
                                }
                                groupNonLinearEntries.addAll(content.a)
                            }
                            // One linear list and one non-linear list are added for each group,
                            // even when empty, so both lists line up with the groups by index.
                            linearGroups.add(groupLinearEntries)
                            nonLinearGroups.add(groupNonLinearEntries)
                        }
                    }
                }
                // The click model gets a null first value and the two merged click lists.
                val clicks = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model.a(
                    null,
                    clickEntriesPrimary,
                    clickEntriesSecondary
                )
                com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.e(
                    linearEntries,
                    clicks,
                    linearGroups,
                    nonLinearGroups
                )
            }
            18 -> com.inmobi.media.q.a(target as Context, argument as com.inmobi.media.k)
            else -> com.inmobi.media.yn.a(target as View, argument as com.inmobi.media.xn)
        }
    }
}
