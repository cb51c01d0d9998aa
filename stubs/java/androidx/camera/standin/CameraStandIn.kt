// Stand-in for a device's camera under CameraX: androidx.camera:camera-testing (FakeCamera,
// FakeAppConfig) is not served, and Robolectric gives Camera2 no camera. CameraStandIn.config() is
// a CameraXConfig (picked with ProcessCameraProvider.configureInstance) whose one back camera
// takes still photos of `scene`, an image file, and hands them to CameraX as the JPEG frames a
// sensor of SENSOR pixels gives; CameraX's own pipeline then writes each photo where the app asks.
// The preview shows nothing and image analysis gets no frames.
package androidx.camera.standin

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.SurfaceTexture
import android.media.Image
import android.util.Range
import android.util.Size
import android.view.Surface
import androidx.camera.camera2.internal.Camera2UseCaseConfigFactory
import androidx.camera.camera2.internal.compat.CameraManagerCompat
import androidx.camera.camera2.internal.concurrent.Camera2CameraCoordinator
import androidx.camera.core.CameraIdentifier
import androidx.camera.core.CameraInfo
import androidx.camera.core.CameraSelector
import androidx.camera.core.CameraState
import androidx.camera.core.CameraXConfig
import androidx.camera.core.DynamicRange
import androidx.camera.core.ExposureState
import androidx.camera.core.ImageProxy
import androidx.camera.core.ImageReaderProxyProvider
import androidx.camera.core.ImmutableImageInfo
import androidx.camera.core.UseCase
import androidx.camera.core.ZoomState
import androidx.camera.core.impl.AttachedSurfaceInfo
import androidx.camera.core.impl.CameraCaptureCallback
import androidx.camera.core.impl.CameraControlInternal
import androidx.camera.core.impl.CameraDeviceSurfaceManager
import androidx.camera.core.impl.CameraFactory
import androidx.camera.core.impl.CameraInfoInternal
import androidx.camera.core.impl.CameraInternal
import androidx.camera.core.impl.CaptureConfig
import androidx.camera.core.impl.ConstantObservable
import androidx.camera.core.impl.EncoderProfilesProvider
import androidx.camera.core.impl.ForwardingCameraControl
import androidx.camera.core.impl.ImageAnalysisConfig
import androidx.camera.core.impl.ImageCaptureConfig
import androidx.camera.core.impl.ImageReaderProxy
import androidx.camera.core.impl.MutableOptionsBundle
import androidx.camera.core.impl.Quirks
import androidx.camera.core.impl.StreamSpec
import androidx.camera.core.impl.StreamUseCase
import androidx.camera.core.impl.SurfaceConfig
import androidx.camera.core.impl.SurfaceStreamSpecQueryResult
import androidx.camera.core.impl.TagBundle
import androidx.camera.core.impl.Timebase
import androidx.camera.core.impl.UseCaseConfig
import androidx.camera.core.impl.UseCaseConfigFactory
import androidx.camera.core.impl.utils.futures.Futures
import androidx.camera.core.internal.ImmutableZoomState
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.common.util.concurrent.ListenableFuture
import java.io.ByteArrayOutputStream
import java.io.File
import java.nio.ByteBuffer
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executor

object CameraStandIn {
    /** What the lens sees: an image file, drawn whole and centred into each photo (null: a white page). */
    @Volatile var scene: File? = null

    /** The sensor, upright in the device's natural (portrait) orientation; 240x320 serves a preview. */
    val SENSOR = Size(960, 1280)
    private val SIZES = listOf(SENSOR, Size(240, 320))
    private const val ID = "0"

    fun config(): CameraXConfig = CameraXConfig.Builder()
        .setCameraFactoryProvider { context, _, _, _, _, _ -> Factory(context) }
        .setDeviceSurfaceManagerProvider { _, _, _ -> SurfaceManager }
        .setUseCaseConfigFactoryProvider { context ->
            val camera2 = Camera2UseCaseConfigFactory(context)
            UseCaseConfigFactory { type, mode ->
                // CameraX's own defaults, with the frames read from this camera instead of an ImageReader.
                MutableOptionsBundle.from(camera2.getConfig(type, mode)).apply {
                    val readers = ImageReaderProxyProvider { width, height, format, maxImages, _ -> Reader(width, height, format, maxImages) }
                    if (type == UseCaseConfigFactory.CaptureType.IMAGE_CAPTURE) insertOption(ImageCaptureConfig.OPTION_IMAGE_READER_PROXY_PROVIDER, readers)
                    if (type == UseCaseConfigFactory.CaptureType.IMAGE_ANALYSIS) insertOption(ImageAnalysisConfig.OPTION_IMAGE_READER_PROXY_PROVIDER, readers)
                }
            }
        }
        .build()

    /** The output surfaces the camera can fill, by the surface CameraX sends its requests to. */
    private val readers = ConcurrentHashMap<Surface, Reader>()

