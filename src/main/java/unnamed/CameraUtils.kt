/*
 * Groups unrelated static helpers in the companion object: focus-search geometry on Rects, Camera2
 * capture request assembly, kotlinx.serialization JSON encoding and decoding, array splicing,
 * match-parent resolution for constraint-layout widgets, image scale factors and bit-mask tests.
 * The focus helpers take a direction constant and compare a source Rect, absStart, with other
 * Rects, and isBestCandidate builds on isInBeam and getGapInDirection. Both capture-request
 * builders create a builder from a template, then call applyCaptureIntent and then
 * applyCameraConfig. The class itself adds only two constructors and the abstract configure hook
 * for subclasses.
 */
package unnamed

import android.graphics.Rect
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.TotalCaptureResult
import android.util.Range
import android.view.Surface
import androidx.constraintlayout.core.widgets.ConstraintWidget
import coil.size.Scale
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.internal.WriteMode
import org.apache.commons.math3.exception.DimensionMismatchException
import org.apache.commons.math3.exception.NumberIsTooSmallException
import org.apache.commons.math3.exception.util.LocalizedFormats
import org.apache.commons.math3.util.MathArrays
import org.apache.http.params.HttpParams
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.Objects
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

public abstract class CameraUtils : HttpParams {
   public constructor()

   public constructor(unused: Int)

   public abstract fun configure(target: ConfigurationTarget)

