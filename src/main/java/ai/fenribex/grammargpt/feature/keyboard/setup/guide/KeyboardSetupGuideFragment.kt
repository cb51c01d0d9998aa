/*
 * Runs a step-by-step keyboard setup guide whose screen is driven by a view model shared with the
 * parent fragment. User input becomes KeyboardGuideAction values sent to that view model: buttons,
 * back press, window focus changes, resume and the notice dialog's choices. The fragment never
 * picks a step itself. While the view is started, one collector passes each state to renderState,
 * which swaps media, texts, visibility and constraints per step. A second collector passes each
 * one-off event to handleEvent, which forwards it to the host Listener or opens the notice dialog.
 */
package ai.fenribex.grammargpt.feature.keyboard.setup.guide

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.common.ext.hide
import ai.fenribex.grammargpt.core.common.ext.setDebouncedClickListener
import ai.fenribex.grammargpt.core.common.ext.setInvisible
import ai.fenribex.grammargpt.core.common.ext.show
import ai.fenribex.grammargpt.core.common.helper.MediaType
import ai.fenribex.grammargpt.core.ui.dialog.KeyboardKeepContSetupNoticeDialogFragment
import ai.fenribex.grammargpt.databinding.FragmentKeyboardSetupGuideBinding
import ai.fenribex.grammargpt.feature.keyboard.setup.InputMethodFragment
import ai.fenribex.grammargpt.feature.keyboard.setup.KeyboardViewModel

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.ViewTreeObserver
import android.widget.ImageView

import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.media3.common.Player
import androidx.media3.common.VideoSize

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

import org.koin.androidx.viewmodel.ext.android.viewModel

import unnamed.GuideUiState
import unnamed.MediaLoader

