/*
 * Runs the home screen where the user picks a writing endpoint (grammar, rephrase, email,
 * dictionary and others), types or dictates text, and submits it. View-model state drives the
 * screen: onViewReady collects LiveData and flows that switch endpoints, select tabs, toggle the
 * loading overlay and feed the email delegate, while tab, voice and button events call back into
 * methods here. Optional sub-layouts (character counter, stop-voice bar, loading overlay, email
 * analyzing panel) are inflated from view stubs on first use, cached in nullable fields, and set
 * to null in onDestroyView. Input limits depend on endpoint and premium state and are reapplied by
 * updateInputState on ad-visibility changes, on the non-premium state and on email-mode switches.
 * Keyboard auto-open, endpoint switches and overlay updates run as coroutines tied to the fragment
 * or its view lifecycle.
 */
package ai.fenribex.grammargpt.feature.home

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.ads.freeusage.FreeUsageFragment
import ai.fenribex.grammargpt.models.RegenerateAction
import ai.fenribex.grammargpt.core.common.ext.typeCharByChar
import ai.fenribex.grammargpt.core.common.ext.onDelay
import ai.fenribex.grammargpt.core.common.ext.invokeSafely
import ai.fenribex.grammargpt.core.common.model.UsageContext
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreFrom
import ai.fenribex.grammargpt.core.navigation.args.FeatureArgFrom
import ai.fenribex.grammargpt.core.preference.SharedPreferenceKey
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.core.remoteconfig.model.FeatureVersion
import ai.fenribex.grammargpt.core.tracking.PageScreen
import ai.fenribex.grammargpt.core.ui.writing.WritingLength
import ai.fenribex.grammargpt.core.ui.writing.model.WritingOption
import ai.fenribex.grammargpt.databinding.FragmentFeatureHomeBinding
import ai.fenribex.grammargpt.databinding.LayoutEmailAnalyzingBinding
import ai.fenribex.grammargpt.databinding.LayoutHomeCountCharBinding
import ai.fenribex.grammargpt.databinding.LayoutHomeStopVoiceBinding
import ai.fenribex.grammargpt.databinding.LayoutOverlayLoadingBinding
import ai.fenribex.grammargpt.databinding.TooltipParaphrasePromotionBinding
import ai.fenribex.grammargpt.feature.email.delegate.EmailSectionDelegateV1
import ai.fenribex.grammargpt.feature.email.delegate.EmailSectionDelegateV2
import ai.fenribex.grammargpt.feature.keyboard.setup.dialog.KeyboardIntroDialog
import android.content.Context
import android.view.inputmethod.InputMethodManager

import android.os.Bundle
import android.text.Editable
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow

import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.koin.androidx.viewmodel.ext.android.viewModel

import ai.fenribex.grammargpt.feature.home.onEmailTab as openEmailTab
import unnamed.ActivityContract
import unnamed.AnalyticsEvent
import unnamed.AnalyticsParams
import unnamed.Analytics
import unnamed.FeatureLimits
import unnamed.ChildFragmentCallback
import unnamed.EmailFragmentDelegate
import unnamed.EmailInputPresenter
import unnamed.EmailViewStubs
import unnamed.FeatureHomeAction
import unnamed.FeatureHomeCallback
import unnamed.FeatureHomeRunnable
import unnamed.FragmentClickListener
import unnamed.HomeActionListener
import unnamed.HomeBannerListener
import unnamed.HomeClickListener
import unnamed.FeatureInputViewRunnable
import unnamed.KeyboardIntroState
import androidx.lifecycle.Observer
import unnamed.PendingDialog
import unnamed.PopupHolder
import unnamed.RatingReviewModule
import unnamed.RemoteConfigs
import unnamed.StoreCallback
import unnamed.ViewUtils
import unnamed.WritingPreferences
import unnamed.gone
import unnamed.inflateSafely
import unnamed.setMaxLengthWithoutEnter
import unnamed.visible

/**
 * The base class supplies a nullable binding, and methods here read it as `binding?` or return
 * early, so calls that arrive after the view is gone skip their view work.
 */
class FeatureHomeFragment : FreeUsageFragment<FragmentFeatureHomeBinding>(FragmentFeatureHomeBinding::class.java) {
  /**
   * One instance is registered in setupView and unregistered in onDestroyView, and unregistering
   * needs this same object.
   */
  val childFragmentCallback = ChildFragmentCallback(this@FeatureHomeFragment)
  /**
   * Assigned as the binding's actionListener in setupView.
   */
  val tabListener = HomeActionListener(this@FeatureHomeFragment)

  val viewModel: FeatureHomeViewModel by viewModel()

  /**
   * Set in onCreate from the nav args: a GRAMMAR endpoint gives GRAMMAR_CHECK, and any other
   * endpoint gives PARAPHRASE.
   */
  var writingOption: WritingOption = WritingOption.GRAMMAR_CHECK
  /**
   * Its popup window is dismissed and the holder is set to null in onDestroyView.
   */
  var popupHolder: PopupHolder? = null
  /**
   * True while the input fills the remaining LinearLayout space (height 0, weight 1). expandInput
   * and collapseInput toggle it, onPause resets it, and obtainEmailDelegate sets it from the
   * delegate's animation state.
   */
  var inputExpanded = false

  val navArgs: FeatureHomeFragmentArgs by navArgs()

  /**
   * Reset to null in onDestroyView.
   */
  var pendingDialog: PendingDialog? = null
  /**
   * The running keyboard auto-open loop. scheduleAutoOpenKeyboard replaces it, and
   * cancelAutoOpenJob cancels it and sets it to null.
   */
  var autoOpenJob: Job? = null
  /**
   * Lets onEndpointChanged cancel an earlier switch, so only the latest endpoint's view update
   * keeps running.
   */
  private var endpointSwitchJob: Job? = null

  /**
   * Registered in a property initializer, during construction, which is early enough for
   * registerForActivityResult.
   */
  val resultLauncher = registerForActivityResult(ActivityContract(6), ActivityResultHandler(this))

