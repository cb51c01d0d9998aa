/*
 * Runs text recognition on camera frames or bitmaps and reports results through handlers on the
 * main-thread executor. processImageProxy turns an ImageProxy's Image into a VisionImage: JPEG
 * frames are decoded and rotated, and YUV frames are wrapped directly. It logs the frame, submits
 * it to the recognizer and closes the proxy once the task completes. A timer started at
 * construction passes this processor to a stats task every second; the volatile timing fields are
 * shared with that work and reset by stop. Once stop runs, the timer and recognizer are closed for
 * good.
 */
package unnamed

import ai.fenribex.grammargpt.core.textrecognition.GraphicOverlay

import android.app.ActivityManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageFormat
import android.graphics.Rect
import android.graphics.YuvImage
import android.media.Image
import android.os.SystemClock
import androidx.camera.core.ImageProxy

import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.internal.mlkit_vision_common.zzms
import com.google.android.gms.internal.mlkit_vision_common.zzmu
import com.google.android.gms.tasks.TaskExecutors

import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.util.Timer
import java.util.concurrent.atomic.AtomicBoolean

class TextRecognitionProcessor(
    val context: Context,
    textRecognizerOptions: RecognizerOptions,
    val listener: RecognitionCallback,
) {
    /**
     * Set by stop. processImageProxy checks it on entry, so frames arriving later are dropped, but
     * tasks already submitted still finish.
     */
    @Volatile
    var closed = false
    val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    val timer = Timer()
    /**
     * Success and failure listeners run on the main thread through this wrapper; stop sets its
     * guard flag.
     */
    val taskExecutor = ExecutorWrapper(TaskExecutors.MAIN_THREAD)
    /**
     * While true, processImageProxy builds no preview bitmap and passes null to the result
     * handler.
     */
    val bitmapSkipped = true
    val fastPathEnabled = true

    val recognizer: TextRecognizerClient
    val active = true
    var allowFrames = true
    var frameHandled = false
    @Volatile
    var frameCount = 0
    @Volatile
    var windowStart = 0L
    @Volatile
    var lastFrameStart = 0L
    @Volatile
    var lastFrameEnd = 0L
    @Volatile
    var totalLatency = 0L
    @Volatile
    var minLatency = Long.MAX_VALUE
    @Volatile
    var maxLatency = Long.MAX_VALUE
    @Volatile
    var pendingFrames = 0
    @Volatile
    var maxPendingFrames = 0

    /**
     * The stats task fires immediately and then every 1000 ms on the timer's own thread, which is
     * why the shared fields are volatile.
     */
    init {
        timer.scheduleAtFixedRate(StatsTimerTask(this), 0, 1000L)
        recognizer = TextRecognizerFactory.getClient(textRecognizerOptions)
    }

    /**
     * A cancelled java.util.Timer cannot be rescheduled, so a stopped processor cannot be
     * restarted; a new instance is needed.
     */
    fun stop() {
        (taskExecutor.guard as AtomicBoolean).set(true)
        closed = true

        frameCount = 0
        totalLatency = 0L
        windowStart = 0L
        minLatency = Long.MAX_VALUE
        lastFrameStart = 0L
        lastFrameEnd = 0L
        maxLatency = Long.MAX_VALUE
        timer.cancel()
        recognizer.close()
    }

    /**
     * Takes no closed check and no preview bitmap, and tells the result handler false where
     * processImageProxy tells it true.
     */
    fun processBitmap(graphicOverlay: GraphicOverlay, frameBitmap: Bitmap) {
        val frameStart = SystemClock.elapsedRealtime()
        val frameStartMs = SystemClock.elapsedRealtime()
        val image = VisionImage(frameBitmap)
        zzmu.zza(zzms.zzb("vision-common"), -1, 1, frameStartMs, frameBitmap.height, frameBitmap.width, frameBitmap.allocationByteCount, 0)

        val task = recognizer.process(image)
        // Taken after process returns, so the gap from frameStart covers wrapping and submitting
        // the image, not detection.
        val detectorStart = SystemClock.elapsedRealtime()

        val onSuccess = VisionResultHandler(frameStart, detectorStart, this@TextRecognitionProcessor, graphicOverlay, null, false)
        task.addOnSuccessListener(taskExecutor) { onSuccess(it) }
            .addOnFailureListener(
                taskExecutor, CollectTask(28, graphicOverlay, this@TextRecognitionProcessor)
            )
    }

    fun processImageProxy(image: ImageProxy, graphicOverlay: GraphicOverlay) {
        Thread.currentThread().name
        val frameStart = SystemClock.elapsedRealtime()
        // frameStart is read before this check, but a closed processor returns without touching
        // the image.
        if (closed) return

        val fastBitmap: Bitmap? = if (!bitmapSkipped) {
            val yuvPlanes = image.image?.planes
            if (yuvPlanes != null) {
                val width = image.width
                val height = image.height
                val bitmapRotation = image.imageInfo.getRotationDegrees()
                val metadata = FrameMetadata()
                val frameWidth = image.width
                val frameHeight = image.height
                val pixelCount = frameWidth * frameHeight
                // NV21 holds the full Y plane followed by interleaved V and U at quarter
                // resolution. Example: 640x480 gives 307200 + 153600 = 460800 bytes.
                val nv21 = ByteArray(pixelCount / 4 * 2 + pixelCount)
                val uBuffer = yuvPlanes[1].buffer
                val vBuffer = yuvPlanes[2].buffer
                val vPosition = vBuffer.position()
                val uLimit = uBuffer.limit()
                // checks whether the V and U planes share one interleaved buffer
                vBuffer.position(vPosition + 1)
                uBuffer.limit(uLimit - 1)
                val remaining = vBuffer.remaining()
                val chromaSize = pixelCount * 2 / 4
                // For 640x480, chromaSize is 153600. A V plane that overlaps the U plane one byte
                // earlier has 153598 bytes left after skipping one, and its contents equal U's.
                val interleaved = remaining == chromaSize - 2 && vBuffer.compareTo(uBuffer) == 0
                vBuffer.position(vPosition)
                uBuffer.limit(uLimit)
                // Copies the first V byte, then the U buffer, which already alternates U and V,
                // giving NV21's VU order.
                if (interleaved) {
                    yuvPlanes[0].buffer.get(nv21, 0, pixelCount)
                    val uPlaneBuffer = yuvPlanes[1].buffer
                    yuvPlanes[2].buffer.get(nv21, pixelCount, 1)
                    uPlaneBuffer.get(nv21, pixelCount + 1, chromaSize - 1)
                } else {
                    BitmapUtils.unpackPlane(yuvPlanes[0], frameWidth, frameHeight, nv21, 0, 1)
                    BitmapUtils.unpackPlane(yuvPlanes[1], frameWidth, frameHeight, nv21, pixelCount + 1, 2)
                    BitmapUtils.unpackPlane(yuvPlanes[2], frameWidth, frameHeight, nv21, pixelCount, 2)
                }
                val data = ByteBuffer.wrap(nv21)
                data.rewind()
                val length = data.limit()
                val bytes = ByteArray(length)
                data.get(bytes, 0, length)
                try {
                    val yuvImage = YuvImage(bytes, ImageFormat.NV21, width, height, null)
                    // The cached stream is reset before use so that earlier frames' bytes do not
                    // leak into this JPEG.
                    val stream = BitmapUtils.streamCache.get() as ByteArrayOutputStream? ?: ByteArrayOutputStream()
                    stream.reset()
                    yuvImage.compressToJpeg(Rect(0, 0, width, height), 80, stream)
                    val jpegBitmap = BitmapFactory.decodeByteArray(stream.toByteArray(), 0, stream.size())!!
                    BitmapUtils.rotateAndFlip(jpegBitmap, bitmapRotation, false, false)
                } catch (e: Exception) {
                    e.message
                    // A failed conversion only loses the preview bitmap; recognition still runs.
                    null
                }
            } else {
                null
            }
        } else null

        image.image
        graphicOverlay.context
        val frameImage: Image = image.image ?: return

        // Holds a byte count for the logging call, not a time: the JPEG plane size, or the Y plane
        // size × 3/2 for YUV (307200 → 460800 at 640x480).
        var latencyMs = 0
        val rotation = image.imageInfo.getRotationDegrees()
        val frameStartMs = SystemClock.elapsedRealtime()
        Preconditions.checkNotNull(frameImage, "Please provide a valid image")
        VisionImage.checkRotation(rotation)
        Preconditions.checkArgument(
            frameImage.format == ImageFormat.JPEG || frameImage.format == ImageFormat.YUV_420_888,
            "Only JPEG and YUV_420_888 are supported now"
        )
        val planes = frameImage.planes
        val inputImage = if (frameImage.format == ImageFormat.JPEG) {
            latencyMs = (frameImage).planes[0].buffer.limit()
            Preconditions.checkArgument(frameImage.format == ImageFormat.JPEG, "Only JPEG is supported now")
            val imageContent = frameImage.planes
            // A JPEG Image must carry exactly one plane holding the compressed bytes.
            if (imageContent == null || imageContent.size != 1) {
                throw IllegalArgumentException("Unexpected image format, JPEG should have exactly 1 image plane")
            }
            val buffer = imageContent[0].buffer
            buffer.rewind()

            val bufferSize = buffer.remaining()
            val byteArray = ByteArray(bufferSize)
            buffer.get(byteArray)
            val bitmap = BitmapFactory.decodeByteArray(byteArray, 0, bufferSize)
            VisionImage(MatrixTable.rotateToOrientation(bitmap, rotation, bitmap.width, bitmap.height))
        } else {
            // Rewinds every plane so VisionImage reads each buffer from its start.
            for (plane in planes) {
                plane.buffer?.rewind()
            }

            val yuvInputImage = VisionImage(frameImage, frameImage.width, frameImage.height, rotation)
            latencyMs = frameImage.planes[0].buffer.limit() * 3 / 2
            yuvInputImage
        }
        zzmu.zza(
            zzms.zzb("vision-common"),
            frameImage.format,
            5,
            frameStartMs,
            frameImage.height,
            frameImage.width,
            latencyMs,
            rotation
        )

        // Submits the JPEG-derived or YUV-wrapped image; detectStart is read right after, as in
        // processBitmap.
        val result = recognizer.process(inputImage)
        val detectStart = SystemClock.elapsedRealtime()
        val onSuccess = VisionResultHandler(frameStart, detectStart, this@TextRecognitionProcessor, graphicOverlay, fastBitmap, true)
        result.addOnSuccessListener(taskExecutor) { onSuccess(it) }
            .addOnFailureListener(
                taskExecutor, CollectTask(28, graphicOverlay, this@TextRecognitionProcessor)
            )
            .addOnCompleteListener { image.close() }
    }
}