class KeyboardSetupGuideFragment :
  InputMethodFragment<FragmentKeyboardSetupGuideBinding>(
    FragmentKeyboardSetupGuideBinding::class.java
  ),
  KeyboardKeepContSetupNoticeDialogFragment.KeepContSetupNoticeListener {

  /**
   * Callbacks the host receives when the view model emits a guide event.
   */
  interface Listener {
    fun onGuideOpenKeyboardSettings()
    fun onGuideShowInputMethodPicker()
    fun onGuideFinished()
    fun onGuideClosed()
  }

  companion object {
    /**
     * Used as the tag for the video request in setupActiveStepVideo.
     */
    val TAG: String = KeyboardSetupGuideFragment::class.java.simpleName
  }

  /**
   * Null before attach and after detach, so every call uses ?. and events arriving then are
   * dropped.
   */
  private var listener: Listener? = null

  /**
   * Scoped to the parent fragment so both share one view model; requireParentFragment throws on
   * first access if this fragment has no parent fragment.
   */
  private val viewModel by viewModel<KeyboardViewModel>(ownerProducer = { requireParentFragment() })

  /**
   * Enabled from creation, so back presses go to the view model as Dismiss instead of the default
   * back handling.
   */
  private val onBackPressedCallback = object : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
      viewModel.dispatchGuideAction(KeyboardGuideAction.Dismiss)
    }
  }

  /**
   * Fires on both focus gain and loss; the flag is ignored and every change is sent as the same
   * WindowFocus action.
   */
  private val focusChangeListener =
    ViewTreeObserver.OnWindowFocusChangeListener {
      viewModel.dispatchGuideAction(KeyboardGuideAction.WindowFocus)
    }

  override fun onAttach(context: Context) {
    super.onAttach(context)
    // The parent fragment wins over the context; if neither implements Listener, events are
    // silently ignored.
    listener =
      (parentFragment as? Listener)
        ?: (context as? Listener)
  }

  override fun onDetach() {
    listener = null
    super.onDetach()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Bound to this fragment's lifecycle, so the dispatcher drops the callback when the fragment
    // is destroyed.
    activity?.onBackPressedDispatcher?.addCallback(this, onBackPressedCallback)
  }

  override fun onDestroyView() {
    // Undoes the registration from setupListeners while the view still exists, so the listener
    // does not outlive the view.
    view?.viewTreeObserver?.removeOnWindowFocusChangeListener(focusChangeListener)
    super.onDestroyView()
  }

  override fun onResume() {
    super.onResume()
    // Sent on every resume so the view model can re-check the setup state each time the screen
    // comes back.
    viewModel.dispatchGuideAction(KeyboardGuideAction.Refresh)
  }

  override fun setupView(savedInstanceState: Bundle?) {
    // Styling and video loading run before listeners and observers, so the first rendered state
    // already finds a styled button.
    if (viewbinding == null) return
    setupActionButtonStyle()
    setupActiveStepVideo()
    setupListeners()
    setupObservers()
  }

  /**
   * Dialog choices map onto actions: continue becomes Continue, later becomes the same Dismiss as
   * the close button.
   */
  override fun onContinue() {
    viewModel.dispatchGuideAction(KeyboardGuideAction.Continue)
  }

  override fun onLater() {
    viewModel.dispatchGuideAction(KeyboardGuideAction.Dismiss)
  }

  private fun setupActionButtonStyle() {
    // Clearing the root and close backgrounds leaves the green ripple on viewBackground as the
    // button's only background.
    viewbinding?.viewAction?.apply {
      txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
      txtTitle.isAllCaps = true
      txtTitle.typeface = Typeface.DEFAULT_BOLD
      viewBackground.setBackgroundResource(R.drawable.bg_ripple_daynight_green_radius_22)
      root.background = null
      imgClose.background = null
    }
  }

  private fun setupListeners() {
    val binding = viewbinding ?: return
    // All three buttons use the debounced listener; close and skip-intro both send Dismiss.
    binding.viewAction.root.setDebouncedClickListener {
      viewModel.dispatchGuideAction(KeyboardGuideAction.Primary)
    }
    binding.icClose.setDebouncedClickListener {
      viewModel.dispatchGuideAction(KeyboardGuideAction.Dismiss)
    }
    binding.tvSkipIntro.setDebouncedClickListener {
      viewModel.dispatchGuideAction(KeyboardGuideAction.Dismiss)
    }
    binding.root.viewTreeObserver.addOnWindowFocusChangeListener(focusChangeListener)
  }

  private fun setupObservers() {
    viewLifecycleOwner.lifecycleScope.launch {
      // Stops collecting below STARTED and resumes on return; collectLatest cancels an unfinished
      // render when a newer state arrives.
      repeatOnLifecycle(Lifecycle.State.STARTED) {
        viewModel.guideUiState.collectLatest { renderState(it) }
      }
    }

    viewLifecycleOwner.lifecycleScope.launch {
      repeatOnLifecycle(Lifecycle.State.STARTED) {
        // Plain collect handles every event in order instead of dropping older ones.
        viewModel.guideEvent.collect { handleEvent(it) }
      }
    }
  }

  private fun handleEvent(event: KeyboardGuideEvent) {
    when (event) {
      KeyboardGuideEvent.Enable -> listener?.onGuideOpenKeyboardSettings()
      KeyboardGuideEvent.Switch -> listener?.onGuideShowInputMethodPicker()
      KeyboardGuideEvent.Skip -> showKeepContNotice()
      KeyboardGuideEvent.Completed -> listener?.onGuideFinished()
      KeyboardGuideEvent.Dismiss -> listener?.onGuideClosed()
    }
  }

  private fun renderState(state: GuideUiState) {
    val binding = viewbinding ?: return
    val step = state.step
    renderContentMedia(step)
    binding.tvTitle.setText(step.titleResId)
    binding.viewAction.txtTitle.setText(step.actionResId)

    // A description id of -1 marks a step with no description; INVISIBLE keeps its space. The step
    // branches below then override this: ENABLE uses hide, and ACTIVE forces it shown.
    if (step.descriptionResId != -1) {
      binding.tvDescription.setText(step.descriptionResId)
      binding.tvDescription.show()
    } else {
      binding.tvDescription.setInvisible()
    }

    binding.tvStepIndicator.text = state.stepText
    // Only the ENABLE and SWITCH steps show the step counter.
    if (step == KeyboardSetupGuideStep.ENABLE || step == KeyboardSetupGuideStep.SWITCH) {
      binding.tvStepIndicator.show()
    } else {
      binding.tvStepIndicator.hide()
    }

    // Reset on every render because INTRO raises it to 3, which would otherwise persist after
    // leaving INTRO.
    binding.tvTitle.maxLines = 2

    when (step) {
      KeyboardSetupGuideStep.INTRO -> {
        binding.icClose.hide()
        binding.tvSkipIntro.show()
        binding.tvTitle.maxLines = 3
      }

      KeyboardSetupGuideStep.ENABLE -> {
        binding.icClose.show()
        binding.tvSkipIntro.hide()
        binding.tvDescription.hide()
      }

      KeyboardSetupGuideStep.SWITCH -> {
        binding.icClose.show()
        binding.tvSkipIntro.hide()
      }

      KeyboardSetupGuideStep.ACTIVE -> {
        // Invisible rather than hidden, so the close icon keeps its slot in the layout.
        binding.icClose.setInvisible()
        binding.tvSkipIntro.hide()
        binding.tvDescription.show()
      }
    }

    // Runs last, after visibility is settled, so the constraints match the views now shown.
    applyConstraintForStep(step)
  }

  private fun renderContentMedia(step: KeyboardSetupGuideStep) {
    val binding = viewbinding ?: return
    // ACTIVE shows the video card; every other step shows the step's static image.
    if (step == KeyboardSetupGuideStep.ACTIVE) {
      binding.imgContentPage.hide()
      binding.cardContentPage.show()
    } else {
      binding.cardContentPage.hide()
      binding.imgContentPage.show()
      binding.imgContentPage.setImageResource(step.imageResId)
      // SWITCH pins its image to the top of the view; the other image steps center it.
      binding.imgContentPage.scaleType = if (step == KeyboardSetupGuideStep.SWITCH) {
        ImageView.ScaleType.FIT_START
      } else {
        ImageView.ScaleType.FIT_CENTER
      }
    }
  }

  private fun applyConstraintForStep(step: KeyboardSetupGuideStep) {
    val binding = viewbinding ?: return
    val constraintSet = ConstraintSet()
    // Cloned from the current layout, so any connection a branch below does not rewrite keeps its
    // previous value. Each branch rewrites the image's top and bottom and the title's top. Margins
    // are 24 pixels, not dp.
    constraintSet.clone(binding.rootView)

    val contentId = binding.imgContentPage.id
    val titleId = binding.tvTitle.id
    val descriptionId = binding.tvDescription.id
    val stepIndicatorId = binding.tvStepIndicator.id
    val iconId = R.id.imgIconG

    when (step) {
      KeyboardSetupGuideStep.INTRO -> {
        // INTRO places the image between the description and the skip link, with the title under
        // the icon.
        constraintSet.connect(contentId, ConstraintSet.TOP, descriptionId, ConstraintSet.BOTTOM, 24)
        constraintSet.connect(contentId, ConstraintSet.BOTTOM, binding.tvSkipIntro.id, ConstraintSet.TOP, 24)
        constraintSet.connect(titleId, ConstraintSet.TOP, iconId, ConstraintSet.BOTTOM, 24)
      }

      KeyboardSetupGuideStep.ENABLE -> {
        // ENABLE hangs the image from the title, because its description is hidden.
        constraintSet.connect(contentId, ConstraintSet.TOP, titleId, ConstraintSet.BOTTOM, 24)
        constraintSet.connect(contentId, ConstraintSet.BOTTOM, R.id.viewAction, ConstraintSet.TOP, 24)
        constraintSet.connect(titleId, ConstraintSet.TOP, stepIndicatorId, ConstraintSet.BOTTOM, 24)
      }

      KeyboardSetupGuideStep.SWITCH -> {
        constraintSet.connect(contentId, ConstraintSet.TOP, descriptionId, ConstraintSet.BOTTOM, 24)
        constraintSet.connect(contentId, ConstraintSet.BOTTOM, R.id.viewAction, ConstraintSet.TOP, 24)
        constraintSet.connect(titleId, ConstraintSet.TOP, stepIndicatorId, ConstraintSet.BOTTOM, 24)
      }

      KeyboardSetupGuideStep.ACTIVE -> {
        constraintSet.connect(contentId, ConstraintSet.TOP, descriptionId, ConstraintSet.BOTTOM, 24)
        constraintSet.connect(contentId, ConstraintSet.BOTTOM, R.id.viewAction, ConstraintSet.TOP, 24)
        constraintSet.connect(titleId, ConstraintSet.TOP, iconId, ConstraintSet.BOTTOM, 24)
      }
    }
    constraintSet.applyTo(binding.rootView)
  }

  private fun setupActiveStepVideo() {
    val binding = viewbinding ?: return
    // Builds an android.resource URI from the raw resource id, so the video plays from the app
    // package.
    val uri = "android.resource://${requireContext().packageName}/${R.raw.grammar_what_new_keyboard}"
    MediaLoader.request(MediaType.VIDEO)
      .withSource(uri)
      .withTag(TAG)
      .withLooping(true)
      .withMuted(true)
      .withLifecycle(viewLifecycleOwner)
      .withOnSuccess {
        // On success the spinner is hidden and resizing starts once a player exists.
        binding.pbContentPageLoading.hide()
        attachVideoSizeListener()
      }
      .withOnError { _ ->
        binding.cardContentPage.hide()
      }
      .loadVideo(binding.vvContentPage)
  }

  private fun attachVideoSizeListener() {
    val binding = viewbinding ?: return
    // Without a player there is nothing to measure, so the card keeps its layout height.
    val player = binding.vvContentPage?.player ?: return
    // Applies the current size right away; the listener below handles later size changes.
    resizeVideoContainerByAspect(player.videoSize)
    player.addListener(object : Player.Listener {
      override fun onVideoSizeChanged(videoSize: VideoSize) {
        resizeVideoContainerByAspect(videoSize)
      }
    })
  }

  // Keeps the video card at the video's aspect ratio; waits for layout if the card has no width yet.
  private fun resizeVideoContainerByAspect(size: VideoSize) {
    val binding = viewbinding ?: return
    // A zero or negative size means the video size is not known yet, so nothing is changed.
    if (size.width <= 0 || size.height <= 0) return

    val containerWidth = binding.cardContentPage.width
    if (containerWidth <= 0) {
      // The card has not been laid out yet; the call is retried after the next layout pass with
      // the same size.
      binding.cardContentPage.post { resizeVideoContainerByAspect(size) }
      return
    }

    // Height scales the card width by the video's ratio; a 1080-pixel card and a 1920x1080 video
    // give 1080*1080/1920 = 607. The Long product avoids Int overflow.
    val targetHeight = (containerWidth.toLong() * size.height / size.width).toInt()
    // Reassigning layoutParams makes the card request a new layout with the new height.
    binding.cardContentPage.layoutParams = binding.cardContentPage.layoutParams.apply {
      height = targetHeight
    }
  }

  private fun showKeepContNotice() {
    // Skips showing the dialog if one with this tag is already present, so a repeated Skip event
    // cannot stack dialogs.
    if (childFragmentManager.findFragmentByTag(KeyboardKeepContSetupNoticeDialogFragment::class.java.simpleName) != null) return
    val dialog = KeyboardKeepContSetupNoticeDialogFragment()
    dialog.show(
      childFragmentManager,
      KeyboardKeepContSetupNoticeDialogFragment::class.java.simpleName
    )
  }
}
