/*
 * Scans text with the camera or reads it from a chosen image, and hands the text back to the
 * caller as this activity's result. Once the view model delivers a camera provider,
 * resumeCameraIfPermitted unbinds everything, then binds a preview and capture group and after it
 * a separate analysis use case. Each analysis frame goes to a live processor that only draws on
 * the overlay. A still bitmap is decoded off the views, shown on the main thread and passed to a
 * separate still-image processor. Camera state lives in shared fields: cameraProvider,
 * imageCapture, preview, imageAnalysis and both processors.
 */
package ai.fenribex.grammargpt.core.textrecognition

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.core.ui.base.BaseActivity
import ai.fenribex.grammargpt.core.ui.helper.TransitionName
import ai.fenribex.grammargpt.databinding.ActivityTextRecognitionBinding
import android.Manifest
import android.app.Application
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Trace
import android.util.DisplayMetrics
import android.util.Rational
import android.view.OrientationEventListener
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import android.view.Surface
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AlertDialog
import androidx.camera.core.AspectRatio
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.Preview
import androidx.camera.core.UseCase
import androidx.camera.core.UseCaseGroup
import androidx.camera.core.ViewPort
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.lifecycle.ViewModelProvider
import com.google.mlkit.vision.text.latin.TextRecognizerOptions
import com.canhub.cropper.CropImageContract
import com.canhub.cropper.CropImageContractOptions
import com.google.android.gms.common.annotation.KeepName
import java.util.concurrent.Executors
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import unnamed.BitmapUtils
import unnamed.RecognitionCallback
import unnamed.RecognizedText
import unnamed.ResultContract
import unnamed.TextRecognitionLambda
import unnamed.TextRecognitionProcessor
import unnamed.PermissionResultHandler
import unnamed.ViewUtils

@KeepName
class TextRecognitionActivity : BaseActivity<ActivityTextRecognitionBinding>(ActivityTextRecognitionBinding::class.java) {
    //region private fields & properties

    companion object {
        val DEFAULT_STATE = 0

        /**
         * The grant state is read afresh from the given context on each call, and onCreate passes
         * the array straight to the permission launcher.
         */
        fun getRequiredPermissions(context: Context): Array<String> {
            val list = ArrayList<String>()

            // Only the camera permission, when not yet granted, is requested. An empty array is
            // returned when it is already granted.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                list.add(Manifest.permission.CAMERA)
            }

            return list.toTypedArray()
        }

        /**
         * Swaps the live preview for the still image view and unbinds every camera use case, so no
         * more analysis frames are drawn. The overlay is then cleared, leaving it empty for the
         * still image's boxes.
         */
        fun showImagePreview(activity: TextRecognitionActivity) {
            val binding = activity.binding
            binding.previewView.visibility = View.INVISIBLE
            binding.previewImage.visibility = View.VISIBLE
            binding.viewTips.visibility = View.GONE
            activity.cameraProvider?.unbindAll()
            activity.binding.graphicOverlay.clear()
        }
    }

    /**
     * Cleared to null when loadImageForDetection fails to decode or show the image.
     */
    var imageUri: Uri? = null
    /**
     * Picks the source extra in returnResult: "image" when true, "scan" otherwise.
     */
    var isFromImage = false
    /**
     * Built once in onCreate and added to each new preview group. The orientation listener keeps
     * its target rotation current.
     */
    var imageCapture: ImageCapture? = null
    private var preview: Preview? = null
    private var imageAnalysis: ImageAnalysis? = null
    private var liveTextProcessor: TextRecognitionProcessor? = null
    private var imageTextProcessor: TextRecognitionProcessor? = null
    /**
     * Stays null until the view model's provider arrives. Every binding method returns early while
     * it is null.
     */
    var cameraProvider: ProcessCameraProvider? = null
    private val lensFacing = 1
    private var cameraSelector: CameraSelector? = null
    private var isAnalyzerBound: Boolean = false
    /**
     * When false, bindPreviewUseCases returns at once, so neither preview nor capture is bound.
     */
    protected val bindingEnabled: Boolean = true
    var pendingCallback: AlertDialog? = null
    /**
     * A single thread, so analysis frames are handled one at a time in arrival order. It is shut
     * down in onDestroy.
     */
    private val cameraExecutor = Executors.newSingleThreadExecutor()
    private var pendingRetries: Int = 0

    var endpointKey: String? = null

    /**
     * Registered as a field initializer, so registration happens before the activity is started,
     * as the activity result API requires.
     */
    val documentPickerLauncher: ActivityResultLauncher<Any?> = registerForActivityResult(
        ResultContract(3),
        PermissionResultHandler(this, 0)
    )

    /**
     * Registered at construction like the launcher above, and paired with an
     * ImageSelectionListener for this activity.
     */
    val mediaPickerLauncher: ActivityResultLauncher<CropImageContractOptions> = registerForActivityResult(
        CropImageContract(),
        ImageSelectionListener(this)
    )

    private var orientationListener: OrientationEventListener? = null
    /**
     * Its invoke result is cast to Boolean in resumeCameraIfPermitted. While it is still null,
     * binding is not blocked.
     */
    private var permissionCheck: TextRecognitionLambda? = null
    //endregion

    //region lifecycle
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        val extras = intent.extras
        if (extras != null) {
            // The grammar key is used only when extras exist but lack this entry. With no extras
            // at all, endpointKey stays null and the title below is empty.
            endpointKey = extras.getString("END_POINT_EXTRA_DATA", Endpoint.GRAMMAR.key)
        }