    /** One exposure: the scene fitted into a white frame of the reader's size, as a JPEG. */
    private fun expose(width: Int, height: Int): ByteArray {
        val frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(frame)
        canvas.drawColor(Color.WHITE)
        scene?.let { BitmapFactory.decodeFile(it.path) }?.let { picture ->
            val scale = minOf(width.toFloat() / picture.width, height.toFloat() / picture.height)
            val w = (picture.width * scale).toInt()
            val h = (picture.height * scale).toInt()
            canvas.drawBitmap(picture, null, Rect((width - w) / 2, (height - h) / 2, (width + w) / 2, (height + h) / 2), null)
        }
        return ByteArrayOutputStream().also { frame.compress(Bitmap.CompressFormat.JPEG, 95, it) }.toByteArray()
    }

    private class Factory(context: Context) : CameraFactory {
        private val camera = Camera()
        private val coordinator = Camera2CameraCoordinator(CameraManagerCompat.from(context))
        override fun getCamera(cameraId: String): CameraInternal = camera
        override fun getAvailableCameraIds(): Set<String> = setOf(ID)
        override fun getCameraCoordinator() = coordinator
        override fun getCameraManager(): Any? = null
        override fun getCameraPresenceSource() = ConstantObservable.withValue(listOf(CameraIdentifier.create(ID)))
        override fun onCameraIdsUpdated(cameraIds: List<String>) {}
    }

    private class Camera : CameraInternal {
        private val info = Info()
        private val control = object : ForwardingCameraControl(CameraControlInternal.DEFAULT_EMPTY_INSTANCE) {
            // The shutter: each request's JPEG surface receives one photo.
            override fun submitStillCaptureRequests(captureConfigs: List<CaptureConfig>, captureMode: Int, flashType: Int): ListenableFuture<List<Void?>> {
                // Completes at once and reports no capture progress or failure. Only JPEG surfaces
                // receive a frame; a real camera fills every surface of a request.
                for (surface in captureConfigs.flatMap { it.surfaces }) {
                    readers[surface.surface.get()]?.takeIf { it.imageFormat == ImageFormat.JPEG }?.deliver()
                }
                return Futures.immediateFuture(captureConfigs.map { null })
            }
        }
        override fun open() {}
        override fun close() {}
        override fun release(): ListenableFuture<Void> = Futures.immediateFuture(null)
        override fun getCameraState() = ConstantObservable.withValue(CameraInternal.State.OPEN)
        /**
         * Use cases start as soon as they are attached, with no capture session. open and close do
         * nothing, and the state is always OPEN.
         */
        override fun attachUseCases(useCases: Collection<UseCase>) = useCases.forEach { it.onSessionStart(); it.onCameraControlReady() }
        override fun detachUseCases(useCases: Collection<UseCase>) = useCases.forEach { it.onSessionStop() }
        override fun getCameraControlInternal(): CameraControlInternal = control
        override fun getCameraInfoInternal(): CameraInfoInternal = info
        override fun onUseCaseActive(useCase: UseCase) {}
        override fun onUseCaseInactive(useCase: UseCase) {}
        override fun onUseCaseUpdated(useCase: UseCase) {}
        override fun onUseCaseReset(useCase: UseCase) {}
    }

    private class Info : CameraInfoInternal {
        override fun getCameraId() = ID
        override fun getLensFacing() = CameraSelector.LENS_FACING_BACK
        override fun getSensorRotationDegrees() = 0
        /**
         * Ignores relativeRotation and always gives 0, whereas CameraX's camera info gives the
         * sensor rotation relative to that rotation.
         */
        override fun getSensorRotationDegrees(relativeRotation: Int) = 0
        override fun hasFlashUnit() = false
        override fun getTorchState(): LiveData<Int> = MutableLiveData(0)
        override fun getZoomState(): LiveData<ZoomState> = MutableLiveData(ImmutableZoomState.create(1f, 1f, 1f, 0f))
        override fun getExposureState(): ExposureState = object : ExposureState {
            override fun getExposureCompensationIndex() = 0
            override fun getExposureCompensationRange() = Range(0, 0)
            override fun getExposureCompensationStep() = android.util.Rational(0, 1)
            override fun isExposureCompensationSupported() = false
        }
        override fun getCameraState(): LiveData<CameraState> = MutableLiveData(CameraState.create(CameraState.Type.OPEN))
        override fun getImplementationType() = CameraInfo.IMPLEMENTATION_TYPE_FAKE
        /**
         * Returns this object, not Camera2 CameraCharacteristics, so casting the result to
         * CameraCharacteristics throws.
         */
        override fun getCameraCharacteristics(): Any = this
        override fun getPhysicalCameraCharacteristics(physicalCameraId: String): Any? = null
        /**
         * Session capture callbacks are dropped and never called.
         */
        override fun addSessionCaptureCallback(executor: Executor, callback: CameraCaptureCallback) {}
        override fun removeSessionCaptureCallback(callback: CameraCaptureCallback) {}
        override fun getCameraQuirks() = Quirks(emptyList())
        override fun getEncoderProfilesProvider(): EncoderProfilesProvider = EncoderProfilesProvider.EMPTY
        override fun getTimebase() = Timebase.UPTIME
        override fun getSupportedOutputFormats() = setOf(ImageFormat.JPEG, ImageFormat.YUV_420_888, ImageFormat.PRIVATE)
        /**
         * Gives the same two sizes whatever the format.
         */
        override fun getSupportedResolutions(format: Int) = SIZES
        override fun getSupportedHighResolutions(format: Int) = emptyList<Size>()
        override fun getSupportedDynamicRanges() = setOf(DynamicRange.SDR)
        override fun isHighSpeedSupported() = false
        override fun getSupportedHighSpeedFrameRateRanges() = emptySet<Range<Int>>()
        override fun getSupportedHighSpeedFrameRateRangesFor(size: Size) = emptySet<Range<Int>>()
        override fun getSupportedHighSpeedResolutions() = emptyList<Size>()
        override fun getSupportedHighSpeedResolutionsFor(fpsRange: Range<Int>) = emptyList<Size>()
        override fun getSensorRect() = Rect(0, 0, SENSOR.width, SENSOR.height)
        override fun isPreviewStabilizationSupported() = false
        override fun isVideoStabilizationSupported() = false
    }