   public companion object {
      @JvmField
      public val NEGATIVE_ONE_WEIGHT: LayoutWeight = LayoutWeight(-1.0F)
      @JvmField
      public val ONE_WEIGHT: LayoutWeight = LayoutWeight(1.0F)
      @JvmField
      public val sharedFlags: BooleanArray = BooleanArray(3)

      // Encodes value with the serializer into writer, starting in object mode. A fresh mode cache
      // with one slot per WriteMode entry is made on each call, so encoders are not shared between
      // calls. When json.config.prettyPrint is set, PrettyJsonWriter is used as the composer in
      // place of the plain TaggedDelegate.
      public fun writeJson(json: JsonFormat, writer: TargetChangeHolder, serializationStrategy: KSerializer<*>, value: Any?) {
         val mode: WriteMode = WriteMode.OBJ
         val modeReuseCache: Array<StreamEncoder?> = arrayOfNulls<StreamEncoder>(WriteMode.entries.size)
         val composer: TaggedDelegate = if (json.config.prettyPrint) {
            PrettyJsonWriter(writer, json)
         } else {
            TaggedDelegate(writer)
         }
         JsonStreamEncoder(composer, json, mode, modeReuseCache).encodeValue(serializationStrategy, value)
      }

      // Extracts a five-bit field by shifting right by bitShift and keeping the low 5 bits (0x1f).
      // For flags 0x3E0 (992), bitShift 5 gives 31 and bitShift 0 gives 0.
      public fun getBitField(flags: Int, bitShift: Int): Int {
         return (flags shr bitShift) and 0x1f
      }

      // Directions follow View.FOCUS_LEFT (17), FOCUS_UP (33), FOCUS_RIGHT (66) and FOCUS_DOWN (130).
      public fun isCandidate(direction: Int, absStart: Rect, endSnapAdjustment: Rect): Boolean {
         // Tests whether endSnapAdjustment lies in the given direction from absStart. For
         // FOCUS_LEFT, absStart must reach further right than the candidate, or start at or past
         // its right edge, and must also start further right. Example: absStart (100,0,200,50) and
         // candidate (0,0,80,50) give 200 > 80 and 100 > 0, so the result is true. Any other
         // direction throws IllegalArgumentException.
         if (direction != 17) {
            if (direction != 33) {
               if (direction != 66) {
                  if (direction != 130) {
                     throw IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.")
                  }
                  // For down, absStart must end above the candidate's bottom and either start
                  // above its top or lie wholly above it.
                  if ((absStart.top < endSnapAdjustment.top || absStart.bottom <= endSnapAdjustment.top)
                     && absStart.bottom < endSnapAdjustment.bottom
                  ) {
                     return true
                  }
               } else {
                  if ((absStart.left < endSnapAdjustment.left || absStart.right <= endSnapAdjustment.left)
                     && absStart.right < endSnapAdjustment.right
                  ) {
                     return true
                  }
               }
            } else {
               if ((absStart.bottom > endSnapAdjustment.bottom || absStart.top >= endSnapAdjustment.bottom)
                  && absStart.top > endSnapAdjustment.top
               ) {
                  return true
               }
            }
         } else {
            if ((absStart.right > endSnapAdjustment.right || absStart.left >= endSnapAdjustment.right)
               && absStart.left > endSnapAdjustment.left
            ) {
               return true
            }
         }
         return false
      }

      // Returns the empty space between the two rects along the direction: the candidate's facing
      // edge minus absStart's facing edge, clamped so it is never negative. For FOCUS_LEFT,
      // absStart.left 100 and endSnapAdjustment.right 80 give 20, and overlapping rects give 0.
      public fun getGapInDirection(direction: Int, absStart: Rect, endSnapAdjustment: Rect): Int {
         val far: Int
         val near: Int
         if (direction != 17) {
            if (direction != 33) {
               if (direction != 66) {
                  if (direction != 130) {
                     throw IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.")
                  }

                  far = endSnapAdjustment.top
                  near = absStart.bottom
               } else {
                  far = endSnapAdjustment.left
                  near = absStart.right
               }
            } else {
               far = absStart.top
               near = endSnapAdjustment.bottom
            }
         } else {
            far = absStart.left
            near = endSnapAdjustment.right
         }

         return max(0, far - near)
      }

      // Measures how far apart the centers are on the axis across the direction: vertical centers
      // for left and right, horizontal centers for up and down. Centers use integer width / 2 or
      // height / 2, so odd sizes round down. Example: absStart left 0 and width 101 gives center
      // 50, and a candidate with left 60 and width 20 gives 70, so the distance is 20.
      public fun getCenterDistance(direction: Int, absStart: Rect, endSnapAdjustment: Rect): Int {
         if (direction != 17) {
            if (direction == 33) {
               return abs(absStart.width() / 2 + absStart.left - (endSnapAdjustment.width() / 2 + endSnapAdjustment.left))
            }
            if (direction != 66) {
               if (direction != 130) {
                  throw IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.")
               }
               return abs(absStart.width() / 2 + absStart.left - (endSnapAdjustment.width() / 2 + endSnapAdjustment.left))
            }
         }
         return abs(absStart.height() / 2 + absStart.top - (endSnapAdjustment.height() / 2 + endSnapAdjustment.top))
      }

      // Creates an empty KoinModule, lets the declaration block fill it, and returns that same
      // instance.
      public fun buildModule(moduleDeclaration: (KoinModule) -> Unit): KoinModule {
         val module = KoinModule()
         moduleDeclaration.invoke(module)
         return module
      }

      // Unequal lengths throw DimensionMismatchException and fewer than two points throw
      // NumberIsTooSmallException, both before any order check. The result is
      // MathArrayUtils.isMonotonic on x alone for increasing order, with strict passed through,
      // and y is never checked for order.
      public fun verifyInterpolationArrays(x: DoubleArray, y: DoubleArray, strict: Boolean): Boolean {
         if (x.size != y.size) {
            throw DimensionMismatchException(x.size, y.size)
         }
         if (x.size < 2) {
            throw NumberIsTooSmallException(LocalizedFormats.WRONG_NUMBER_OF_POINTS, 2, x.size)
         }
         return MathArrayUtils.isMonotonic(x, MathArrays.OrderDirection.INCREASING, strict)
      }

      // Returns a new array two slots longer, with k1 and absStart as an adjacent pair at absIndex
      // and later elements shifted right by two; members itself is not changed. Example: [a, b, c]
      // with absIndex 1 gives [a, k1, absStart, b, c]. absIndex must be in 0..members.size, or
      // copyInto throws.
      public fun insertElementAt(members: Array<Any?>, absIndex: Int, k1: Any?, absStart: Any?): Array<Any?> {
         val result: Array<Any?> = arrayOfNulls<Any>(members.size + 2)
         members.copyInto(result, endIndex = absIndex)
         // Moves the tail that starts at absIndex up to absIndex + 2, leaving two slots free for
         // the pair.
         members.copyInto(result, absIndex + 2, absIndex, members.size)
         result[absIndex] = k1
         result[absIndex + 1] = absStart
         return result
      }

      // Reverses insertElementAt by dropping the elements at absIndex and absIndex + 1: [a, k, v,
      // b] with absIndex 1 gives [a, b]. members needs at least absIndex + 2 elements, or the
      // array size or the copy throws.
      public fun removeElementsAt(absIndex: Int, members: Array<Any?>): Array<Any?> {
         val result: Array<Any?> = arrayOfNulls<Any>(members.size - 2)
         members.copyInto(result, endIndex = absIndex)
         members.copyInto(result, absIndex, absIndex + 2, members.size)
         return result
      }

      // Drops a single element: [a, b, c] with absIndex 1 gives [a, c].
      public fun removeElementAt(absIndex: Int, members: Array<Any?>): Array<Any?> {
         val result: Array<Any?> = arrayOfNulls<Any>(members.size - 1)
         members.copyInto(result, endIndex = absIndex)
         members.copyInto(result, absIndex, absIndex + 1, members.size)
         return result
      }

      // Copies every option in the bundle into the builder, treating each option key as a
      // CaptureRequest.Key. If the builder rejects a key with IllegalArgumentException, that key
      // is logged under the Camera2CaptureRequestBuilder tag and skipped, so the remaining options
      // are still applied.
      public fun applyCameraConfig(builder: CaptureRequest.Builder, config: CameraOptionBundle) {
         val options = MultiListenerAdapter.create(config).build()
         for (option in options.listOptions()) {
            @Suppress("UNCHECKED_CAST")
            val key = option.key as CaptureRequest.Key<Any?>
            try {
               builder.set(key, options.retrieveOption(option))
            } catch (e: IllegalArgumentException) {
               Objects.toString(key)
               GeneralUtil.logError("Camera2CaptureRequestBuilder")
            }
         }
      }

      // Overrides CONTROL_CAPTURE_INTENT for two templates when the flags ask for it. Template 3
      // (TEMPLATE_RECORD) with forRecordTemplate gets intent 1 (preview), and template 4
      // (TEMPLATE_VIDEO_SNAPSHOT) with forSnapshotTemplate gets intent 2 (still capture). Every
      // other case uses an empty map and leaves the builder as the template set it.
      public fun applyCaptureIntent(builder: CaptureRequest.Builder, templateType: Int, sessionProcessor: TemplateOverrideFlags) {
         val params: Map<CaptureRequest.Key<Int>, Int>
         if (templateType == 3 && sessionProcessor.forRecordTemplate) {
            val overrides = HashMap<CaptureRequest.Key<Int>, Int>()
            overrides[CaptureRequest.CONTROL_CAPTURE_INTENT] = 1
            params = Collections.unmodifiableMap(overrides)
         } else if (templateType == 4) {
            if (sessionProcessor.forSnapshotTemplate) {
               val overrides = HashMap<CaptureRequest.Key<Int>, Int>()
               overrides[CaptureRequest.CONTROL_CAPTURE_INTENT] = 2
               params = Collections.unmodifiableMap(overrides)
            } else {
               params = Collections.emptyMap()
            }
         } else {
            params = Collections.emptyMap()
         }

         for ((key, value) in params) {
            builder.set(key, value)
         }
      }

      // Decides whether absSize beats endSnapAdjustment as the next focus target from absStart. It
      // only goes on when absSize is in absStart's beam and endSnapAdjustment is not; otherwise it
      // returns false. It returns true early when endSnapAdjustment is not wholly beyond absStart
      // in the direction, for example for down when absStart.bottom > endSnapAdjustment.top.
      public fun isBestCandidate(direction: Int, absStart: Rect, absSize: Rect, endSnapAdjustment: Rect): Boolean {
         val inBeam: Boolean = isInBeam(direction, absStart, absSize)
         if (!isInBeam(direction, absStart, endSnapAdjustment) && inBeam) {
            if (direction != 17) {
               if (direction != 33) {
                  if (direction != 66) {
                     if (direction != 130) {
                        throw IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.")
                     }
                     if (absStart.bottom > endSnapAdjustment.top) {
                        return true
                     }
                  } else if (absStart.right > endSnapAdjustment.left) {
                     return true
                  }
               } else if (absStart.top < endSnapAdjustment.bottom) {
                  return true
               }
            } else if (absStart.left < endSnapAdjustment.right) {
               return true
            }

            // For up and down, absSize still loses when its gap is at least the distance to
            // endSnapAdjustment's far edge, taken as at least 1. Example for 130: absStart.bottom
            // 100 and absSize.top 150 give a gap of 50, and endSnapAdjustment.bottom 180 gives 80;
            // since 50 < 80, the result is true.
            if (direction != 17 && direction != 66) {
               val gap: Int = getGapInDirection(direction, absStart, absSize)
               val farEdgeDistance: Int
               if (direction != 17) {
                  if (direction != 33) {
                     if (direction != 66) {
                        if (direction != 130) {
                           throw IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.")
                        }
                        farEdgeDistance = endSnapAdjustment.bottom - absStart.bottom
                     } else {
                        farEdgeDistance = endSnapAdjustment.right - absStart.right
                     }
                  } else {
                     farEdgeDistance = absStart.top - endSnapAdjustment.top
                  }
               } else {
                  farEdgeDistance = absStart.left - endSnapAdjustment.left
               }
               if (gap >= max(1, farEdgeDistance)) {
                  return false
               }
            }
            return true
         }
         return false
      }

      // Checks overlap on the axis across the direction: vertical spans for left and right,
      // horizontal spans for up and down. Shared edges count, so spans 0..50 and 50..90 overlap.
      public fun isInBeam(direction: Int, absStart: Rect, endSnapAdjustment: Rect): Boolean {
         if (direction != 17 && direction != 66) {
            if (direction != 33 && direction != 130) {
               throw IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.")
            }
            return endSnapAdjustment.right >= absStart.left && endSnapAdjustment.left <= absStart.right
         }
         return endSnapAdjustment.bottom >= absStart.top && endSnapAdjustment.top <= absStart.bottom
      }

      // Returns null when there is no camera device or the config lists no surfaces. Each deferred
      // surface must have a mapped Surface, and a missing one throws IllegalArgumentException
      // before any builder is created.
      @Throws(CameraAccessException::class)
      public fun buildCaptureRequest(
         config: CaptureRequestConfig,
         cameraDevice: CameraDevice?,
         captureSessionConfigurations: HashMap<DeferredSurface, Surface>,
         isPreviewReusable: Boolean,
         sessionProcessor: TemplateOverrideFlags
      ): CaptureRequest? {
         if (cameraDevice == null) {
            return null
         }
         val surfaces = Collections.unmodifiableList(config.surfaces)
         val targets = ArrayList<Surface>()
         for (deferredSurface in surfaces) {
            val surface: Surface = captureSessionConfigurations[deferredSurface]
               ?: throw IllegalArgumentException("DeferrableSurface not in configuredSurfaceMap")
            targets.add(surface)
         }

         if (targets.isEmpty()) {
            return null
         }
         val templateType: Int = config.templateType
         val captureResult = config.cameraCaptureResult
         val builder: CaptureRequest.Builder
         // Template 5 (TEMPLATE_ZERO_SHUTTER_LAG) with a TotalCaptureResult becomes a reprocess
         // request built from that result. Without such a result, it falls back to template 1
         // (preview) when the preview is reusable, or 2 (still capture) otherwise. Every other
         // type goes straight to createCaptureRequest.
         if (templateType == 5 && captureResult != null && captureResult.captureResult() is TotalCaptureResult) {
            GeneralUtil.logDebug("Camera2CaptureRequestBuilder")
            builder = cameraDevice.createReprocessCaptureRequest(captureResult.captureResult() as TotalCaptureResult)
         } else {
            GeneralUtil.logDebug("Camera2CaptureRequestBuilder")
            if (templateType == 5) {
               builder = cameraDevice.createCaptureRequest(if (isPreviewReusable) 1 else 2)
            } else {
               builder = cameraDevice.createCaptureRequest(templateType)
            }
         }

         applyCaptureIntent(builder, templateType, sessionProcessor)
         val options = config.implementationOptions
         // A missing target-fps option throws IllegalArgumentException, which leaves
         // UNSPECIFIED_RANGE in place, and then CONTROL_AE_TARGET_FPS_RANGE is not set at all.
         var fpsRange: Any? = FrameRateDefaults.UNSPECIFIED_RANGE
         try {
            fpsRange = options.retrieveOption(CaptureRequestConfig.OPTION_TARGET_FPS_RANGE)
         } catch (e: IllegalArgumentException) {
         }
         val range = fpsRange as Range<*>
         if (range != FrameRateDefaults.UNSPECIFIED_RANGE) {
            var targetFpsRange: Any? = FrameRateDefaults.UNSPECIFIED_RANGE
            try {
               targetFpsRange = options.retrieveOption(CaptureRequestConfig.OPTION_TARGET_FPS_RANGE)
            } catch (e: IllegalArgumentException) {
            }
            @Suppress("UNCHECKED_CAST")
            builder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, targetFpsRange as Range<Int>)
         }

         // A mode of 1 on either side forces 0 (off), even if the other side asks for 2.
         // Otherwise, preview mode 2 sets 2 (preview stabilization) and video mode 2 sets 1 (on).
         // With neither, the key keeps the template's value.
         if (config.previewStabilizationMode() != 1 && config.videoStabilizationMode() != 1) {
            if (config.previewStabilizationMode() == 2) {
               builder.set(CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE, 2)
            } else if (config.videoStabilizationMode() == 2) {
               builder.set(CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE, 1)
            }
         } else {
            builder.set(CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE, 0)
         }

         val optionMap = options.optionMap
         if (optionMap.containsKey(CaptureRequestConfig.OPTION_ROTATION)) {
            builder.set(CaptureRequest.JPEG_ORIENTATION, options.retrieveOption(CaptureRequestConfig.OPTION_ROTATION) as Int?)
         }

         // Rotation and quality are set only when their option is in the map; quality is narrowed
         // with toByte, which keeps only the low 8 bits.
         if (optionMap.containsKey(CaptureRequestConfig.OPTION_JPEG_QUALITY)) {
            builder.set(CaptureRequest.JPEG_QUALITY, (options.retrieveOption(CaptureRequestConfig.OPTION_JPEG_QUALITY) as Int).toByte())
         }

         // Runs after the explicit fps, stabilization and JPEG values, so any of those keys also
         // present in the option bundle ends up with the bundle's value.
         applyCameraConfig(builder, options)
         for (surface in targets) {
            builder.addTarget(surface)
         }

         // The config's tag bundle becomes the request tag, which can be read back from the
         // request of the matching capture result.
         builder.setTag(config.tagBundle)
         return builder.build()
      }

