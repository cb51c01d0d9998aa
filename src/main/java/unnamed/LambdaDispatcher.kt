/*
 * Acts as a single Function1 whose body is picked by dispatchId. Each id casts captured and the
 * argument to the types its branch expects. Ids 0 to 12 cover drawing, coordinate mapping, drag
 * mime checks, swipe clamping, link styling, camera, speech shutdown, language selection,
 * serializer descriptors, projection text, chip state and auto-scroll. All other ids forward to
 * static helpers of the imported media package. A dispatchId paired with the wrong runtime types
 * throws ClassCastException.
 */
package unnamed

import ai.fenribex.grammargpt.core.common.model.TranslateLanguage
import ai.fenribex.grammargpt.core.textrecognition.TextRecognitionActivity
import ai.fenribex.grammargpt.core.voice.TextToSpeechTTS
import ai.fenribex.grammargpt.feature.keyboard.ui.translate.TranslateLanguageKeyboard
import ai.fenribex.grammargpt.feature.paraphrase.tonelock.ParaphraseToneLockGate
import android.content.ClipDescription
import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.RecyclerView
import com.inmobi.media.t5
import kotlin.reflect.KTypeProjection
import kotlin.reflect.KVariance
import org.json.JSONObject

/**
 * Function1 that runs one of several lambda bodies, chosen by [dispatchId],
 * against the [captured] object.
 */
