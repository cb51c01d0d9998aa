/*
 * Shows a keyboard setup guide page that plays a bundled video in a card, styles its action
 * button, and forwards taps, previous/next and resume events to a lazily created
 * KeyboardSetupViewModel. onAttach finds a SetupGuideListener and onCreate registers the
 * back-press callback. onViewCreated builds the page and adds a window-focus listener, which
 * onDestroyView removes. onDetach drops the listener, and updateCardAspectRatio resizes the card
 * from a given video size.
 */
package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.common.helper.MediaType
import ai.fenribex.grammargpt.databinding.FragmentKeyboardSetupGuideBinding
import ai.fenribex.grammargpt.feature.keyboard.setup.KeyboardSetupViewModel

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue

import kotlin.LazyThreadSafetyMode

class KeyboardSetupGuideFragment :
    BaseBindingFragment<FragmentKeyboardSetupGuideBinding>(FragmentKeyboardSetupGuideBinding::class.java),
    SetupGuideHost {

    var listener: SetupGuideListener? = null

    /**
     * NONE mode skips locking, so the first read of viewModel must happen on a single thread, as
     * lifecycle callbacks do.
     */
    val viewModelLazy: Lazy<Any?> =
        lazy(LazyThreadSafetyMode.NONE, LazyValueProvider(24, this, KeyboardSetupGuideCallback(this, 3)))

    val backPressCallback = BackPressedHandler(this, 2)

    val focusChangeListener = WindowFocusHandler(this, 4)

    val viewModel: KeyboardSetupViewModel
        get() = viewModelLazy.value as KeyboardSetupViewModel

    override fun onViewCreated(savedInstanceState: Bundle?) {
        // Without a binding there is no view to set up, so nothing is registered or collected.
        if (binding == null) return
        binding?.let { fragmentBinding ->
            val textActionButtonBinding = fragmentBinding.actionButton
            textActionButtonBinding?.apply {
                txtTitle.apply {
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                    isAllCaps = true
                    typeface = Typeface.DEFAULT_BOLD
                }
                viewBackground.setBackgroundResource(R.drawable.bg_ripple_daynight_green_radius_22)
                root.background = null
                imgClose.background = null
            }
        }
        binding?.let { fragmentBinding ->
            val uri = "android.resource://${requireContext().packageName}/${R.raw.grammar_what_new_keyboard}"
            val loader = MediaPlayerLoader(MediaType.VIDEO)
            loader.source = uri
            loader.tag = TAG
            loader.lifecycleOwner = viewLifecycleOwner
            loader.mediaExtraCallback = BindingFragmentCallback(17, fragmentBinding, this)
            loader.errorCallback = BindingCallback(fragmentBinding, 16)
            loader.playInto(fragmentBinding.vvContentPage)
        }
        binding?.let { fragmentBinding ->
            fragmentBinding.actionButton.root.setClickListener(KeyboardSetupGuideCallback(this, 0))
            fragmentBinding.icClose.setClickListener(KeyboardSetupGuideCallback(this, 1))
            fragmentBinding.tvSkipIntro.setClickListener(KeyboardSetupGuideCallback(this, 2))
            // Registered on the view's tree here and removed in onDestroyView while that view
            // still exists.
            fragmentBinding.root.viewTreeObserver
                .addOnWindowFocusChangeListener(focusChangeListener)
        }
        viewModel.guideStateFlow.bindWithStateFlow(this) {
        }
        viewModel.guideEventFlow.bindWithSharedFlow(this) {
        }
    }

    override fun onPreviousClicked() {
        viewModel.onAction(KeyboardSetupAction.PreviousClicked)
    }

    override fun onNextClicked() {
        viewModel.onAction(KeyboardSetupAction.NextClicked)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A parent fragment implementing SetupGuideListener wins over the host activity; if
        // neither implements it, listener stays null.
        listener = (parentFragment as? SetupGuideListener) ?: (context as? SetupGuideListener)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Passing the fragment as owner lets the dispatcher drop the callback when the fragment is
        // destroyed.
        activity?.onBackPressedDispatcher?.addCallback(this, backPressCallback)
    }

    override fun onDestroyView() {
        view?.viewTreeObserver?.removeOnWindowFocusChangeListener(focusChangeListener)
        super.onDestroyView()
    }

    override fun onDetach() {
        listener = null
        super.onDetach()
    }

    override fun onResume() {
        super.onResume()
        viewModel.onAction(KeyboardSetupAction.Resumed)
    }

    // Sizes the card so it keeps the video's aspect ratio, retrying once the card has been laid out.
    fun updateCardAspectRatio(videoSize: SyncRequest) {
        val binding = binding ?: return
        val width = videoSize.width
        // Zero or negative video sizes are ignored, which also keeps the division below from
        // dividing by zero.
        if (width <= 0) return
        val height = videoSize.height
        if (height <= 0) return
        val cardView = binding.cardContentPage
        val cardWidth = cardView.width
        // Before layout the card has no width, so the work is retried after the next layout pass
        // via post.
        if (cardWidth <= 0) {
            cardView.post { updateCardAspectRatio(videoSize) }
            return
        }
        // Long math keeps width times height from overflowing Int; for example, a 1080 px card and
        // a 1920x1080 video give 1080*1080/1920 = 607 px.
        val cardHeight = (cardWidth.toLong() * height / width).toInt()
        val layoutParams = cardView.layoutParams
        layoutParams.height = cardHeight
        cardView.layoutParams = layoutParams
    }

    companion object {
        @JvmField
        val TAG: String = KeyboardSetupGuideFragment::class.java.simpleName
    }
}