      // A lighter variant that sets no surfaces, reprocessing, fps, stabilization, JPEG values or
      // tag; it uses only the template, the capture intent override and the option bundle. It
      // returns null only when cameraDevice is null.
      @Throws(CameraAccessException::class)
      public fun buildSimpleCaptureRequest(config: CaptureRequestConfig, cameraDevice: CameraDevice?, sessionProcessor: TemplateOverrideFlags): CaptureRequest? {
         if (cameraDevice == null) {
            return null
         }
         GeneralUtil.logDebug("Camera2CaptureRequestBuilder")
         val templateType: Int = config.templateType
         val builder: CaptureRequest.Builder = cameraDevice.createCaptureRequest(templateType)
         applyCaptureIntent(builder, templateType, sessionProcessor)
         applyCameraConfig(builder, config.implementationOptions)
         return builder.build()
      }

      // For each axis where the container is not WRAP_CONTENT and the widget is MATCH_PARENT,
      // creates solver variables for the two opposite anchors, pins them with equalities at the
      // margins, and writes position and size. Both resolution flags start at -1, so an axis not
      // handled here stays marked unresolved, while 2 marks an axis fixed here.
      public fun checkMatchParent(container: WidgetContainer, system: SolverSystem, widget: LayoutWidget) {
         widget.horizontalResolution = -1
         widget.verticalResolution = -1
         val wrapContent = ConstraintWidget.DimensionBehaviour.WRAP_CONTENT
         if (container.dimensionBehaviours[0] != wrapContent
            && widget.dimensionBehaviours[0] == ConstraintWidget.DimensionBehaviour.MATCH_PARENT
         ) {
            val leftAnchor = widget.leftAnchor
            val left = leftAnchor.margin
            val containerWidth = container.width()
            val rightAnchor = widget.rightAnchor
            // Example: container width 400 with margins 16 and 24 gives left 16, right 376 and
            // width 360. A minWidth of 400 would raise the width to 400 without changing the right
            // anchor's equality.
            val right = containerWidth - rightAnchor.margin
            leftAnchor.solverVariable = system.createVariable(leftAnchor)
            rightAnchor.solverVariable = system.createVariable(rightAnchor)
            system.addEquality(leftAnchor.solverVariable, left)
            system.addEquality(rightAnchor.solverVariable, right)
            widget.horizontalResolution = 2
            widget.x = left
            widget.width = right - left
            if (widget.width < widget.minWidth) {
               widget.width = widget.minWidth
            }
         }
         if (container.dimensionBehaviours[1] != wrapContent
            && widget.dimensionBehaviours[1] == ConstraintWidget.DimensionBehaviour.MATCH_PARENT
         ) {
            val topAnchor = widget.topAnchor
            val top = topAnchor.margin
            val containerHeight = container.height()
            val bottomAnchor = widget.bottomAnchor
            val bottom = containerHeight - bottomAnchor.margin
            topAnchor.solverVariable = system.createVariable(topAnchor)
            bottomAnchor.solverVariable = system.createVariable(bottomAnchor)
            system.addEquality(topAnchor.solverVariable, top)
            system.addEquality(bottomAnchor.solverVariable, bottom)
            // Visibility 8 is View.GONE
            if (widget.baselineDistance > 0 || widget.visibility == 8) {
               // The baseline anchor is pinned at top plus baselineDistance, so it follows the top
               // margin.
               val baselineAnchor = widget.baselineAnchor
               baselineAnchor.solverVariable = system.createVariable(baselineAnchor)
               system.addEquality(baselineAnchor.solverVariable, widget.baselineDistance + top)
            }
            widget.verticalResolution = 2
            widget.y = top
            widget.height = bottom - top
            if (widget.height < widget.minHeight) {
               widget.height = widget.minHeight
            }
         }
      }

