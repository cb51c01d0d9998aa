package ai.fenribex.grammargpt.core.textrecognition

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.core.ui.base.BaseActivity
import ai.fenribex.grammargpt.core.ui.helper.TransitionName
import ai.fenribex.grammargpt.databinding.ActivityTextRecognitionBinding
import android.app.Application
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Trace
import android.util.DisplayMetrics
import android.util.Rational
import androidx.camera.core.c
import androidx.camera.core.f
import com.google.android.gms.common.annotation.KeepName
import java.util.concurrent.Executors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import unnamed.ActionRunnable
import unnamed.ActivityCallbacks
import unnamed.AdStateHolder
import unnamed.AnalysisUseCaseConfig
import unnamed.AppViewModel
import unnamed.ApplicationViewModelFactory
import unnamed.BitmapRequest
import unnamed.BitmapUtils
import unnamed.CallbackAdapter
import unnamed.CameraBinder
import unnamed.CameraSelection
import unnamed.Checks
import unnamed.ClassNames
import unnamed.ClassResolver
import unnamed.ClickDispatcher2
import unnamed.ClickDispatcher4
import unnamed.CloseListener
import unnamed.ColorUtils
import unnamed.CompositionConfig
import unnamed.ConfigBundle
import unnamed.ExtrasKey
import unnamed.FunctionWrapper
import unnamed.ImageAnalysisUseCase
import unnamed.ImageCaptureUseCase
import ai.fenribex.grammargpt.core.textrecognition.ImageSelectionListener
import unnamed.IteratorErrors
import unnamed.LensFacingFilter
import unnamed.OutputConfig
import unnamed.PendingTask
import unnamed.PreviewUseCaseConfig
import unnamed.RecognizedText
import unnamed.ReflectiveViewModelFactory
import unnamed.ResultContract
import unnamed.SwitchRunnable
import unnamed.TaskRunnable
import unnamed.TextRecognitionLambda
import unnamed.TextRecognitionProcessor
import unnamed.TextRecognitionProcessorBuilder
import unnamed.TraceNames
import unnamed.UseCaseBuilder
import unnamed.UseCaseGroupBuilder
import unnamed.UseCaseGroupSpec
import unnamed.ViewInsetsCompat
import unnamed.ViewPortSpec
import unnamed.ViewTagStore
import unnamed.ViewUtils

@KeepName
class TextRecognitionActivity : BaseActivity<ActivityTextRecognitionBinding>(ActivityTextRecognitionBinding::class.java) {
    //region private fields & properties

    companion object {
        val DEFAULT_STATE = 0

        fun getRequiredPermissions(context: Context): Array<String> {
            val list = ArrayList<String>()

            // 0 is PERMISSION_GRANTED, so only the camera permission, when not yet granted, is
            // requested. An empty array is returned when it is already granted.
            if (ColorUtils.checkSelfPermission(context, "android.permission.CAMERA") != 0) {
                list.add("android.permission.CAMERA")
            }

            return list.toTypedArray()
        }

        fun showImagePreview(activity: TextRecognitionActivity) {
            val binding = activity.getBinding()
            val previewView = binding.previewView
            // INVISIBLE keeps the preview view's layout size while the still image is shown. GONE
            // hides the tips entirely.
            previewView.visibility = 4
            val previewImage = binding.previewImage
            previewImage.visibility = 0
            val viewTips = binding.viewTips
            viewTips.visibility = 8
            // The camera is released while a still image is shown. onResume rebinds it.
            activity.cameraProvider?.unbindAll()
            activity.getBinding().graphicOverlay.clear()
        }
    }

    private var imageUri: Uri? = null
    private var isFromImage = false
    private var imageCapture: ImageCaptureUseCase? = null
    private var preview: c? = null
    private var imageAnalysis: ImageAnalysisUseCase? = null
    private var liveTextProcessor: TextRecognitionProcessor? = null
    private var imageTextProcessor: TextRecognitionProcessor? = null
    private var cameraProvider: CameraBinder? = null
    private val lensFacing = 1
    private var cameraSelector: CameraSelection? = null
    private var isAnalyzerBound: Boolean = false
    protected val bindingEnabled: Boolean = true
    private var pendingCallback: PendingTask? = null
    private val cameraExecutor = Executors.newSingleThreadExecutor()
    private var pendingRetries: Int = 0

    private var endpointKey: String? = null