  /**
   * Inflated once by showStopVoice and reused until onDestroyView clears it.
   */
  var stopVoiceBinding: LayoutHomeStopVoiceBinding? = null
  /**
   * Belongs to the view model's current featureVersion. obtainEmailDelegate replaces it when that
   * version changes.
   */
  var emailDelegate: EmailFragmentDelegate? = null

  var countCharBinding: LayoutHomeCountCharBinding? = null
  var paraphraseTooltipBinding: TooltipParaphrasePromotionBinding? = null
  var humanizerIntroView: View? = null
  var loadingOverlayBinding: LayoutOverlayLoadingBinding? = null
  var emailAnalyzingBinding: LayoutEmailAnalyzingBinding? = null

  /**
   * Set to true when another action ends a voice session (the limit popup or a tab change).
   * startVoiceInput resets it to false for a new session.
   */
  var interruptedByAction = false


  // ------------------------------------------------------------
  // UI SETUP
  // ------------------------------------------------------------

  fun updateInputState(isPremium: Boolean?) {
    val isPremium = isPremium!!
    // The limit comes from the endpoint and premium state. SHORTEN, EXPAND and any unlisted
    // endpoint use the grammar limit, and SYNONYM and ANTONYM share the synonym limit.
    val maxLength = when (viewModel.endpoint) {
      Endpoint.GRAMMAR -> FeatureLimits.grammarLimit(isPremium)
      Endpoint.REPHRASE -> FeatureLimits.rephraseLimit(isPremium)
      Endpoint.EMAIL -> FeatureLimits.emailLimit(isPremium)
      Endpoint.DICTIONARY -> FeatureLimits.dictionaryLimit(isPremium)
      Endpoint.SHORTEN, Endpoint.EXPAND -> FeatureLimits.grammarLimit(isPremium)
      Endpoint.SYNONYM, Endpoint.ANTONYM  -> FeatureLimits.synonymLimit(isPremium)
      else -> FeatureLimits.grammarLimit(isPremium)
    }

    // Premium users and word lookup endpoints get the max-length filter
    val disableEnter = isPremium || setOf(
      Endpoint.SYNONYM,
      Endpoint.ANTONYM,
      Endpoint.DICTIONARY
    ).contains(viewModel.endpoint)
    // The limit is computed first, but with no view there is nothing to apply it to.
    val binding = binding ?: return
    // Non-email endpoints put the limit on the shared input view, and the email endpoint hands it
    // to the email delegate below.
    if (viewModel.endpoint != Endpoint.EMAIL) {
      with(binding.featureInput) {
        characterLimit = maxLength
        hintHidden = disableEnter
        val editText = layoutMainBinding.edtInput
        if (disableEnter) {
          editText.setMaxLengthWithoutEnter(maxLength)
          // That sets a new filter array: while Dictionary is selected, its word filter stays on it.
          if (viewModel.endpoint == Endpoint.DICTIONARY) editText.filters += contentUpdater
        } else {
          // Otherwise every input filter is removed, including a Dictionary filter added on an
          // earlier pass.
          editText.filters = emptyArray()
        }

        // Refreshes the counter so the new limit shows right away, for example after switching
        // from grammar to synonym.
        updateCharCount(contentEditable)
      }
      return
    }
    // This may build a fresh delegate for the current email version before it receives the premium
    // flag and limit.
    val emailDelegate = obtainEmailDelegate()
    if (emailDelegate != null) {
      emailDelegate.setLoading(isPremium)
      emailDelegate.setItemSelected(maxLength, isPremium)
    }
  }

  // ------------------------------------------------------------
  // LIFECYCLE
  // ------------------------------------------------------------

  override fun initViews() {
      // Shows the remaining credit in the header as soon as the views exist.
      updateFreeUsageMessage()
  }

  fun updateFreeUsageMessage() {
      // Runs on the main dispatcher and converts the usage count to Long for the header's setter.
      lifecycleScope.launch(Dispatchers.Main) {
          val usageRemaining = getUsageCount()
          binding?.headerViewV3?.setGetWordsCredit(usageRemaining.toLong())
      }
  }

  fun setupFirstTime() {
    // Captured before isFirstLaunch is cleared below, so the later branches still see the
    // first-launch value.
    val shouldScrollLayout = viewModel.isFirstLaunch
    val viewModel = viewModel
    // The tooltip shows only while the flag is true, and clearing it right after means later calls
    // skip the tooltip.
    if (viewModel.isFirstLaunch) {
      showParaphraseTooltip()
      viewModel.isFirstLaunch = false
    }

    // argFrom and pendingInput are read and then set to null, so each is used once and a recreated
    // view does not apply them again.
    val isFromEmailComposer = viewModel.argFrom == FeatureArgFrom.EMAIL_COMPOSER.value
    val intent = viewModel.pendingInput
    viewModel.argFrom = null
    viewModel.pendingInput = null

    val endpoint = viewModel.endpoint
    when {
      // On a first launch with the email endpoint, and not coming from the email composer, the
      // email tab flow runs instead of a plain switch.
      endpoint == Endpoint.EMAIL && shouldScrollLayout && !isFromEmailComposer -> {
        onEmailTab()
      }
      // On later setups the endpoint is switched synchronously and the action view is configured
      // for it.
      !shouldScrollLayout -> {
        viewModel.changeEndpoint(endpoint, true)
        binding?.featureActionView?.configureForEndpoint(viewModel.endpoint, viewModel.featureVersion)
      }
      else -> {
        // On a first launch with a non-email endpoint, the switch runs in a coroutine, and any
        // pending input text then fills the field unless it came from the email composer.
        lifecycleScope.launch {
          viewModel.changeEndpoint(viewModel.endpoint, true)
          binding?.featureActionView?.configureForEndpoint(viewModel.endpoint, viewModel.featureVersion)
          if (!isFromEmailComposer && intent != null) {
            binding?.featureInput?.layoutMainBinding?.edtInput?.setText(intent)
          }
        }
      }
    }
  }

