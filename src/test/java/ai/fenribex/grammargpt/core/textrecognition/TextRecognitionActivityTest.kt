package ai.fenribex.grammargpt.core.textrecognition

import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.R
import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.content.pm.PackageManager
import android.net.Uri
import android.widget.TextView
import android.os.Looper
import android.provider.MediaStore
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.standin.CameraStandIn
import androidx.test.core.app.ApplicationProvider
import com.canhub.cropper.CropImage
import com.google.mlkit.common.sdkinternal.MlKitContext
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import standin.MediaStoreStandIn
import standin.waitFor
import standin.assertInsideWindow
import org.robolectric.annotation.Config
import unnamed.ClickGuard

/**
 * Text from a picked picture: the tool opens the scan screen with its endpoint, the user picks an
 * image and confirms the crop, tesseract (behind the ML Kit stand-in) reads it, and the text goes
 * back to the tool in the screen's result. A photo taken with the shutter goes the same way; without the
 * camera permission the screen asks for it in settings.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TextRecognitionActivityTest {
    @Test
    fun pickedPictureTextGoesBackToTheTool() {
        val result = scan(picture("The quick brown fox", "jumps over the lazy dog"))!!
        assertEquals("The quick brown fox\njumps over the lazy dog", result.getStringExtra("DATA_TEXT_RECOGNITION_RESULT"))
        assertEquals("image", result.getStringExtra("DATA_TEXT_RECOGNITION_SOURCE"))
    }

    @Test
    fun pictureWithoutTextReturnsNoText() {
        val result = scan(picture())
        assertFalse(result?.hasExtra("DATA_TEXT_RECOGNITION_RESULT") ?: false)
    }

    @Test
    fun photoFromTheCameraGoesBackAsScan() {
        // The device's camera (its stand-in, pointed at a page of two lines) and its media store.
        CameraStandIn.scene = File(picture("Take a photo", "of two lines").path!!)
        // CameraX may still run on the app's Camera2 config from an earlier test of this class.
        ProcessCameraProvider.shutdown()
        ProcessCameraProvider.configureInstance(CameraStandIn.config())
        Robolectric.setupContentProvider(MediaStoreStandIn::class.java, MediaStore.AUTHORITY)
        shadowOf(context).grantPermissions(Manifest.permission.CAMERA)
        val activity = open()
        waitFor { activity.cameraProvider?.isBound(activity.imageCapture!!) == true }
        // The user looks at the screen a moment, then taps the shutter.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        activity.binding.insertImage.performClick()
        val result = result(activity)!!
        assertEquals("Take a photo\nof two lines", result.getStringExtra("DATA_TEXT_RECOGNITION_RESULT"))
        assertEquals("scan", result.getStringExtra("DATA_TEXT_RECOGNITION_SOURCE"))
    }

    /** At phone size the preview, the top bar (on its background), the tips, the shutter and "Use image" lie inside the window; the tip opens there too. */
    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    fun aPhoneSizedScreenShowsThePreviewTheBarAndTheButtons() {
        val binding = open().binding
        assertInsideWindow(binding.toolbar.imgBack, binding.toolbar.txtTitle, binding.previewView, binding.icInformation, binding.tvTipsTitle,
            binding.insertImage, binding.tvUseImage)
        // The bar has its own background, and the tips lie over the preview (drawn after it, at no lower elevation).
        assertEquals(context.getColor(R.color.color_daynight_white), (binding.toolbar.root.background as ColorDrawable).color)
        assertTrue(binding.viewTips.z >= (binding.previewView.parent as android.view.View).z)
        binding.icInformation.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertInsideWindow(binding.tvTipDescription)
    }

    @Test
    fun deniedCameraAsksToAllowItInSettings() {
        val activity = open()
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA), request.requestedPermissions.toList())
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = activity.pendingCallback!!
        assertTrue(dialog.isShowing)
        assertEquals(activity.getString(R.string.permission_necessary), dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
    }

    companion object {
        private val context get() = ApplicationProvider.getApplicationContext<Application>()

        fun picture(vararg lines: String): Uri {
            val bitmap = Bitmap.createBitmap(1000, 120 + 90 * lines.size, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            canvas.drawColor(Color.WHITE)
            val paint = Paint().apply { color = Color.BLACK; textSize = 56f; isAntiAlias = true; typeface = Typeface.SANS_SERIF }
            lines.forEachIndexed { i, line -> canvas.drawText(line, 40f, 110f + 90f * i, paint) }
            val file = File(context.cacheDir, "picked-${System.nanoTime()}.png")
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            return Uri.fromFile(file)
        }

        /** The scan screen as a tool opens it ([intent]; by default the grammar tool's). */
        private fun open(intent: Intent? = null): TextRecognitionActivity {
            // What the manifest's MlKitInitProvider does when Android starts the app.
            MlKitContext.initializeIfNeeded(context)
            // The app-wide double-tap guard keeps the last tap's time; a new scan starts the clock again.
            ClickGuard.lastClickTime = 0L
            val grammar = Intent(context, TextRecognitionActivity::class.java).putExtra("END_POINT_EXTRA_DATA", Endpoint.GRAMMAR.key)
            return Robolectric.buildActivity(TextRecognitionActivity::class.java, intent ?: grammar).setup().get()
        }

        /** Picks [image] in the gallery and confirms its crop unchanged; returns the screen's result. */
        fun scan(image: Uri, intent: Intent? = null): Intent? {
            val activity = open(intent)
            val screen = shadowOf(activity)
            // The user looks at the screen a moment before tapping (taps right after a start are ignored).
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            activity.binding.tvUseImage.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            // The gallery.
            var started = screen.nextStartedActivityForResult
            while (started != null && started.intent.action != Intent.ACTION_GET_CONTENT) started = screen.nextStartedActivityForResult
            assertNotNull("the gallery was not opened", started)
            screen.receiveResult(started!!.intent, Activity.RESULT_OK, Intent().setData(image))
            shadowOf(Looper.getMainLooper()).idle()
            // The cropper, confirmed without changes.
            val crop = screen.nextStartedActivityForResult
            assertNotNull("the cropper was not opened", crop)
            val cropped = CropImage.ActivityResult(image, image, null, floatArrayOf(), Rect(), 0, Rect(), 1)
            screen.receiveResult(crop.intent, Activity.RESULT_OK, Intent().putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, cropped))
            return result(activity)
        }

        /** Waits for the scan screen to finish; returns its result. */
        private fun result(activity: TextRecognitionActivity): Intent? {
            val screen = shadowOf(activity)
            val deadline = System.currentTimeMillis() + 120_000
            while (!activity.isFinishing && System.currentTimeMillis() < deadline) {
                // The screen shows its loading state a moment before it returns.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                Thread.sleep(50)
            }
            assertTrue("the screen did not finish", activity.isFinishing)
            assertEquals(Activity.RESULT_OK, screen.resultCode)
            return screen.resultIntent
        }
    }
}