    private val documentPickerLauncher = registerForActivityResult(
        ResultContract(3),
        ActivityCallbacks(this, 0)
    )

    private val mediaPickerLauncher = registerForActivityResult(
        ResultContract(9),
        ImagePickerCallback(this)
    )

    private var orientationListener: ImageSelectionListener? = null
    private var permissionCheck: ActionRunnable? = null
    //endregion

    //region lifecycle
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        val extras = intent.extras
        if (extras != null) {
            // With extras present but no endpoint entry, the key defaults to the grammar key. With
            // no extras at all it stays null.
            endpointKey = extras.getString("END_POINT_EXTRA_DATA", Endpoint.GRAMMAR.key)
        }

// Permission launcher
        val permissionLauncher = registerForActivityResult(
            ResultContract(4),
            ActivityCallbacks(this, 1)
        )
// Ensure permission
        this.permissionCheck = ActionRunnable(this, 1)
        // The request is launched even when the array is empty.
        permissionLauncher?.launch(getRequiredPermissions(this))
        initTextProcessor()
        val key = endpointKey
        // A null or unknown key falls back to GRAMMAR here, but the title below stays empty for
        // such a key.
        val endpoint = Endpoint.entries.firstOrNull { entry -> entry.key == key } ?: Endpoint.GRAMMAR
        ExtrasKey.setEndpoint(endpoint)
        // Initialize on-device text recognition processor once
        try {
            val options = TextRecognitionProcessorBuilder()
            val callback = TextRecognitionCallback(this)
            val processor = TextRecognitionProcessor(this, options, callback)
            // The still-image processor is kept apart from the live one, so rebinding the camera
            // does not replace it.
            processor.isStillImage = true
            processor.isLiveMode = false
            imageTextProcessor = processor
        } catch (e: Exception) {
            e.message
        }

// No transition animation
        overridePendingTransition(0, 0)
// Build camera selector from lensFacing
        val set = LinkedHashSet<LensFacingFilter>()
        val facing = lensFacing

        // lensFacing is the constant 1, so this check passes.
        Checks.checkState("The specified lens facing is invalid.", facing != -1)

        set.add(LensFacingFilter(facing))
        this.cameraSelector = CameraSelection(set)
// Image capture use case
        val captureBuilder = UseCaseBuilder(1)
        val targetOption = OutputConfig.TARGET_OPTION
        captureBuilder.config.insertOption(targetOption, 0)
        this.imageCapture = captureBuilder.build()
// Obtain the shared view model
        val application: Application = getApplication()
        // The factory is created once and then reused by every later instance of this screen.
        if (ApplicationViewModelFactory.instance == null) {
            ApplicationViewModelFactory.instance = ApplicationViewModelFactory(application)
        }
        val factory = ApplicationViewModelFactory.instance!!
        val viewModelStore = this.viewModelStore
        val defaultViewModelCreationExtras = this.defaultViewModelCreationExtras
        val viewModelProvider = ReflectiveViewModelFactory(viewModelStore, factory, defaultViewModelCreationExtras)

        val modelClass = ClassResolver.getKotlinClass(AppViewModel::class.java)
        val canonicalName = ClassNames.getCanonicalName(modelClass)
            ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
        // The key uses the same format as the default ViewModelProvider key, so this lookup
        // returns the same AppViewModel instance as a default lookup would.
        val viewModel = viewModelProvider.getViewModel("androidx.lifecycle.ViewModelProvider.DefaultKey:$canonicalName", modelClass) as AppViewModel
        // The repository is null only on the first creation for this view model. The camera
        // provider is requested once, with the listener run on the main executor.
        if (viewModel.repository == null) {
            viewModel.repository = AdStateHolder()
            val sharedProvider = CameraBinder.shared
            val app = viewModel.application
            val providerFuture = androidx.camera.lifecycle.b.a(app)
            val task = TaskRunnable(0, viewModel, providerFuture)
            providerFuture.addListener(task, ColorUtils.getMainExecutor(app))
        }
        val repository = viewModel.repository
        if (repository != null) {
            val observer = TextRecognitionLambda(this, 6)
            repository.observe(this, FunctionWrapper(observer))
        }

        val binding = getBinding()
        val currentKey = endpointKey
        // Synonym and antonym share one title. Any key not listed gives an empty title.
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
        val rightAction = ActionRunnable(this, 2)
        toolbar.tvTitle.text = titleText
        val rightClick = ClickDispatcher4(rightAction, 3)
        val rightButton = toolbar.btnRight
        rightButton.setOnClickListener(rightClick)
        val backClick = CloseListener()
        toolbar.btnBack.setOnClickListener(backClick)