  fun showParaphraseTooltip() {
    // Posts to the main dispatcher. Nothing happens if the tooltip binding was never set.
    lifecycleScope.launch(Dispatchers.Main) {
      paraphraseTooltipBinding?.root?.visible()
    }
  }

  /**
   * Upgrade views hide only when show is true. The same flag is passed to updateInputState as its
   * premium argument.
   */
  override fun onAdsVisibilityChanged(show: Boolean) = with(viewModel) {
    if (show) {
      hideUpgradeViews()
    }
    updateInputState(show)
  }

  override fun setupView(savedInstanceState: Bundle?) {
    // Results from other screens arrive under these two request keys, each handled by a
    // FeatureHomeCallback with its own index.
    setFragmentResultListener("modify_email_tone_request", FeatureHomeCallback(this, 2))
    setFragmentResultListener("key_request_email_template", FeatureHomeCallback(this, 3))

    // Consumes the first-launch and navigation state before the listeners below are attached.
    setupFirstTime()

    // false means only direct child fragments are reported, not their descendants.
    childFragmentManager.registerFragmentLifecycleCallbacks(
      childFragmentCallback,
      false
    )

    binding?.run {
      actionListener = tabListener

      headerView.gone()
      headerViewV3.visible()
      headerViewV3.setListener(HomeBannerListener(this@FeatureHomeFragment))

      featureTabLayout.setTabViewListener(FeatureHomeInputListener(this@FeatureHomeFragment, featureTabLayout))

      // The first runnable runs after the current layout pass, and the second follows 30 ms later.
      view?.post(FeatureHomeRunnable(this@FeatureHomeFragment, 0))
      view?.postDelayed(DelayedSetupRunnable(this@FeatureHomeFragment), 30L)
      // One listener object serves as both the screen listener and the voice listener.
      screenListener = FeatureHomeInputListener(this@FeatureHomeFragment, this).also { voiceListener = it }
      // The "N/limit" counter follows every change of the input, typed or dictated.
      featureInput.onAfterTextChange = FeatureHomeCallback(this@FeatureHomeFragment, 1)
      touchView.setOnClickListener(HomeClickListener(12, this@FeatureHomeFragment, this))

      // Upgrade button
      val upgradeView = upgradeView
      // The click handler is attached in a main-dispatcher coroutine and opens the direct store
      // with the UPGRADE source.
      lifecycleScope.launch(Dispatchers.Main) {
        upgradeView.setOnClickListener {
          showDirectStore(DirectStoreFrom.UPGRADE)
        }
      }

    }
    // The composition is disposed when the view lifecycle is destroyed, so it does not outlive the
    // fragment's view.
    binding?.composeView?.let { composeView ->
      composeView.setViewCompositionStrategy(
        ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner)
      )
      composeView.setContent {
        ChatGPTLoading()
      }
    }
    // The keyboard intro, while the view model holds it open (ShowKeyboardIntroIfPending.kt).
    binding?.humanizerDialog?.setContent {
      // collectAsState recomposes on each emission, so the dialog stays in the composition only
      // while the state is expanded.
      if (viewModel.keyboardIntroFlow.collectAsState().value.isExpanded) {
        // Each slide passed to the first callback is added to the view model's seenSlides.
        KeyboardIntroDialog(true, { viewModel.seenSlides.add(it) }, HumanizerKeyboardIntroAction(this), HumanizerKeyboardLaterAction(viewModel), KeyboardIntroCloseAction(viewModel))
      }
    }