class LambdaDispatcher(
    val captured: Any?,
    val dispatchId: Int
) : kotlin.jvm.functions.Function1<Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p0: Any?): Any? {
        return when (dispatchId) {
            0 -> {
                // Id 0 draws the captured drawable over the current draw area. The bounds are
                // reset on every call so that a resized area is covered. For example, a 120.5 by
                // 40 area gives bounds 0, 0, 120, 40, because toInt truncates.
                val scope = p0 as DrawingScope
                val canvas = scope.drawContext().canvas()
                // The size is packed as two float bit patterns: width in the high half, height in the low half
                val width = Float.fromBits((scope.packedSize() shr 32).toInt()).toInt()
                val height = Float.fromBits((scope.packedSize() and 0xffffffffL).toInt()).toInt()
                val drawable = captured as Drawable
                drawable.setBounds(0, 0, width, height)
                drawable.draw(NativeCanvasUtil.nativeCanvas(canvas))
                Unit
            }
            1 -> {
                (p0 as (Any?) -> Any?).invoke(captured as CallbackReceiver)
                Unit
            }
            2 -> {
                // Id 2 maps the coordinates through the transform held by the state, using
                // LayoutTransform.DEFAULT when none is set. A null layout coordinates value is
                // handed to ErrorHelper.fail with a message.
                val coordinates = p0 as NodeCoordinates
                val state = captured as androidx.compose.foundation.text.input.internal.g
                val transform = state.g.w.value as LayoutTransform? ?: LayoutTransform.DEFAULT
                val layoutCoordinates = state.e.e() ?: ErrorHelper.fail("Required value was null.")
                ListUtils.mapWithTransform(transform, layoutCoordinates, coordinates)
            }
            3 -> {
                // Id 3 accepts the drag when any entry is ALL or when the clip description
                // declares that entry's mime type. With no clip description, only ALL can match.
                val clipDescription: ClipDescription? = (p0 as DragEventHolder).dragEvent.clipDescription
                val entries = (captured as MimeTypeProvider).invoke() as Iterable<MimeTypeEntry>
                entries.any { it == MimeTypeEntry.ALL || (clipDescription != null && clipDescription.hasMimeType(it.mimeType)) }
            }
            4 -> {
                // Id 4 applies a drag delta but caps it so the offset stays within 0..max, then
                // returns the delta actually used. For example, offset 80, max 100 and delta 30
                // store 100 and return 20. Offset 10 and delta -30 store 0 and return -10.
                var delta = p0 as Float
                val state = captured as SwipeState
                val target = state.currentOffset() + delta
                // Keep the resulting offset within 0..max
                if (target > (state.maxOffsetState as FloatStateHolder).floatValue()) {
                    delta = (state.maxOffsetState as FloatStateHolder).floatValue() - state.currentOffset()
                } else if (target < 0f) {
                    delta = -state.currentOffset()
                }
                (state.offsetState as FloatStateHolder).updateFloatValue(state.currentOffset() + delta)
                delta
            }
            5 -> {
                // Id 5 gives links that have no styles of their own the captured styles, keeping
                // their url or tag and their listener. Links that already have styles, and other
                // items, are returned unchanged.
                var range = p0 as ListItem
                val annotation = range.item
                val styles = captured as LinkStyles
                if (annotation is UrlLink && annotation.styles == null) {
                    return ListItem.copy(range, UrlLink(annotation.url, styles, annotation.linkInteractionListener), 0, 0, 14)
                }
                if (annotation is ClickableLink && annotation.styles == null) {
                    range = ListItem.copy(range, ClickableLink(annotation.tag, styles, annotation.linkInteractionListener), 0, 0, 14)
                }
                range
            }
            6 -> {
                val activity = captured as TextRecognitionActivity
                // Id 6 stores the camera provider on the activity first, then asks the activity to
                // resume the camera if permitted.
                activity.cameraProvider = p0 as CameraProviderWrapper
                activity.resumeCameraIfPermitted()
                Unit
            }
            7 -> {
                val speech = captured as TextToSpeechTTS
                // Id 7 cancels the speech scope before closing its dispatcher.
                CoroutineHelpers.cancelScope(speech.scope, null)
                speech.dispatcher.close()
                Unit
            }
            8 -> {
                val language = p0 as TranslateLanguage
                (captured as TranslateLanguageKeyboard).onLanguageSelected?.invoke(language)
                Unit
            }
            9 -> {
                // Id 9 declares three elements in the order first, second, third, each with its
                // own serializer's descriptor.
                val builder = p0 as DescriptorBuilder
                val serializer = captured as TripleValueSerializer
                DescriptorBuilder.addElement(builder, "first", serializer.firstSerializer.descriptor)
                DescriptorBuilder.addElement(builder, "second", serializer.secondSerializer.descriptor)
                DescriptorBuilder.addElement(builder, "third", serializer.thirdSerializer.descriptor)
                Unit
            }
            10 -> {
                val projection = p0 as KTypeProjection
                // Id 10 renders a type projection. A null variance is the star projection "*".
                // Otherwise the type text is prefixed with "in " or "out ", or left bare when
                // invariant, so an OUT projection becomes "out " followed by the type text.
                val variance = projection.variance
                if (variance == null) {
                    "*"
                } else {
                    val reference = projection.type as? ReflectTypeReference
                    // Uses the reflect-specific rendering when the type is a ReflectTypeReference,
                    // otherwise the type's toString.
                    val s = reference?.asString(true) ?: projection.type.toString()
                    when (variance) {
                        KVariance.INVARIANT -> s
                        KVariance.IN -> "in $s"
                        KVariance.OUT -> "out $s"
                    }
                }
            }
            11 -> {
                val adapter = captured as WritingModificationAdapter
                // Id 11 forwards the text to the adapter's edit callback and returns its result as
                // a chip state.
                adapter.onEditCallback.invoke(p0 as String) as ParaphraseToneLockGate.ChipState
            }
            12 -> {
                // Id 12 reacts only to true. If the list has scrolled less than 500 px vertically,
                // it scrolls 500 px further. For example, offset 120 scrolls and offset 600 does
                // not.
                if (p0 as Boolean) {
                    val recyclerView = captured as RecyclerView
                    if (recyclerView.computeVerticalScrollOffset() < 500) {
                        recyclerView.smoothScrollBy(0, 500)
                    }
                }
                Unit
            }
            // Ids 13 to 24, and any other id, pass captured and the argument to a static helper
            // and return its result. The last branch treats captured as an IntArray.
            13 -> com.inmobi.media.X5.a(captured as com.inmobi.media.X5, p0 as JSONObject)
            14 -> com.inmobi.media.Z.a(captured as com.inmobi.media.Z, p0 as com.inmobi.media.W)
            15 -> com.inmobi.media.a2.a(captured as com.inmobi.media.a2, p0 as com.inmobi.media.c6)
            16 -> com.inmobi.media.ee.a(captured as com.inmobi.media.ve, p0 as Short)
            17 -> com.inmobi.media.gi.a(captured as com.inmobi.media.gi, p0 as Boolean)
            18 -> com.inmobi.media.hf.a(captured as com.inmobi.media.hf, p0 as Throwable)
            19 -> com.inmobi.media.jb.a(captured as com.inmobi.media.kb, p0 as com.inmobi.media.W)
            20 -> com.inmobi.media.kk.a(captured as com.inmobi.media.kk, p0 as com.inmobi.media.I2)
            21 -> com.inmobi.media.la.a(captured as com.inmobi.media.la, p0 as com.inmobi.media.c6)
            22 -> t5.a(captured as t5, p0 as Throwable)
            23 -> com.inmobi.media.t7.a(captured as com.inmobi.media.Ff, p0 as com.inmobi.media.gi)
            24 -> com.inmobi.media.xa.a(captured as com.inmobi.media.xa, p0 as com.inmobi.media.Pe)
            else -> com.inmobi.media.zc.a(captured as IntArray, p0 as com.inmobi.media.I2)
        }
    }
}