        val iconRight = TransitionName.iconRight
        val iconRightName = iconRight.name
        ViewTagStore.viewTags
        ViewInsetsCompat.setTransitionName(rightButton, iconRightName)
        val titleName = TransitionName.title
        ViewInsetsCompat.setTransitionName(toolbar.tvTitle, titleName.name)
        val sizeRunnable = SwitchRunnable(24, this, binding)
        // Posting defers the work until the container has been attached and laid out.
        binding.previewContainer.post(sizeRunnable)
        val useImage = binding.tvUseImage
        ViewUtils.setOnSafeClick(useImage, ActionRunnable(this, 3))

        val insertImage = binding.insertImage
        ViewUtils.setOnSafeClick(insertImage, ActionRunnable(this, 0))

        val captureClick = ClickDispatcher2(5, binding, this)
        binding.btnCapture.setOnClickListener(captureClick)
        this.orientationListener = ImageSelectionListener(this)
        // Enabled here and disabled and cleared in onDestroy.
        this.orientationListener!!.enable()

        val previewBinding = this.getBinding()
        val previewView = previewBinding.previewView
        previewView.visibility = 0
        val previewImage = previewBinding.previewImage
        previewImage.visibility = 8

        val animLoading = binding.animLoading
        ViewUtils.setupLoadingAnimation(animLoading, this, true)
    }

    override fun onDestroy() {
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
        // The analyzer runs on this executor, so no new frames are analyzed after shutdown.
        cameraExecutor.shutdown()
    }

    override fun onPause() {
        super.onPause()
        // Disabling the transition on pause as well removes the exit animation.
        overridePendingTransition(0, 0)
    }

    override fun onAdsStateChanged(value: Boolean) {
    }

    override fun onResume() {
        super.onResume()
        resumeCameraIfPermitted()
    }
    //endregion

    //region camera binding

    fun resumeCameraIfPermitted() {
        // Only rebind when the permission check passes
        val check = this.permissionCheck
        // A missing permission check counts as a pass. Any exception while rebinding is swallowed,
        // which leaves the camera unbound rather than crashing onResume.
        if (check == null || check.invoke() as Boolean) {
            val provider = this.cameraProvider
            if (provider != null) {
                try {
                    // Everything is unbound first so preview, capture and analysis are rebound
                    // together from a clean state on every resume.
                    provider.unbindAll()
                    bindPreviewUseCases()
                    bindImageAnalysis()
                } catch (e: Exception) {
                }
            }
        }
    }

    fun bindImageAnalysis() {
        var mode: Int
        val provider = this.cameraProvider
        if (provider != null) {
            val currentAnalysis = this.imageAnalysis
            if (currentAnalysis != null) {
                provider.unbind(currentAnalysis)
            }
            val currentProcessor = this.liveTextProcessor
            currentProcessor?.stop()
            // Each rebind stops the previous live processor and builds a fresh one, so at most one
            // live processor is active.
            this.initTextProcessor()
            val builder = UseCaseBuilder(0)
            val config = AnalysisUseCaseConfig(ConfigBundle.from(builder.config))
            OutputConfig.validate(config)
            val analysis: ImageAnalysisUseCase = ImageAnalysisUseCase(config)
            this.imageAnalysis = analysis
            // Set before the bind is attempted, so it stays true even if binding throws.
            this.isAnalyzerBound = true
            val executor = this.cameraExecutor
            val analyzer = ActivityCallbacks(this, 2)
            // The analyzer and its executor are swapped together under both locks, so the camera
            // never sees a new analyzer paired with a stale executor. activate() runs only when no
            // analyzer was set before.
            synchronized(analysis.analyzerLock) {
                val holder = analysis.analyzerHolder
                val adapter = CallbackAdapter(analyzer, 8)
                synchronized(holder.lock) {
                    holder.analyzer = adapter
                    holder.executor = executor
                }
                if (analysis.analyzer == null) {
                    analysis.activate()
                }
                analysis.analyzer = analyzer
            }
            val selector = this.cameraSelector
            if (selector != null) {
                val boundProvider = this.cameraProvider
                if (boundProvider != null) {
                    val useCases = arrayOf<f?>(this.imageAnalysis)
                    Trace.beginSection(TraceNames.trimSectionName("CX:bindToLifecycle"))
                    try {
                        val cameraX = boundProvider.cameraX
                        if (cameraX == null) {
                            mode = 0
                        } else {
                            val runtime = cameraX.f ?: throw IllegalStateException("CameraX not initialized yet.")
                            mode = runtime.coordinator.cameraMode
                        }
                        // Mode 2 makes this single-camera bind throw instead of binding; the
                        // message asks for unbindAll() first.
                        if (mode == 2) {
                            throw UnsupportedOperationException("bindToLifecycle for single camera is not supported in concurrent camera mode, call unbindAll() first")
                        }
                        CameraBinder.setMode(boundProvider, 1)
                        val defaultComposition = CompositionConfig.DEFAULT
                        // Only the analysis use case is bound here, with no viewport and no
                        // effects; preview and capture are bound separately in
                        // bindPreviewUseCases.
                        boundProvider.bindToLifecycle(this, selector, null, emptyList(), *useCases)
                    } finally {
                        Trace.endSection()
                    }
                    return
                }
            }
        }
    }

    fun bindPreviewUseCases() {
        if (!this.bindingEnabled) return
        val provider = this.cameraProvider
        if (provider != null) {
            val currentPreview = this.preview
            if (currentPreview != null) {
                provider.unbind(currentPreview)
            }
            val builder = UseCaseBuilder(2)
            val targetOption = OutputConfig.TARGET_OPTION
            val options = builder.config
            options.insertOption(targetOption, 0)
            val config = PreviewUseCaseConfig(ConfigBundle.from(options))
            OutputConfig.validate(config)
            val newPreview = c(config)
            newPreview.p = c.w
            newPreview.F(this.getBinding().previewView.surfaceProvider)
            this.preview = newPreview
            val width = this.getBinding().previewView.width
            val height = this.getBinding().previewView.height
            // The viewport follows the current preview size, e.g. a 1080 by 1920 view gives 9/16.
            // This depends on the view having been laid out.
            val rational = Rational(width, height)
            val useCase = this.preview
            // The preview was assigned just above, so the 0 fallback applies only if that
            // assignment is missing.
            val rotation = if (useCase == null) 0 else useCase.j()
            val viewPort = ViewPortSpec()
            viewPort.scaleType = 1
            viewPort.aspectRatio = rational
            viewPort.rotation = rotation
            viewPort.layoutDirection = 0
            val groupBuilder = UseCaseGroupBuilder()
            groupBuilder.viewPort = viewPort
            val previewUseCase = this.preview
            val useCases = groupBuilder.useCases
            if (previewUseCase != null) {
                useCases.add(previewUseCase)
            }
            val capture = this.imageCapture
            if (capture != null) {
                useCases.add(capture)
            }
            val selector = this.cameraSelector
            if (selector != null) {
                val boundProvider = this.cameraProvider
                if (boundProvider != null) {
                    // Preview and capture are added only when non-null, so the group must end up
                    // with at least one of them.
                    Checks.checkArgument("UseCase must not be empty.", useCases.isNotEmpty())
                    val effects = groupBuilder.effects
                    val iterator = effects.iterator()
                    // Any effect in the group makes this throw, so the group is bound only with an
                    // empty effects list.
                    if (iterator.hasNext()) {
                        throw IteratorErrors.nextError(iterator)
                    }
                    val groupViewPort = groupBuilder.viewPort
                    val group = UseCaseGroupSpec(groupViewPort, useCases, effects)
                    Trace.beginSection(TraceNames.trimSectionName("CX:bindToLifecycle-UseCaseGroup"))
                    try {
                        val cameraX = boundProvider.cameraX
                        val mode: Int = if (cameraX == null) 0 else {
                            val runtime = cameraX.f ?: throw IllegalStateException("CameraX not initialized yet.")
                            runtime.coordinator.cameraMode
                        }
                        if (mode == 2) {
                            throw UnsupportedOperationException("bindToLifecycle for single camera is not supported in concurrent camera mode, call unbindAll() first.")
                        }
                        CameraBinder.setMode(boundProvider, 1)
                        val defaultComposition = CompositionConfig.DEFAULT
                        val useCaseArray = useCases.toTypedArray()
                        boundProvider.bindToLifecycle(this, selector, groupViewPort, effects, *useCaseArray)
                    } finally {
                        Trace.endSection()
                    }
                    return
                }
            }
        }
    }

    fun initTextProcessor() {
        try {
            val options = TextRecognitionProcessorBuilder()
            val request = BitmapRequest(17)
            val processor = TextRecognitionProcessor(this, options, request)
            processor.isStillImage = false
            this.liveTextProcessor = processor
        } catch (e: Exception) {
            e.message
        }
    }

    /**
     * The result is always RESULT_OK. Text and source are attached only for non-empty text, and
     * the activity finishes in both cases.
     */
    fun returnResult(s: String?) {
        if (s != null && s.isNotEmpty()) {
            val intent = Intent()
            intent.putExtra("DATA_TEXT_RECOGNITION_RESULT", s)
            // "image" marks text from a picked picture and "scan" marks text from the camera.
            intent.putExtra("DATA_TEXT_RECOGNITION_SOURCE", if (this.isFromImage) "image" else "scan")
            setResult(-1, intent)
        } else {
            setResult(-1)
        }
        finish()
    }

    fun setLoadingVisible(visible: Boolean) {
        // GONE removes the loading container from layout instead of only hiding it.
        this.getBinding().loadingContainer.visibility = if (visible) 0 else 8
    }
    //endregion

    //region image helpers

    suspend fun delayThenReturn(result: RecognizedText) {
        // The loading state stays visible for 700 ms before it is hidden and the result returned.
        delay(700L)
        setLoadingVisible(false)
        returnResult(result.text)
    }

    private suspend fun showTakenPhoto(activity: TextRecognitionActivity, bitmap: Bitmap) {
        // A still image arriving after the activity has started finishing is dropped.
        if (activity.isFinishing || activity.isDestroyed) return

        activity.getBinding().graphicOverlay.clear()
        // Without a still-image processor, nothing is shown and loading is not turned on.
        val processor = activity.imageTextProcessor ?: return

        // Loading is shown before processing starts here, whereas reloadImage shows it after
        // processing has started.
        activity.setLoadingVisible(true)
        showImagePreview(activity)
        val imageView = activity.getBinding().previewImage
        imageView.setImageBitmap(bitmap)

        val decoded = bitmap
        val graphicOverlay = activity.getBinding().graphicOverlay
        // The overlay is sized to the decoded bitmap, not to the view, and is not mirrored.
        graphicOverlay.setImageSourceInfo(decoded.width, decoded.height, false)

        activity.imageTextProcessor?.process(graphicOverlay, decoded)
    }

    private suspend fun reloadImage(activity: TextRecognitionActivity, bitmap: Bitmap) {
        if (activity.isFinishing || activity.isDestroyed) return

        activity.getBinding().graphicOverlay.clear()

        val processor = activity.imageTextProcessor
        if (processor == null) return

        showImagePreview(activity)
        val imageView = activity.getBinding().previewImage
        imageView.setImageBitmap(bitmap)

        val graphicOverlay = activity.getBinding().graphicOverlay
        graphicOverlay.setImageSourceInfo(bitmap.width, bitmap.height, false)

        activity.imageTextProcessor?.process(graphicOverlay, bitmap)

        activity.setLoadingVisible(true)
    }

    suspend fun loadCapturedPhoto(activity: TextRecognitionActivity, uri: Uri, widthRef: IntArray, heightRef: IntArray) {
        // Fall back to the screen size when the target size is unknown
        if (widthRef[0] == 0 || heightRef[0] == 0) {
            val dm: DisplayMetrics = activity.getResources().getDisplayMetrics()
            widthRef[0] = dm.widthPixels
            heightRef[0] = dm.heightPixels
        }

        val resolver: ContentResolver = activity.getContentResolver()
        val bitmap = BitmapUtils.decodeBitmap(resolver, uri, widthRef[0], heightRef[0])

        // A failed decode returns without touching views or the loading state.
        if (bitmap == null) return

        // Return to UI thread for updating views
        withContext(Dispatchers.Main) {
            // Views are updated only on the main thread, whatever dispatcher the decode ran on.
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
            val bitmap = BitmapUtils.decodeBitmap(resolver, uri, widthRef[0], heightRef[0])

            if (bitmap == null) return

            // Return to UI thread for updating views
            withContext(Dispatchers.Main) {
                reloadImage(activity, bitmap)
            }
        } catch (e: Exception) {
            // Any decode or display failure clears the stored image uri; the loading state is left
            // as it was.
            activity.imageUri = null
        }
    }
    //endregion
}