    /** Each use case gets the first size CameraX ranks for it. */
    private object SurfaceManager : CameraDeviceSurfaceManager {
        /**
         * Every surface is classed as PREVIEW size, whatever its real size.
         */
        override fun transformSurfaceConfig(cameraMode: Int, cameraId: String, imageFormat: Int, size: Size, streamUseCase: StreamUseCase) =
            SurfaceConfig.create(SurfaceConfig.getConfigType(imageFormat), SurfaceConfig.ConfigSize.PREVIEW, streamUseCase)
        /**
         * Never rejects a combination and ignores existing surfaces and stabilization, unlike
         * CameraX's Camera2 surface manager, which refuses unsupported combinations. Each new use
         * case simply gets the first size in its list.
         */
        override fun getSuggestedStreamSpecs(
            cameraMode: Int, cameraId: String, existingSurfaces: List<AttachedSurfaceInfo>, newUseCaseConfigsSupportedSizeMap: Map<UseCaseConfig<*>, List<Size>>,
            isPreviewStabilizationOn: Boolean, hasVideoCapture: Boolean, isFeatureComboInvocation: Boolean, findMaxSupportedFrameRate: Boolean,
        ) = SurfaceStreamSpecQueryResult(newUseCaseConfigsSupportedSizeMap.mapValues { StreamSpec.builder(it.value.first()).build() }, emptyMap(), Int.MAX_VALUE)
        override fun onCamerasUpdated(cameraIds: List<String>) {}
    }

    /** An output surface of the camera: holds the frames delivered to it until CameraX takes them. */
    private class Reader(private val width: Int, private val height: Int, private val format: Int, private val maxImages: Int) : ImageReaderProxy {
        private val surface = Surface(SurfaceTexture(0)).also { readers[it] = this }
        /**
         * Frames queue without limit and maxImages is only reported. An Android ImageReader throws
         * once maxImages images are acquired and not closed.
         */
        private val frames = ArrayDeque<ImageProxy>()
        private var listener: Pair<ImageReaderProxy.OnImageAvailableListener, Executor>? = null

        fun deliver() {
            synchronized(frames) { frames.addLast(Photo(width, height, expose(width, height))) }
            listener?.let { (onAvailable, executor) -> executor.execute { onAvailable.onImageAvailable(this) } }
        }
        override fun acquireLatestImage() = synchronized(frames) { frames.lastOrNull().also { frames.clear() } }
        override fun acquireNextImage() = synchronized(frames) { frames.removeFirstOrNull() }
        override fun close() { readers.remove(surface); surface.release() }
        override fun getHeight() = height
        override fun getWidth() = width
        override fun getImageFormat() = format
        override fun getMaxImages() = maxImages
        override fun getSurface() = surface
        override fun setOnImageAvailableListener(listener: ImageReaderProxy.OnImageAvailableListener, executor: Executor) { this.listener = listener to executor }
        override fun clearOnImageAvailableListener() { listener = null }
    }

    /** A JPEG frame as CameraX reads it: one plane holding the file's bytes. */
    private class Photo(private val width: Int, private val height: Int, jpeg: ByteArray) : ImageProxy {
        private val plane = object : ImageProxy.PlaneProxy {
            private val buffer = ByteBuffer.wrap(jpeg)
            override fun getRowStride() = 0
            override fun getPixelStride() = 0
            override fun getBuffer(): ByteBuffer = buffer
        }
        private var crop = Rect(0, 0, width, height)
        private val info = ImmutableImageInfo.create(TagBundle.emptyBundle(), System.nanoTime(), 0, Matrix(), 0)
        /**
         * Closing a photo does nothing, whereas a real ImageProxy closes its underlying image on
         * close.
         */
        override fun close() {}
        override fun getCropRect() = crop
        override fun setCropRect(rect: Rect?) { crop = rect ?: Rect(0, 0, width, height) }
        override fun getFormat() = ImageFormat.JPEG
        override fun getHeight() = height
        override fun getWidth() = width
        override fun getPlanes() = arrayOf<ImageProxy.PlaneProxy>(plane)
        override fun getImageInfo() = info
        override fun getImage(): Image? = null
    }
}
