/*
 * Gathers many single-method callback and factory interfaces into one class whose constructor
 * takes an integer mode. Methods that switch on mode choose a behavior for each listed mode, and
 * any mode that is not listed takes the else branch. The other methods ignore mode and forward
 * straight to a library helper. Mode is fixed at construction and no other state is kept, so
 * instances can be shared, as the companion's preset instances are.
 */
package unnamed

import android.graphics.Bitmap
import android.hardware.camera2.TotalCaptureResult
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import androidx.compose.ui.unit.LayoutDirection
import androidx.media3.common.ParserException
import androidx.media3.exoplayer.image.ImageDecoderException

import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl
import com.facebook.appevents.internal.ActivityLifecycleTracker
import com.facebook.internal.FeatureManager
import com.google.android.exoplayer2.Bundleable
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.analytics.PlayerId
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.extractor.TrackOutput
import com.google.android.exoplayer2.source.ads.AdPlaybackState
import com.google.android.exoplayer2.source.chunk.BundledChunkExtractor
import com.google.android.exoplayer2.source.chunk.ChunkExtractor
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.cache.CacheKeyFactory
import com.google.firebase.abt.component.AbtRegistrar

import java.io.IOException

import okhttp3.logging.HttpLoggingInterceptor

/**
 * Mode is the only field, and one value steers apply, align, test, createExtractors and
 * fromBundle, so a single instance serves several interfaces at once.
 */
class Dispatcher(@JvmField val mode: Int) : CloseListener, ExtractorProvider, InsetsListener, FeatureManager.Callback, Bundleable.Creator<Bundleable>, HorizontalAligner, CaptureResultPredicate, HttpLoggingInterceptor.Logger, ChunkExtractor.Factory, FunctionInterface, CacheKeyFactory, ComponentCreator {
    companion object {
        /**
         * Modes 0 to 3 match no case in any switch, so these four shared instances all take the
         * else branch of every mode-dependent method.
         */
        @JvmField
        val VARIANT_0 = Dispatcher(0)
        @JvmField
        val VARIANT_1 = Dispatcher(1)
        @JvmField
        val VARIANT_2 = Dispatcher(2)
        @JvmField
        val VARIANT_3 = Dispatcher(3)

        /**
         * Both failure kinds are wrapped in ImageDecoderException so callers handle a single type.
         * A ParserException keeps a message with the buffer size and the requested input length,
         * while an IOException is wrapped without extra text.
         */
        @JvmStatic
        @Throws(ImageDecoderException::class)
        fun decodeImage(inputLength: Int, data: ByteArray): Bitmap {
            try {
                return CoroutineHelpers.decodeOrientedBitmap(inputLength, data)
            } catch (e: ParserException) {
                throw ImageDecoderException("Could not decode image data with BitmapFactory. (data.length = ${data.size}, input length = $inputLength)", e)
            } catch (e: IOException) {
                throw ImageDecoderException(e)
            }
        }
    }

    fun noOp() {
    }

    /**
     * Mode 21 expects a ContainerExtractor and yields its simple class name. Mode 26 yields true
     * only when the list holds a Boolean true. Passing the wrong type to either case throws
     * ClassCastException.
     */
    override fun apply(obj: Any?): Any? {
        return when (mode) {
            13 -> AppLovinNativeAdImpl.u(obj as com.applovin.impl.f5?)
            21 -> (obj as ContainerExtractor).javaClass.simpleName
            23 -> true
            24 -> null
            26 -> (obj as List<*>).contains(true)
            28 -> {
                // The field is read but its value is not used
                hx.g
                false
            }
            else -> {
                // The field is read but its value is not used
                CaptureDefaults.VALUE
                false
            }
        }
    }

    /**
     * Mode 14 returns 0 for left-to-right layouts and the full size for right-to-left: with size
     * 100, Ltr gives (1 - 1) * 50 = 0, and Rtl flips the bias to 1, giving (1 + 1) * 50 = 100.
     * Every other mode gives size / 2 rounded, so a size of 101 gives 51.
     */
    override fun align(size: Int, layoutDirection: LayoutDirection): Int {
        return when (mode) {
            14 -> {
                // Bias -1, mirrored for right-to-left layouts
                Math.round((1 + (if (layoutDirection != LayoutDirection.Ltr) -1.0f * -1 else -1.0f)) * (size / 2.0f))
            }
            else -> {
                // Bias 0, centered
                Math.round((1 + (if (layoutDirection != LayoutDirection.Ltr) 0.0f * -1 else 0.0f)) * ((size + 0) / 2.0f))
            }
        }
    }

    override fun buildCacheKey(dataSpec: DataSpec): String {
        return CacheKeyFactory.a(dataSpec)
    }

    /**
     * Every mode passes false as the second argument to CaptureResultChecks.evaluate.
     */
    override fun test(result: TotalCaptureResult): Boolean {
        return when (mode) {
            25 -> CaptureResultChecks.evaluate(result, false)
            else -> CaptureResultChecks.evaluate(result, false)
        }
    }

    /**
     * Each call builds a new one-element array holding a freshly constructed extractor, so no
     * extractor instance is shared between calls.
     */
    override fun createExtractors(): Array<ContainerExtractor> {
        return when (mode) {
            5 -> arrayOf<ContainerExtractor>(PrimaryExtractor())
            6 -> arrayOf<ContainerExtractor>(SecondaryExtractor())
            11 -> arrayOf<ContainerExtractor>(AlternateExtractor())
            else -> arrayOf<ContainerExtractor>(DefaultExtractor())
        }
    }

    override fun createProgressiveMediaExtractor(
        primaryTrackType: Int,
        format: Format,
        enableEventTrack: Boolean,
        captionFormats: List<Format>,
        trackOutput: TrackOutput?,
        playerId: PlayerId
    ): ChunkExtractor? {
        // Mode is ignored here, and all arguments are handed unchanged to BundledChunkExtractor.a.
        return BundledChunkExtractor.a(primaryTrackType, format, enableEventTrack, captionFormats, trackOutput, playerId)
    }

    /**
     * Mode 9 restores an AdPlaybackState, mode 10 restores a single AdGroup, and any other mode
     * reads the bundle as AudioAttributes.
     */
    override fun fromBundle(bundle: Bundle): Bundleable {
        return when (mode) {
            9 -> AdPlaybackState.a(bundle)
            10 -> AdPlaybackState.AdGroup.a(bundle)
            else -> AudioAttributes.a(bundle)
        }
    }

    override fun create(container: x71): Any? {
        return AbtRegistrar.a(container)
    }

    override fun log(message: String) {
        // The message itself is discarded
        Int::class.java.simpleName
    }

    /**
     * Top and bottom insets are applied as padding, and left and right insets as margins.
     */
    override fun onApplyWindowInsets(view: View, windowInsets: jk2): jk2 {
        // 519 is the inset type mask
        val insets: InsetBounds = windowInsets.a.getInsets(519)
        view.setPadding(0, insets.top, 0, insets.bottom)
        // The cast requires the view's layout params to be FrameLayout.LayoutParams, otherwise a
        // ClassCastException is thrown.
        val params = view.layoutParams as FrameLayout.LayoutParams
        params.leftMargin = insets.left
        params.rightMargin = insets.right
        // Assigning layoutParams again makes the changed margins take effect, because editing the
        // fields alone does not request a new layout.
        view.layoutParams = params
        // The incoming insets are not passed on, and jk2.b is returned in every case.
        return jk2.b
    }

    override fun onCompleted(enabled: Boolean) {
        // Forwards the enabled flag unchanged to the lifecycle tracker.
        ActivityLifecycleTracker.d(enabled)
    }
}