      // FILL takes the larger ratio so the scaled source covers the destination, and FIT takes the
      // smaller so it fits inside. Example: 200x100 into 100x100 gives ratios 0.5 and 1.0, so FILL
      // returns 1.0 and FIT returns 0.5. The division is done in Double, so a zero source side
      // yields Infinity or NaN rather than throwing.
      public fun computeSizeMultiplier(srcWidth: Int, srcHeight: Int, dstWidth: Int, dstHeight: Int, scale: Scale): Double {
         val widthPercent = dstWidth.toDouble() / srcWidth
         val heightPercent = dstHeight.toDouble() / srcHeight
         return when (scale) {
            Scale.FILL -> max(widthPercent, heightPercent)
            Scale.FIT -> min(widthPercent, heightPercent)
         }
      }

      // Decodes one value in object mode using a 16384-char buffer taken from
      // CharBufferPool.SHARED. expectEndOfInput runs after the value has been read, and
      // lexer.release in finally runs whether decoding succeeds or throws.
      public fun decodeFromReader(json: JsonCodec, deserializationStrategy: KSerializer<*>, reader: JsonSource): Any? {
         val buffer: CharArray = CharBufferPool.SHARED.take(16384)
         val config = json.config
         val lexer = JsonReaderLexer(reader, buffer)
         try {
            val result = kotlinx.serialization.json.internal.c(json, WriteMode.OBJ, lexer, deserializationStrategy.descriptor, null)
               .z(deserializationStrategy)
            lexer.expectEndOfInput()
            return result
         } finally {
            lexer.release()
         }
      }

      // True only when every bit of mask is set in flags: flags 0b1011 with mask 0b0011 is true,
      // and with mask 0b0100 is false. A mask of 0 is always true.
      public fun hasAllFlags(flags: Int, mask: Int): Boolean {
         return (flags and mask) == mask
      }
   }
}
