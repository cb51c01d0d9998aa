package unnamed

import android.content.ContentResolver
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.Image
import android.net.Uri
import androidx.exifinterface.media.ExifInterface
import java.io.ByteArrayOutputStream
import java.io.IOException

/**
 * Object to run processes related to image processing.
 */
object BitmapUtils {
    @JvmField
    val sharedLock: BitmapUtilsCallback

    init {
        sharedLock = BitmapUtilsCallback(1)
    }

    /** One JPEG buffer per thread, reused from frame to frame. */
    @JvmField
    val streamCache = ThreadLocal<ByteArrayOutputStream>()

    /**
     * Copies one YUV plane of a [width] x [height] image into [out] from [offset], every
     * [pixelStride]-th byte. Chroma planes are half the size in each direction.
     */
    @JvmStatic
    fun unpackPlane(plane: Image.Plane, width: Int, height: Int, out: ByteArray, offset: Int, pixelStride: Int) {
        val buffer = plane.buffer
        buffer.rewind()
        // The plane's real size follows from its buffer: e.g. a 640x480 image has 320x240 chroma.
        val numRow = (buffer.limit() + plane.rowStride - 1) / plane.rowStride
        if (numRow == 0) return
        val scaleFactor = height / numRow
        val numCol = width / scaleFactor
        var outputPos = offset
        var rowStart = 0
        for (row in 0 until numRow) {
            var inputPos = rowStart
            for (col in 0 until numCol) {
                out[outputPos] = buffer.get(inputPos)
                outputPos += pixelStride
                inputPos += plane.pixelStride
            }
            rowStart += plane.rowStride
        }
    }

    @JvmStatic
    fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
        // Raw height and width of image
        val height = options.outHeight
        val width = options.outWidth
        // Largest power of two keeping both halves at or above the request. 4000x3000 with
        // 1000x750 gives 4 and decodes to 1000x750.
        var inSampleSize = 1
        if (height > reqHeight || width > reqWidth) {
            val halfHeight = height / 2
            val halfWidth = width / 2
            while (halfHeight / inSampleSize >= reqHeight &&
                halfWidth / inSampleSize >= reqWidth
            ) {
                inSampleSize *= 2
            }
        }