    lifecycleScope.launch(Dispatchers.IO) {
      WritingPreferences.getWritingVersion()
      WritingPreferences.getWritingLength()
    }
  }

  override fun onViewReady() {
    // The collectors below use viewLifecycleOwner's scope, so they stop with the view and start
    // again for a new view.
    super.onViewReady()

    val binding = binding ?: return
    val viewModel = viewModel
    // Each endpoint emitted by appendOutput goes to onEndpointChanged.
    viewModel.appendOutput.observe(viewLifecycleOwner, Observer<Endpoint> { endpoint -> onEndpointChanged(endpoint) })

    viewLifecycleOwner.lifecycleScope.launch {
      // uiEvent endpoints only move the tab selection; selectTab maps them to three tab positions.
      viewModel.uiEvent.collect { endpoint -> selectTab(endpoint) }
    }

    viewLifecycleOwner.lifecycleScope.launch { bindSharedFlow(viewModel.eventWrapper) }
    // The what's-new check runs on the IO dispatcher, while the email promotion check stays on the
    // default (main) dispatcher.
    viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) { showWhatsNewPopupIfNeeded() }
    viewLifecycleOwner.lifecycleScope.launch { showEmailUpdatePromotionDialogIfNeeded() }

    viewLifecycleOwner.lifecycleScope.launch {
      // Every dataState emission shows or hides the loading overlay from isLoading.
      viewModel.dataState.collect { state -> setLoadingOverlay(state.isLoading) }
    }
    // Only the showTryExample field of dataState drives the try-example view.
    viewLifecycleOwner.lifecycleScope.launch { bindTryExampleVisibility(viewModel.dataState.map { it.showTryExample }, binding) }

    viewLifecycleOwner.lifecycleScope.launch {
      // Each outputState emission posts the same runnable that scheduleScroll posts with a 200 ms
      // delay.
      viewModel.outputState.collect { binding.nestedScrollView.post(FeatureHomeRunnable(this@FeatureHomeFragment, 2)) }
    }

    viewLifecycleOwner.lifecycleScope.launch {
      // With no delegate the state is dropped, but obtainEmailDelegate seeds a new delegate from
      // emailSettingState.value, so it still starts current.
      viewModel.emailSettingState.collect { emailDelegate?.setState(it) }
    }

    // The email section's quick templates load off the main thread.
    viewModel.loadQuickEmailTemplates()
    viewLifecycleOwner.lifecycleScope.launch {
      // Empty lists are skipped, so an empty emission leaves templates that are already bound in
      // place.
      viewModel.emailSuggestionState.collect {
        if (it.items.isNotEmpty()) emailDelegate?.bindTemplates(it.items, it.selected)
      }
    }
  }

  /**
   * A new endpoint: the switch controller (FeatureHomeFragmentUpdateViewBySelectedEndpoint.kt) sets the screen for it.
   * It waits on background work, so a switch still running for an earlier endpoint stops first.
   */
  fun onEndpointChanged(endpoint: Endpoint) {
    endpointSwitchJob?.cancel()
    // Launched in the view lifecycle scope, so destroying the view also cancels a running switch.
    endpointSwitchJob = viewLifecycleOwner.lifecycleScope.launch { updateViewBySelectedEndpointState(endpoint) }
  }

  fun setEmailMode(emailMode: Boolean) {
    val viewModel = viewModel
    val endpoint = Endpoint.EMAIL
    // changeEndpoint reports whether the switch took effect. Input is cleared and limits reapplied
    // only when it returns true.
    if (viewModel.changeEndpoint(endpoint, emailMode)) {
      clearInput()
      updateInputState(isPremium())
      // With a pending result on the email endpoint, action 11 runs 300 ms later.
      if ((pendingResult == true) && this.viewModel.endpoint == endpoint) {
        onDelay(300L, FeatureHomeAction(this, 11))
      }
    }
  }

  // ------------------------------------------------------------
  // INPUT
  // ------------------------------------------------------------
  fun updateCharCount(editable: Editable?) {
    // max and cur both hold the text length, or 0 for a null editable.
    val max = editable?.length ?: 0
    var cur = 0
    if (editable != null) {
      cur = editable.length
    }
    val binding = binding ?: return
    // For example, "hello" with a limit of 500 shows "5/500".
    val numericString = "%d/%d".format(cur, binding.featureInput.limitedCharacter)
    // obtainCountCharBinding inflates the stub on first use. The hide branch reads the field
    // directly, so hiding never inflates it.
    obtainCountCharBinding()?.tvLimitedCharacter?.text = numericString
    // The counter shows only for non-empty text on non-email endpoints. Empty text or the email
    // endpoint hides it.
    if (max > 0 && viewModel.endpoint != Endpoint.EMAIL) {
      obtainCountCharBinding()?.root?.visible()
    } else {
      countCharBinding?.root?.gone()
    }
  }

  // ------------------------------------------------------------
  // ACTIONS
  // ------------------------------------------------------------


  // The email tab's entry for callers outside a coroutine: the extension (OnEmailTab.kt) picks the version and, on V3, asks compose or reply.
  fun onEmailTab() {
    // Launched in the fragment's lifecycleScope, not the view's, because openEmailTab is a suspend
    // extension.
    lifecycleScope.launch { openEmailTab() }
  }

  override fun onResume() {
    super.onResume()
    if (RemoteConfigs.isHumanizerFeatureEnabled) {
      // Show humanizer intro bubble
      showHumanizerIntroBubble()
    }
    // Show keyboard intro if pending
    val pending = KeyboardIntroState.pending
    // If an enabled input method's id contains this app's package name, the flag is cleared with
    // no intro. Otherwise showKeyboardIntroIfPending runs.
    if (pending.get()) {
      val context = context
      if (context != null && (context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
          ?.enabledInputMethodList?.any { it.id.contains(context.packageName) } == true) {
        pending.set(false)
      } else {
        showKeyboardIntroIfPending()
      }
    }
    // Every resume reschedules the keyboard auto-open, which cancels any earlier attempt.
    scheduleAutoOpenKeyboard()
    // The rating prompt check runs on each resume while an activity is attached.
    activity?.let { RatingReviewModule().showIfNeeded(it, manager) }
  }

  fun scheduleAutoOpenKeyboard() {
    // Cancelling first keeps only one auto-open loop running at a time.
    cancelAutoOpenJob()
    autoOpenJob = lifecycleScope.launch {
      tryAutoOpenKeyboard()
    }
  }

  fun collapseInput() {
    // On the email endpoint, collapsing waits until the delegate's animation has ended.
    if (emailDelegate?.isAnimating() == true && viewModel.endpoint == Endpoint.EMAIL) return
    if (inputExpanded) {
      inputExpanded = false
      binding?.apply {
        val inputView: View = featureInput
        val params = inputView.layoutParams as? LinearLayout.LayoutParams
        // Wrap-content height with weight 0 returns the input to its natural size, and touchView
        // is shown again while collapsed.
        params?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        params?.weight = 0.0f
        inputView.layoutParams = params
        inputView.requestLayout()
        touchView.visible()
      }
    }
  }

  fun expandInput() {
    if (!inputExpanded) {
      inputExpanded = true
      binding?.apply {
        val inputView: View = featureInput
        val params = inputView.layoutParams as? LinearLayout.LayoutParams
        // Height 0 with weight 1 makes the LinearLayout give the input all remaining space, and
        // touchView is hidden while expanded.
        params?.height = 0
        params?.weight = 1.0f
        inputView.layoutParams = params
        inputView.requestLayout()
        touchView.gone()
      }
    }
  }

  fun submitRequest() {
      val fromIndex = SubmitCallback(this)
      val endpoint = viewModel.endpoint
      // Email on feature version V3 is submitted as EMAIL_REPLY. Every other case submits the
      // current endpoint, with the same callback and action 8.
      if (endpoint === Endpoint.EMAIL && viewModel.featureVersion === FeatureVersion.V3) {
          submitFeatureRequest(
              fromIndex,
              FeatureHomeAction(this, 8),
              Endpoint.EMAIL_REPLY
          )
      } else {
          submitFeatureRequest(
              fromIndex,
              FeatureHomeAction(this, 8),
              endpoint
          )
      }
  }

  fun clearInput() {
    // emailVersion is non-null only for V2 and V3.
    val emailVersion = if (viewModel.featureVersion == FeatureVersion.V2 || viewModel.featureVersion == FeatureVersion.V3) {
      viewModel.featureVersion
    } else null
    // The delegate input and view-model result are cleared unless the endpoint is email on V2 or
    // V3. In that case only the text field and output are cleared.
    if (viewModel.endpoint != Endpoint.EMAIL
        || emailVersion == null) {
      emailDelegate?.clearInput()
      viewModel.resetResult()
    }
    binding?.featureInput?.layoutMainBinding?.edtInput?.setText("")
    viewModel.clearOutput()
    updateTryExampleVisibility()
  }

  // ------------------------------------------------------------
  // VOICE / SPEECH
  // ------------------------------------------------------------
  fun startVoiceInput(): Boolean {
    // The keyboard is hidden before the voice check so it does not cover the voice UI.
    binding?.featureInput?.hideKeyboardForMacro()
    // checkAndStartVoiceInput decides whether a session may start and receives action 7. A false
    // result leaves the UI untouched.
    val canStart = checkAndStartVoiceInput(viewModel.endpoint, FeatureHomeAction(this, 7))
    if (canStart) {
      interruptedByAction = false
      // If the view is gone by now, true is still returned because the check passed.
      val inputTextView = binding?.featureInput ?: return true
      val endpoint = viewModel.endpoint
      val usageContext = UsageContext.IN_APP
      val params = LinkedHashMap<String, Any>()
      // "type" is added only for a non-null endpoint, and "usage_context" is always IN_APP's
      // value.
      if (endpoint != null) {
        params["type"] = endpoint.featureValue
      }
      params["usage_context"] = usageContext.value
      Analytics.trackEvent(AnalyticsEvent("voice_check", params))

      viewModel.baseText = null // reset base text for next session
      val viewModel = viewModel
      // Dictated text is appended after the existing input, with a space added when needed:
      // "Hello" becomes "Hello ", while "Hello " and "" stay unchanged.
      var content = inputTextView.content
      if (content.isNotEmpty() && !content.last().isWhitespace()) {
        content = "$content "
      }
      viewModel.prefixText = content
      this.viewModel.setShowTryExample(false)
      inputTextView.setInputEnabled(true)
      // The animation starts only if no session is already running.
      if (!inputTextView.isVoiceInputRunning) {
        inputTextView.startAnimation(true)
      }
      collapseInput()
      showStopVoice(true)
    }

    return canStart
  }

  fun stopVoiceInput2(reason: String) {
    binding?.featureInput?.apply {
      // Speech is stopped only while a session runs. The UI resets below run regardless, so
      // onDestroyView can call this with no session active.
      if (isVoiceInputRunning) { stopSpeech(reason); stopVoiceInput(reason) }
      post(FeatureInputViewRunnable(this, 3))
      setInputEnabled(true)
      showStopVoice(false)
      post(FeatureHomeRunnable(this@FeatureHomeFragment, 1))
    }
  }

  /** Dictated text over the input's limit: voice input stops and the limit popup shows with its length. */
  fun handleActionRequest(textLength: Int) {
    // Set before stopping, so the flag is already true while stopVoiceInput2 runs.
    interruptedByAction = true
    stopVoiceInput2("ON_INTERRUPT_BY_ACTION")
    // The popup event carries the endpoint, its page screen and the dictated text length.
    emitShowLimitPopupEvent(viewModel.endpoint, PageScreen.pageScreenFor(viewModel.endpoint), textLength)
  }

  fun showStopVoice(show: Boolean) {
    lifecycleScope.launch(Dispatchers.Main) {
      // The binding is read again inside the coroutine, because the view may be gone by the time
      // it runs.
      val binding = binding ?: return@launch
      if (show) {
        ViewUtils.hide(binding.featureActionView)
        ViewUtils.hide(binding.writingFeatureActionView)
        // Inflated once. Its click stops voice as a user action, and its animation is bound to the
        // view lifecycle.
        if (stopVoiceBinding == null) {
          stopVoiceBinding = binding.viewStubStopVoice.inflateSafely()?.let(LayoutHomeStopVoiceBinding::bind)
          stopVoiceBinding?.rootLayout?.setOnClickListener { stopVoiceInput2("ON_STOP_VOICE_BY_USER") }
          stopVoiceBinding?.animVoice?.let { anim -> ViewUtils.bindToLifecycle(anim, viewLifecycleOwner, true) }
        }
        stopVoiceBinding?.rootLayout?.let { ViewUtils.show(it) }
        // The upgrade view stays hidden during voice input and is restored by
        // updateUpgradeViewVisibility when voice stops.
        ViewUtils.hide(binding.upgradeView)
      } else {
        lifecycleScope.launch { updateUpgradeViewVisibility() }
        // The action view matching the current endpoint comes back when the stop bar hides.
        updateActionView(viewModel.endpoint)
        stopVoiceBinding?.rootLayout?.let { ViewUtils.hide(it) }
      }
    }
  }

  fun updateActionView(endpoint: Endpoint) {
      binding?.let {
      val floatingButtonView = it.featureActionView
      val writingFeatureActionView = it.writingFeatureActionView

      // GRAMMAR and REPHRASE show the writing action view with type, tone and length. Every other
      // endpoint shows the floating button instead.
      when(endpoint) {
        Endpoint.GRAMMAR, Endpoint.REPHRASE -> {
          // Version and length are read from preferences and stored on the view model before being
          // displayed.
          val writingLengthValue = WritingPreferences.getWritingVersion()
          val writingLength = WritingPreferences.getWritingLength()
          viewModel.writingVersion = writingLengthValue
          viewModel.writingLength = writingLength

          WritingPreferences.getWritingLength()

          writingFeatureActionView.visible()
          floatingButtonView.gone()

          // The stored length matches an entry whose value differs only in letter case. With no
          // match, NORMAL's string is used.
          val currentLength = WritingLength.entries.find {
            it.value.lowercase() == writingLength.lowercase()
          }

          val writingLengthText = currentLength?.stringRes ?: WritingLength.NORMAL.stringRes
          // This local shadows the field: GRAMMAR gives GRAMMAR_CHECK and REPHRASE gives
          // PARAPHRASE.
          val writingOption = when (endpoint) {
            Endpoint.GRAMMAR -> WritingOption.GRAMMAR_CHECK
            else -> WritingOption.PARAPHRASE
          }

          val writingVersion = viewModel.writingVersion
          // Null when the fragment has no context, in which case the length label gets null.
          val defaultLengthText = context?.getString(writingLengthText)
          val actionBinding = writingFeatureActionView.binding
          when(writingOption) {
            // Grammar shows "none" for tone and length. Paraphrase shows the stored version and
            // length and also sets them on the view.
            WritingOption.GRAMMAR_CHECK -> {
              actionBinding.tvWritingType.text = writingFeatureActionView.context.getString(R.string.grammar)
              actionBinding.tvToneValue.text = writingFeatureActionView.context.getString(R.string.none)
              actionBinding.tvLengthValue.text = writingFeatureActionView.context.getString(R.string.none)
            }
            WritingOption.PARAPHRASE -> {
              actionBinding.tvWritingType.text = writingFeatureActionView.context.getString(R.string.paraphrase)
              actionBinding.tvToneValue.text = writingVersion
              actionBinding.tvLengthValue.text = defaultLengthText
              writingFeatureActionView.tone = writingVersion
              writingFeatureActionView.length = defaultLengthText
            }
          }
        }
        else -> {
          writingFeatureActionView.gone()
          floatingButtonView.visible()
        }
      }
    }
  }

  override fun onPause() {
    binding?.let {
      // Hides the keyboard and clears the flag without changing the input's layout params.
      it.featureInput.hideKeyboardForMacro()
      inputExpanded = false
    }
    hideParaphraseTooltip()
    super.onPause()
  }

  override fun onDestroyView() {
    // Voice input stops before the views it uses are released.
    stopVoiceInput2("ON_DESTROY_VIEW")
    emailDelegate?.onPause()

    // Save current input text to ViewModel before destroying view
    val viewModel = viewModel
    binding?.let {
      viewModel.savedContent = it.featureInput.content
    }

    // Release banner adapters and listeners
    binding?.let {
      // The banners drop their adapters and lifecycle owners, so they keep no references to this view.
      val discountBanner = it.rvDiscountBanner
      discountBanner.timerListener = null
      discountBanner.lifecycleOwner = null
      val aiDetectorBanner = it.rvAiDetectorBanner
      aiDetectorBanner.bannerAdapter = null
      aiDetectorBanner.scope = null
    }

    // Dismiss popup
    (popupHolder?.popupWindowWrapper as PopupWindow?)?.dismiss()
    // The holder is dropped after its popup window is dismissed.
    popupHolder = null

    // Reset dialog state
    pendingDialog = null

    // Cancel background job
    cancelAutoOpenJob()

    // This removes the callbacks registered in setupView.
    childFragmentManager.unregisterFragmentLifecycleCallbacks(childFragmentCallback)
    // The delegate is destroyed and each stub binding is cleared, so the next view inflates new
    // ones instead of keeping references into the old hierarchy.
    emailDelegate?.onDestroyView()
    emailDelegate = null
    countCharBinding = null
    stopVoiceBinding = null
    paraphraseTooltipBinding = null
    humanizerIntroView = null
    loadingOverlayBinding = null
    emailAnalyzingBinding = null
    // super runs last, after this fragment's own cleanup.
    super.onDestroyView()
  }

  /**
   * Shows the loading overlay and disables the interactive views while loading.
   */
  fun setLoadingOverlay(isLoading: Boolean) {
    // The overlay stub is inflated only the first time loading is true, so a false call before
    // that does nothing to the overlay. showEmailAnalyzing sets the same group of views from its
    // show flag.
    binding?.let { binding ->
      // Show/hide loading overlay
      if (isLoading) {
        if (loadingOverlayBinding == null) {
          val contentView = binding.viewStubLoading.inflateSafely()
          if (contentView != null) {
            loadingOverlayBinding = LayoutOverlayLoadingBinding.bind(contentView)
          }
        }
        loadingOverlayBinding?.rootFrame?.visible()
      } else {
        loadingOverlayBinding?.rootFrame?.gone()
      }

      // Disable input and interactive views when loading
      binding.featureTabLayout.setTabsEnabled(!isLoading)
      binding.featureInput.setInputEnabled(isLoading)
      if (isLoading) {
        binding.featureInput.hideKeyboardForMacro()
      }
      emailDelegate?.setEnabledState(isLoading)
      binding.writingFeatureActionView.setLoading(isLoading)
      binding.rvDiscountBanner.setDisabled(isLoading)
      binding.rvAiDetectorBanner.setDisabled(isLoading)
      binding.headerView.isEnabled = !isLoading
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // The graph's start: back is MainActivity's (sidebar, then leaving the app), also once the home
    // is back on top of the dispatcher after another screen, where navigating up does nothing.
    backPressCallback.isEnabled = false
    // Nav args are applied once, here in onCreate, and the endpoint is parsed from its stored
    // value.
    navArgs.featureArgs?.let { args ->
      viewModel.applyArgs(args)
      val endpoint = Endpoint.fromValue(args.endpoint)
      writingOption = if (endpoint == Endpoint.GRAMMAR) WritingOption.GRAMMAR_CHECK else WritingOption.PARAPHRASE
      // A null regenerate action skips the usage check entirely.
      val action = RegenerateAction.getRegenerateAction(args.action)
      if (action != null) {
        val isPremium = isPremium()
        val usageCount = getUsageCount()
        val callback = RegenerateCallback(this, action)
        // Regenerating without remaining usage goes through the callback
        if (!isPremium && usageCount <= 0) {
          callback.invoke()
        }
      }
      // tap_select is tracked for every source except MODIFICATION.
      if (args.from != FeatureArgFrom.MODIFICATION.value) {
        Analytics.trackEvent(AnalyticsEvent("tap_select", AnalyticsParams.forEndpoint(endpoint, "page_name")))
      }
    }
    // Check whether to show the humanizer what's new dialog
    val viewModel = viewModel
    // The humanizer what's-new check runs only when remote config enables the humanizer feature.
    if (!RemoteConfigs.isHumanizerFeatureEnabled) return
    viewModel.checkShouldShowWhatsNewHumanizer()
  }

  fun isDialogShowing(): Boolean {
    // Returns true while loading or while any added DialogFragment child exists.
    // tryAutoOpenKeyboard stops when this is true.
    val state = viewModel.dataState.value
    return state.isLoading || childFragmentManager.fragments.any { it is DialogFragment && it.isAdded }
  }

  fun scheduleScroll() {
    val binding = binding ?: return
    // Posts the same runnable that each outputState emission posts, 200 ms later.
    binding.nestedScrollView.postDelayed(FeatureHomeRunnable(this@FeatureHomeFragment, 2), 200L)
  }

  fun onFeatureSelected(position: Int) {
    // position must be a valid Endpoint ordinal. A running voice session is stopped as an
    // interruption before the switch.
    if (binding?.featureInput?.isVoiceInputRunning == true) {
      interruptedByAction = true
      stopVoiceInput2("ON_INTERRUPT_BY_ACTION")
    }
    // The tab reports the ordinal of the endpoint it opens; the email tab first takes the email version remote config picks.
    if (Endpoint.entries[position] == Endpoint.EMAIL) onEmailTab() else viewModel.changeEndpoint(Endpoint.entries[position], false)
  }

  // Tries a few times to focus the input and open the keyboard once the window has focus
  suspend fun tryAutoOpenKeyboard() {
    // Runs at most 3 attempts about 500 ms apart. If the window never gains focus, that is three
    // waits (about 1.5 s), and then keyboardAutoOpened is set. Returns for a missing view, a
    // paused fragment or an open dialog leave the flag unset, so the next onResume tries again.
    val maxAttempts = 3
    var attempt = 0
    while (attempt < maxAttempts) {
      if (viewModel.keyboardAutoOpened) return
      if (!isAdded || view == null || !isResumed) return
      if (isDialogShowing()) return
      val endpoint = viewModel.endpoint
      // Endpoints other than GRAMMAR and REPHRASE mark the keyboard as handled at once.
      if (endpoint != Endpoint.GRAMMAR && endpoint != Endpoint.REPHRASE) {
        viewModel.keyboardAutoOpened = true
        return
      }
      val binding = binding ?: return
      val inputView = binding.featureInput
      if ((pendingResult == true) || inputView.isVoiceInputRunning) {
        viewModel.keyboardAutoOpened = true
        return
      }
      val rootView = view
      // The keyboard opens only once the window has focus. A pending result that appears within
      // 500 ms ends the loop.
      if (rootView != null && rootView.hasWindowFocus()) {
        inputView.requestInputFocus()
        inputView.showKeyboard()
        delay(500L)
        if ((pendingResult == true)) {
          viewModel.keyboardAutoOpened = true
          return
        }
      } else {
        delay(500L)
      }
      attempt++
    }
    // After the last attempt the flag is set, so later resumes do not retry.
    viewModel.keyboardAutoOpened = true
  }

  fun selectTab(endpoint: Endpoint) {
    val tabLayout = binding?.featureTabLayout ?: return
    when (endpoint) {
      // GRAMMAR and REPHRASE select tab 0, EMAIL selects tab 1, and every other endpoint selects
      // tab 2.
      Endpoint.GRAMMAR, Endpoint.REPHRASE -> tabLayout.setSelectedItem(0)
      Endpoint.EMAIL -> tabLayout.setSelectedItem(1)
      else -> tabLayout.setSelectedItem(2)
    }
  }

  fun runWithUsageCheck(action: () -> Unit) {
    // With no usage left and no premium, rewarded ads show when remote config enables them.
    // Otherwise the store opens with the action wrapped in a StoreCallback.
    if (getUsageCount() <= 0 && !isPremium()) {
      if (RemoteConfigs.dailyRewardedAds?.displayRewardedAds == true) {
        showRewardAds(viewModel.endpoint.featureValue)
        return
      }
      showDirectStore(DirectStoreFrom.LIMIT, viewModel.endpoint, StoreCallback(action, 20))
      return
    }
    // With usage available, a running voice session stops before the action runs.
    if (binding?.featureInput?.isVoiceInputRunning == true) {
      stopVoiceInput2("ON_INTERRUPT_BY_ACTION")
    }
    action.invoke()
  }

  fun showEmailAnalyzing(text: String, description: String, start: Int, show: Boolean) {
    val length = text.length
    val binding = binding ?: return
    if (show) {
      if (emailAnalyzingBinding == null) {
        val view = binding.viewStubAnalyzing.inflateSafely()
        if (view != null) {
          emailAnalyzingBinding = LayoutEmailAnalyzingBinding.bind(view)
        }
      }
      emailAnalyzingBinding?.let { analyzing ->
        analyzing.tvAnalyzing.typeCharByChar(lifecycleScope, text, start, length)
        analyzing.tvDetecting.text = description
      }
      emailAnalyzingBinding?.root?.visible()
    } else {
      emailAnalyzingBinding?.root?.gone()
    }
    // Applies the same enable and disable pattern as setLoadingOverlay, driven by show.
    binding.featureTabLayout.setTabsEnabled(!show)
    binding.featureInput.setInputEnabled(show)
    if (show) {
      binding.featureInput.hideKeyboardForMacro()
    }
    emailDelegate?.setEnabledState(show)
    binding.writingFeatureActionView.setLoading(show)
    binding.rvDiscountBanner.setDisabled(show)
    binding.rvAiDetectorBanner.setDisabled(show)
    binding.headerView.isEnabled = !show
  }

  fun cancelAutoOpenJob() {
    val job = autoOpenJob
    // Only an active job is cancelled, and the field is always set to null.
    if (job != null && job.isActive) {
      autoOpenJob?.cancel(null)
    }
    autoOpenJob = null
  }

  fun obtainCountCharBinding(): LayoutHomeCountCharBinding? {
    // Inflated on first call, with the clear-character click listener attached once at that point.
    if (countCharBinding == null) {
      val view = binding?.viewStubCountChar?.inflateSafely()
      if (view != null) {
        val countChar = LayoutHomeCountCharBinding.bind(view)
        countCharBinding = countChar
        countChar.ivClearCharacter.setOnClickListener(FragmentClickListener(this, 0))
      }
    }
    return countCharBinding
  }

  // Returns the delegate for the current email version, recreating it when the version changed
  fun obtainEmailDelegate(): EmailFragmentDelegate? {
    val version = viewModel.featureVersion
    // A delegate for the same version is reused as is.
    if (emailDelegate?.version == version) {
      return emailDelegate
    }
    // The old delegate is hidden before it is dropped.
    emailDelegate?.setVisible(false)
    emailDelegate = null
    // The when covers all three versions, so each version gets its own delegate type.
    val delegate: EmailFragmentDelegate = when (version) {
      FeatureVersion.V1 -> EmailSectionDelegateV1(viewLifecycleOwner)
      FeatureVersion.V2 -> EmailSectionDelegateV2(viewLifecycleOwner)
      FeatureVersion.V3 -> EmailInputPresenter(viewLifecycleOwner)
    }
    emailDelegate = delegate
    // The new delegate is seeded from the view model's email text, context, settings and
    // templates, using empty strings for null text.
    delegate.setContent(viewModel.emailInputText ?: "")
    delegate.setReceiver(viewModel.emailContextText ?: "")
    delegate.setLoading(isPremium())
    delegate.setState(viewModel.emailSettingState.value)
    val suggestions = viewModel.emailSuggestionState.value
    if (suggestions.items.isNotEmpty()) {
      delegate.bindTemplates(suggestions.items, suggestions.selected)
    }
    // Receiver and content edits are written back to the view model.
    delegate.setCallback { receiver, content ->
      viewModel.receiver = receiver
      viewModel.content = content
    }
    delegate.navigateTo(EmailSectionEventHandler(this))
    // With no view, the delegate is returned without its stubs or visibility set.
    val binding = binding ?: return delegate
    // The V1 and V2 sections are looked up under the email container, and V3 is searched from the
    // root.
    val emailSectionV1 = binding.emailSectionContainer.findViewById<View>(R.id.emailSectionInflatedV1)
    val emailSectionV2 = this.binding?.emailSectionContainer?.findViewById<View>(R.id.emailSectionInflatedV2)
    val emailSectionV3 = this.binding?.root?.findViewById<View>(R.id.emailSectionInflatedV3)
    delegate.showResult(
      EmailViewStubs(
        binding.viewStubEmailSection,
        binding.viewStubEmailV2Section,
        binding.viewStubEmailV3Section,
        emailSectionV1,
        emailSectionV2,
        emailSectionV3
      )
    )
    delegate.setVisible(true)
    // While the delegate animates, the input counts as expanded and the scroll view is hidden.
    inputExpanded = delegate.isAnimating()
    if (inputExpanded) {
      binding.nestedScrollView.gone()
    } else {
      binding.nestedScrollView.visible()
    }
    return delegate
  }

  fun updateTryExampleVisibility() {
    // The try-example view shows only when voice is idle, the BOOL_TRY_EXAMPLE preference is
    // false, the trimmed input is empty, and the endpoint is GRAMMAR or REPHRASE. For example,
    // grammar with input "   " shows it.
    val isRecording = binding?.featureInput?.isVoiceInputRunning ?: false
    val viewModel = viewModel
    var showTryExample = false
    if (!isRecording) {
      var hasTriedExample = false
      try {
        val key = SharedPreferenceKey.BOOL_TRY_EXAMPLE.name
        val preferences = co.solvaza.library.extension.ExtensionUtils.getSharedPreferences(manager.context)
        hasTriedExample = preferences.getBoolean(key, false)
      } catch (e: Exception) {
      }
      if (!hasTriedExample) {
        val input = binding?.featureInput?.input?.trim()
        if (input.isNullOrEmpty() &&
          (this.viewModel.endpoint == Endpoint.GRAMMAR || this.viewModel.endpoint == Endpoint.REPHRASE)
        ) {
          showTryExample = true
        }
      }
    }
    viewModel.setShowTryExample(showTryExample)
  }

  override fun onNonPremiumState() {
    // Reapplies the non-premium input limits, then shows the upgrade banners and refreshes both
    // banner lists.
    updateInputState(false)
    binding?.headerView?.binding?.ivBannerUpgrade?.visible()
    binding?.headerViewV3?.binding?.viewPremium?.visible()
    binding?.rvDiscountBanner?.refresh()
    binding?.rvAiDetectorBanner?.refresh()
    lifecycleScope.launch {
      binding?.upgradeView?.visible()
    }
    updateFreeUsageMessage()
  }

  fun hideParaphraseTooltip() {
    paraphraseTooltipBinding?.root?.gone()
  }

  fun hideUpgradeViews() {
    // Hides every upgrade entry point, refreshes the email delegate and clears the discount
    // banner's items.
    binding?.let {
      it.upgradeView.gone()
      emailDelegate?.onRefresh()
      it.headerView.binding.ivBannerUpgrade.gone()
      it.headerViewV3.hidePremiumBanner()
    }
    binding?.rvDiscountBanner?.clearItems()
  }

  override fun handlePendingAction() {
    // Runs action 2 through invokeSafely.
    invokeSafely(FeatureHomeAction(this, 2))
  }

  fun showDirectStore(from: DirectStoreFrom) {
    // Uses the current endpoint and StoreCallback 19.
    showDirectStore(from, viewModel.endpoint, StoreCallback(this, 19))
  }

  fun showHumanizerIntroBubble() {
    // Posts to the main dispatcher. Nothing happens if the intro view was never set.
    lifecycleScope.launch(Dispatchers.Main) {
      humanizerIntroView?.visible()
    }
  }

  fun showKeyboardIntroIfPending() {
    lifecycleScope.launch {
      // Clears the flag in a coroutine, so later onResume calls skip the keyboard check.
      KeyboardIntroState.pending.set(false)
    }
  }

}