// Permission launcher
        val permissionLauncher = registerForActivityResult(
            ResultContract(4),
            PermissionResultHandler(this, 1)
        )
// Ensure permission
        this.permissionCheck = TextRecognitionLambda(this, 1)
        permissionLauncher?.launch(getRequiredPermissions(this))
        initTextProcessor()
        val key = endpointKey
        val endpoint = Endpoint.entries.firstOrNull { entry -> entry.key == key } ?: Endpoint.GRAMMAR
        // Initialize on-device text recognition processor once
        try {
            val options = TextRecognizerOptions.DEFAULT_OPTIONS
            val callback = TextRecognitionCallback(this)
            val processor = TextRecognitionProcessor(this, options, callback)
            // The still-image processor is kept apart from the live one, so rebinding the camera
            // does not replace it; it takes no camera frames.
            processor.allowFrames = false
            imageTextProcessor = processor
        } catch (e: Exception) {
            e.message
        }

// No transition animation
        overridePendingTransition(0, 0)
// Build camera selector from lensFacing
        this.cameraSelector = CameraSelector.Builder().requireLensFacing(lensFacing).build()
// Image capture use case
        this.imageCapture = ImageCapture.Builder().setTargetAspectRatio(AspectRatio.RATIO_4_3).build()
// Obtain the shared view model; it looks the camera provider up once and hands it to this screen.
        val viewModel = ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(application))[CameraXViewModel::class.java]
        // Fires when the provider becomes available and again for any later value. Each time the
        // camera is rebound from scratch.
        viewModel.processCameraProvider?.observe(this) { provider ->
            cameraProvider = provider
            resumeCameraIfPermitted()
        }

        val binding = this.binding
        val currentKey = endpointKey
        // Synonym and antonym share one title. Any other or null key yields an empty title.
        val titleText = when {
                currentKey == Endpoint.GRAMMAR.key -> getString(R.string.grammar_check)
                currentKey == Endpoint.REPHRASE.key -> getString(R.string.paraphrase)
                currentKey == Endpoint.SYNONYM.key || currentKey == Endpoint.ANTONYM.key -> getString(R.string.word_relations)
                currentKey == Endpoint.EMAIL.key -> getString(R.string.email_composer)
                currentKey == Endpoint.DICTIONARY.key -> getString(R.string.dictionary)
                currentKey == Endpoint.EXPAND.key -> getString(R.string.expand_shorten)
                else -> ""
            }
        val toolbar = binding.toolbar
        // An <include> drops a background set on it, so the bar gets its own here.
        toolbar.root.setBackgroundResource(R.color.color_daynight_white)
        val rightAction = TextRecognitionLambda(this, 2)
        toolbar.txtTitle.text = titleText
        val rightButton = toolbar.imgClose
        rightButton.setOnClickListener { rightAction.invoke() }
        toolbar.imgBack.setOnClickListener { onBackPressedDispatcher.onBackPressed() }

        ViewCompat.setTransitionName(rightButton, TransitionName.iconRight.name)
        ViewCompat.setTransitionName(toolbar.txtTitle, TransitionName.title.name)
        // Posting defers the binding until the preview has been attached and laid out (the
        // viewport takes its size).
        binding.previewView.post { resumeCameraIfPermitted() }
        val useImage = binding.tvUseImage
        ViewUtils.setOnSafeClickListener(useImage) { TextRecognitionLambda(this, 3).invoke() }

        val insertImage = binding.insertImage
        ViewUtils.setOnSafeClickListener(insertImage) { TextRecognitionLambda(this, 0).invoke() }

        binding.icInformation.setOnClickListener {
            // Each click flips between the tip view and the scan view.
            if (binding.tvTipDescription.visibility == View.VISIBLE) {
                binding.tvTipDescription.visibility = View.GONE
                binding.tvTipsTitle.text = getString(R.string.scan_text)
                binding.icInformation.setImageResource(R.drawable.ic_information)
            } else {
                binding.tvTipDescription.visibility = View.VISIBLE
                binding.tvTipsTitle.text = getString(R.string.tips)
                binding.icInformation.setImageResource(R.drawable.ic_tips_back)
            }
        }
        // Keeps the captured photo upright: the capture's target rotation follows the device.
        this.orientationListener = object : OrientationEventListener(this) {
            override fun onOrientationChanged(orientation: Int) {
                if (orientation == ORIENTATION_UNKNOWN) return
                imageCapture?.targetRotation = when (orientation) {
                    in 45..134 -> Surface.ROTATION_270
                    in 135..224 -> Surface.ROTATION_180
                    in 225..314 -> Surface.ROTATION_90
                    else -> Surface.ROTATION_0
                }
            }
        }
        this.orientationListener!!.enable()

        // The screen opens on the live preview. showImagePreview later reverses these two
        // visibilities.
        binding.previewView.visibility = View.VISIBLE
        binding.previewImage.visibility = View.GONE

        val animLoading = binding.animLoading
        ViewUtils.setupLoadingAnimation(animLoading, this, true)
    }

    override fun onDestroy() {
        // Stopping both processors and shutting the executor ends frame handling. Shutdown lets an
        // already queued frame finish but accepts no new ones.
        super.onDestroy()
        val orientationEventListener = this.orientationListener
        if (orientationEventListener != null) {
            orientationEventListener.disable()
        }

        this.orientationListener = null

        val imageProcessor = imageTextProcessor
        if (imageProcessor != null) {
            imageProcessor.stop()
        }

        val liveProcessor = liveTextProcessor
        if (liveProcessor != null) {
            liveProcessor.stop()
        }
        cameraExecutor.shutdown()
    }

    override fun onPause() {
        super.onPause()
        overridePendingTransition(0, 0)
    }

    override fun onAdsStateChanged(value: Boolean) {
    }

    override fun onResume() {
        super.onResume()
        // Together with the provider observer and the posted call in onCreate, this can bind
        // several times. Because each pass begins with unbindAll, repeated calls replace the use
        // cases rather than stack them.
        resumeCameraIfPermitted()
    }
    //endregion

    //region camera binding

    fun resumeCameraIfPermitted() {
        // Only rebind when the permission check passes
        val check = this.permissionCheck
        // Any exception from binding, for example when the camera cannot be opened, is swallowed.
        // The screen is then left without a preview.
        if (check == null || check.invoke() as Boolean) {
            val provider = this.cameraProvider
            if (provider != null) {
                try {
                    // Unbinding first lets the preview group and the analysis use case be bound
                    // fresh, in that order, without clashing with earlier bindings.
                    provider.unbindAll()
                    bindPreviewUseCases()
                    bindImageAnalysis()
                } catch (e: Exception) {
                }
            }
        }
    }

    /**
     * Replaces the live pipeline on each call. The old analysis is unbound and the old processor
     * stopped before a new processor and analysis are made, so frames never reach a stopped
     * processor.
     */
    fun bindImageAnalysis() {
        val provider = this.cameraProvider ?: return
        this.imageAnalysis?.let { provider.unbind(it) }
        this.liveTextProcessor?.stop()
        this.initTextProcessor()
        val analysis = ImageAnalysis.Builder().build()
        this.imageAnalysis = analysis
        this.isAnalyzerBound = true
        // The analyzer runs on cameraExecutor; each frame goes to the live processor, which draws
        // the text it finds on the overlay.
        analysis.setAnalyzer(cameraExecutor) { image ->
            val processor = liveTextProcessor
            // When no processor exists, the frame is closed at once. CameraX delivers no further
            // frames until each one is closed.
            if (processor == null) image.close() else processor.processImageProxy(image, binding.graphicOverlay)
        }
        val selector = this.cameraSelector ?: return
        // Only the analysis use case is bound here; preview and capture are bound in
        // bindPreviewUseCases.
        provider.bindToLifecycle(this, selector, analysis)
    }

    /**
     * Must run after the preview view is laid out, since the viewport is built from its current
     * width and height.
     */
    fun bindPreviewUseCases() {
        if (!this.bindingEnabled) return
        val provider = this.cameraProvider ?: return
        this.preview?.let { provider.unbind(it) }
        val newPreview = Preview.Builder().setTargetAspectRatio(AspectRatio.RATIO_4_3).build()
        newPreview.setSurfaceProvider(this.binding.previewView.surfaceProvider)
        this.preview = newPreview
        // Example: a 1080 by 1440 view gives a 1080/1440 ratio, that is 3:4. FILL_CENTER then
        // crops preview and capture alike to that visible area.
        val rational = Rational(binding.previewView.width, binding.previewView.height)
        val viewPort = ViewPort.Builder(rational, newPreview.targetRotation)
            .setScaleType(ViewPort.FILL_CENTER)
            .setLayoutDirection(0)
            .build()
        // The viewport applies only to use cases in this group. Analysis is bound outside it, so
        // its frames are not cropped to the viewport.
        val group = UseCaseGroup.Builder().setViewPort(viewPort).addUseCase(newPreview)
        this.imageCapture?.let { group.addUseCase(it) }
        val selector = this.cameraSelector ?: return
        provider.bindToLifecycle(this, selector, group.build())
    }

    /**
     * Called once in onCreate and again on every bindImageAnalysis. A failure in the constructor
     * leaves the previous value of liveTextProcessor in place.
     */
    fun initTextProcessor() {
        try {
            // Live frames only draw what they find on the overlay; the text is returned from a
            // still image, so the live results go nowhere else.
            val processor = TextRecognitionProcessor(this, TextRecognizerOptions.DEFAULT_OPTIONS, object : RecognitionCallback {
                override fun onResultSuccess(text: RecognizedText) = Unit
                override fun onFailure(e: Exception) = Unit
            })
            this.liveTextProcessor = processor
        } catch (e: Exception) {
            e.message
        }
    }

    /**
     * Null or empty text still finishes with RESULT_OK, but with no extras. The caller must
     * therefore tell "no text" apart by the missing result extra.
     */
    fun returnResult(text: String?) {
        if (text != null && text.isNotEmpty()) {
            val intent = Intent()
            intent.putExtra("DATA_TEXT_RECOGNITION_RESULT", text)
            intent.putExtra("DATA_TEXT_RECOGNITION_SOURCE", if (this.isFromImage) "image" else "scan")
            setResult(RESULT_OK, intent)
        } else {
            setResult(RESULT_OK)
        }
        finish()
    }

    fun setLoadingVisible(visible: Boolean) {
        this.binding.loadingContainer.visibility = if (visible) 0 else 8
    }
    //endregion

    //region image helpers

    suspend fun delayThenReturn(result: RecognizedText) {
        // The loading view stays up for 700 ms before it is hidden. Because this touches views and
        // finishes the activity, it must resume on the main thread.
        delay(700L)
        setLoadingVisible(false)
        returnResult(result.text)
    }

    private suspend fun showTakenPhoto(activity: TextRecognitionActivity, bitmap: Bitmap) {
        // Decoding may outlast the screen. A finishing or destroyed activity skips all view work.
        if (activity.isFinishing || activity.isDestroyed) return

        activity.binding.graphicOverlay.clear()
        val processor = activity.imageTextProcessor ?: return

        // Loading is shown before processing starts. The recognition result arrives later through
        // the still-image processor's callback.
        activity.setLoadingVisible(true)
        showImagePreview(activity)
        val imageView = activity.binding.previewImage
        imageView.setImageBitmap(bitmap)

        val decoded = bitmap
        val graphicOverlay = activity.binding.graphicOverlay
        // The overlay is sized to the bitmap itself, so boxes found in bitmap coordinates line up
        // with the image shown.
        graphicOverlay.setPreview(decoded.width, decoded.height, false)

        activity.imageTextProcessor?.processBitmap(graphicOverlay, decoded)
    }

    private suspend fun reloadImage(activity: TextRecognitionActivity, bitmap: Bitmap) {
        // Follows the same steps as showTakenPhoto, except that the loading view is shown only
        // after processing has been started.
        if (activity.isFinishing || activity.isDestroyed) return

        activity.binding.graphicOverlay.clear()

        val processor = activity.imageTextProcessor
        if (processor == null) return

        showImagePreview(activity)
        val imageView = activity.binding.previewImage
        imageView.setImageBitmap(bitmap)

        val graphicOverlay = activity.binding.graphicOverlay
        graphicOverlay.setPreview(bitmap.width, bitmap.height, false)

        activity.imageTextProcessor?.processBitmap(graphicOverlay, bitmap)

        activity.setLoadingVisible(true)
    }

    /**
     * The two arrays work as in-out size slots. A zero in either is replaced by the screen size
     * and written back, so the caller sees the size used. Example: 0 by 0 on a 1080 by 2340 screen
     * sends 1080 and 2340 to the decoder.
     */
    suspend fun loadCapturedPhoto(activity: TextRecognitionActivity, uri: Uri, widthRef: IntArray, heightRef: IntArray) {
        // Fall back to the screen size when the target size is unknown
        if (widthRef[0] == 0 || heightRef[0] == 0) {
            val dm: DisplayMetrics = activity.getResources().getDisplayMetrics()
            widthRef[0] = dm.widthPixels
            heightRef[0] = dm.heightPixels
        }

        val resolver: ContentResolver = activity.getContentResolver()
        // Decoding runs on the caller's dispatcher. Views are touched only inside the main-thread
        // block below.
        val bitmap = BitmapUtils.decodeSampledBitmap(resolver, uri, widthRef[0], heightRef[0])

        // A failed decode returns silently and leaves the loading state unchanged. Unlike
        // loadImageForDetection, exceptions here reach the caller.
        if (bitmap == null) return

        // Return to UI thread for updating views
        withContext(Dispatchers.Main) {
            showTakenPhoto(activity, bitmap)
        }
    }

    suspend fun loadImageForDetection(activity: TextRecognitionActivity, uri: Uri, widthRef: IntArray, heightRef: IntArray) {
        try {
            // Fall back to the screen size when the target size is unknown
            if (widthRef[0] == 0 || heightRef[0] == 0) {
                val dm: DisplayMetrics = activity.getResources().getDisplayMetrics()
                widthRef[0] = dm.widthPixels
                heightRef[0] = dm.heightPixels
            }

            val resolver: ContentResolver = activity.getContentResolver()
            val bitmap = BitmapUtils.decodeSampledBitmap(resolver, uri, widthRef[0], heightRef[0])

            if (bitmap == null) return

            // Return to UI thread for updating views
            withContext(Dispatchers.Main) {
                reloadImage(activity, bitmap)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Any decode or display failure clears the stored image uri, hides the loading state
            // and tells the user.
            activity.imageUri = null
            withContext(Dispatchers.Main) {
                activity.setLoadingVisible(false)
                Toast.makeText(activity, activity.getString(R.string.error_occurs_please_try_again), Toast.LENGTH_SHORT).show()
            }
        }
    }
    //endregion
}