        return inSampleSize
    }

    @JvmStatic
    fun decodeSampledBitmap(
        contentResolver: ContentResolver,
        imageUri: Uri,
        reqWidth: Int,
        reqHeight: Int
    ): Bitmap? {
        try {
            // Decode image size
            val options = BitmapFactory.Options()
            // Starts true so that EXIF cases 2, 5 and 7, which mirror, keep it. The other branches
            // clear it.
            var flipHorizontal = true
            // This first pass reads only the dimensions and allocates no pixels.
            options.inJustDecodeBounds = true
            val preferredConfig = Bitmap.Config.RGB_565
            options.inPreferredConfig = preferredConfig
            contentResolver.openInputStream(imageUri)?.use {
                BitmapFactory.decodeStream(it, null, options)
            }

            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight)
            var degAngle = 0
            options.inJustDecodeBounds = false
            // A second stream is opened because use has already closed the first.
            val bitmap = contentResolver.openInputStream(imageUri)?.use {
                BitmapFactory.decodeStream(it, null, options)
            }
                ?: return null
            val flipVertical: Boolean
            // Standard EXIF codes 1 to 8. 3 is 180 degrees, 6 and 8 are quarter turns, 2 and 4 are
            // mirrors, 5 and 7 combine both.
            when (getExifOrientation(contentResolver, imageUri)) {
                2 -> flipVertical = false
                3 -> {
                    flipHorizontal = false
                    degAngle = 180
                    flipVertical = false
                }
                4 -> {
                    flipVertical = true
                    flipHorizontal = false
                }
                5 -> {
                    flipVertical = false
                    degAngle = 90
                }
                6 -> {
                    flipVertical = false
                    flipHorizontal = false
                    degAngle = 90
                }
                7 -> {
                    flipVertical = false
                    degAngle = -90
                }
                8 -> {
                    flipVertical = false
                    flipHorizontal = false
                    degAngle = -90
                }
                else -> {
                    flipVertical = false
                    flipHorizontal = false
                }
            }
            return rotateAndFlip(bitmap, degAngle, flipHorizontal, flipVertical)
        } catch (e: Exception) {
            // Any failure to read or decode gives null.
            e.message
            return null
        }
    }


    /**
     * Reads the EXIF orientation of a content or file URI.
     * @param resolver Content resolver
     * @param imageUri Image's uri
     * @return The EXIF orientation value, or 0 when it can't be read
     */
    @JvmStatic
    fun getExifOrientation(resolver: ContentResolver?, imageUri: Uri?): Int {
        // Only content and file URIs are read; any other scheme or a null URI gives 0.
        if ("content" == imageUri?.scheme || "file" == imageUri?.scheme) {
            val orientation: ExifInterface
            try {
                val stream = resolver?.openInputStream(imageUri!!) ?: return 0
                orientation = stream.use {
                    ExifInterface(it)
                }
            } catch (e: IOException) {
                return 0
            }
            return orientation.getAttributeInt("Orientation", 1)
        }
        return 0
    }


    /**
     * Rotates and mirrors the bitmap by the specified option.
     * @param bitmap Target bitmap to rotate or mirror
     * @param degree Degree amount of rotation
     * @param flipH Whether to mirror horizontal
     * @param flipV Whether to mirror vertical
     * @return A corrected bitmap
     */
    @JvmStatic
    fun rotateAndFlip(
        bitmap: Bitmap,
        degree: Int,
        flipH: Boolean,
        flipV: Boolean,
    ): Bitmap {
        val matrix = Matrix()
        // post calls append, so the rotation applies before the mirroring.
        matrix.postRotate(degree.toFloat())
        matrix.postScale(if (flipH) -1.0f else 1.0f, if (flipV) -1.0f else 1.0f)
        val bmp = Bitmap.createBitmap(
            bitmap,
            0,
            0,
            bitmap.getWidth(),
            bitmap.getHeight(),
            matrix,
            true
        )
        // createBitmap may return the input itself. The input is recycled only when a new bitmap
        // came back, and it must not be used afterwards.
        if (bmp != bitmap) {
            bitmap.recycle()
        }
        return bmp
    }

    /**
     * Copy the Plane data to the given ByteArray
     * @param plane the Image's plane where the yuv data is located.
     * @param dest The ByteArray destination to fill.
     * @param offset The offset destination where the copy will begin.
     * @param increment How much to increment each index through the process.
     */
    @JvmStatic
    fun copyPlane(
        plane: Image.Plane,
        width: Int,
        height: Int,
        dest: ByteArray,
        offset: Int,
        increment: Int,
    ) {
        val buffer = plane.getBuffer()
        buffer.rewind()
        // Rounds up: limit 1000 with rowStride 320 gives 4 rows.
        var numRow = buffer.limit() + plane.getRowStride() - 1
        numRow /= plane.getRowStride()
        // An empty buffer writes nothing to dest.
        if (numRow == 0) {
            return
        }
        var outputIndex = offset
        var rowIndex = 0
        // A chroma plane with half the rows gives factor 2. With width 640 and height 480, that is
        // 240 rows of 320 samples.
        val factor = height / numRow
        val numCol = width / factor
        var i = 0
        while (i < numRow) {
            var colIndex = rowIndex
            var j = 0
            while (j < numCol) {
                // Absolute get, so the buffer position is not moved.
                dest[outputIndex] = buffer.get(colIndex)
                // An increment above 1 leaves gaps in dest between copied bytes.
                outputIndex += increment
                colIndex += plane.getPixelStride()
                j++
            }
            rowIndex += plane.getRowStride()
            i++
        }
    }
}
