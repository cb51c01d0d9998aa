/*
 * Shows one "what's new" popup, picked by the id in the fragment arguments, inside a
 * non-cancelable bottom sheet. onContentReady checks the id, then launches a view-scoped coroutine
 * that looks up the popup, fills the title, description and action, and hands one media view to
 * MediaLoader. Two shared helpers manage the media views: showOnlyView makes a single view visible
 * along with the spinner, and releaseMedia frees the player and animation and hides all of them.
 * onStart turns off dragging, and onDestroyView releases the player and animation.
 */
package ai.fenribex.grammargpt.core.ui.dialog

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.common.helper.MediaType
import ai.fenribex.grammargpt.databinding.LayoutBottomSheetWhatsNewBinding
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.media3.exoplayer.ExoPlayer
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlinx.coroutines.launch
import unnamed.BindingBottomSheetFragment
import unnamed.ClickedFeatureItem
import unnamed.MediaLoader
import unnamed.WhatsNewMediaInvoker
import unnamed.enabledWhatsNewPopups

class WhatsNewBottomSheet :
    BindingBottomSheetFragment<LayoutBottomSheetWhatsNewBinding>() {
    
    companion object {
        @JvmStatic
        fun LayoutBottomSheetWhatsNewBinding.releaseMedia() {
            // Each cleanup step sits in its own runCatching, so a failure in one still lets the
            // later steps and the hiding run.
            runCatching {
                (vvMedia.player as? ExoPlayer)?.release()
                vvMedia.player = null
            }
            runCatching { lavMedia.cancelAnimation() }
            ivMedia.isVisible = false
            vvMedia.isVisible = false
            lavMedia.isVisible = false
            pbMediaLoading.isVisible = false
        }

        @JvmStatic
        fun LayoutBottomSheetWhatsNewBinding.showOnlyView(view: View) {
            ivMedia.isVisible = view == ivMedia
            vvMedia.isVisible = view == vvMedia
            lavMedia.isVisible = view == lavMedia
            // The spinner is shown whichever view is chosen. releaseMedia is what hides it again.
            pbMediaLoading.isVisible = true
        }
    }

    /**
     * Optional click callback. When it is null, the action button only dismisses.
     */
    var popupTracker: unnamed.FeatureHomeCallback? = null

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): LayoutBottomSheetWhatsNewBinding =
        LayoutBottomSheetWhatsNewBinding.inflate(inflater, container, false)

    override fun onContentReady() {
        // A missing bundle or key becomes an empty string, so a blank or whitespace id dismisses
        // at once.
        val popupId = arguments?.getString("arg_popup_id").orEmpty()
        if (popupId.isBlank()) {
            dismissSafely()
            return
        }

        binding?.run {
            // With cancelable off, back press and outside taps do nothing. Closing goes through
            // the dismissSafely calls in this class.
            isCancelable = false
            icClose.setOnClickListener { dismissSafely() }
        }

        loadPopupById(popupId)
    }

    private fun loadPopupById(popupId: String) {
        // Tied to the view lifecycle, so the lookup is cancelled when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            val popup = enabledWhatsNewPopups()?.firstOrNull { it.id == popupId }
            // Binding is read again after the suspending lookup, because the view may have been
            // destroyed in the meantime.
            val binding = binding
            // A popup no longer in the config closes the sheet.
            if (popup == null || binding == null) return@launch dismissSafely()
            binding.tvTitle.text = popup.title
            binding.tvDescription.text = popup.description
            // A blank CTA keeps the layout's button text.
            if (popup.cta.isNotBlank()) binding.tvAction.text = popup.cta
            binding.tvAction.setOnClickListener {
                popupTracker?.invoke(ClickedFeatureItem(popup.type, popup.deepLink))
                dismissSafely()
            }
            // With no resource, every media view stays hidden.
            if (popup.resource.isBlank()) return@launch binding.releaseMedia()
            // The match ignores case, and unknown types fall back to IMAGE. For example, "video"
            // gives VIDEO, while "gif" or "" gives IMAGE.
            val type = MediaType.entries.firstOrNull { it.name.equals(popup.resourceType, true) } ?: MediaType.IMAGE
            binding.showOnlyView(when (type) { MediaType.VIDEO -> binding.vvMedia; MediaType.LOTTIE -> binding.lavMedia; MediaType.IMAGE -> binding.ivMedia })
            val request = MediaLoader.request(type).withSource(popup.resource).withLifecycle(viewLifecycleOwner)
                .withOnError { binding.releaseMedia() }
            when (type) {
                // Each branch passes a distinct int (0, 1, 2) with the sheet and binding to the
                // success callback.
                MediaType.VIDEO -> request.withOnSuccess(WhatsNewMediaInvoker(0, this@WhatsNewBottomSheet, binding)).loadVideo(binding.vvMedia)
                MediaType.LOTTIE -> request.withOnSuccess(WhatsNewMediaInvoker(1, this@WhatsNewBottomSheet, binding)).loadLottie(binding.lavMedia)
                MediaType.IMAGE -> request.withOnSuccess(WhatsNewMediaInvoker(2, this@WhatsNewBottomSheet, binding)).loadImage(binding.ivMedia)
            }
        }
    }

    override fun getTheme(): Int = R.style.TransparentDialog

    /**
     * Sets the media container height to its width scaled by the media aspect ratio, never growing
     * past an already laid-out positive height. For example, width 1000 and intrinsic 1920x1080
     * give a desired height of 562. A current height of 400 stays 400, while a current height of 0
     * or 700 becomes 562.
     */
    fun LayoutBottomSheetWhatsNewBinding.resizeSheetHeight(view: View, intrinsicW: Float, intrinsicH: Float) {
        // Non-positive sizes return early, which avoids dividing by zero.
        if (intrinsicW <= 0f || intrinsicH <= 0f) return
        val lp = mediaContainer.layoutParams as? ConstraintLayout.LayoutParams ?: return

        val currentHeight = mediaContainer.height
        val containerWidth = mediaContainer.width.toFloat()
        if (containerWidth <= 0f) return

        val desiredHeight = (containerWidth * intrinsicH / intrinsicW).toInt()
        val finalHeight = if (currentHeight in 1 until desiredHeight) currentHeight else desiredHeight

        // The dimension ratio is cleared so it cannot override the fixed height set next.
        lp.dimensionRatio = null
        lp.height = finalHeight
        mediaContainer.layoutParams = lp

        view.layoutParams = view.layoutParams.apply { height = ViewGroup.LayoutParams.MATCH_PARENT }

        // The fragment's own root view, not the resized view passed in.
        (this@WhatsNewBottomSheet.view?.parent as? View)?.let { sheet ->
            sheet.post { if (isAdded) sheet.requestLayout() }
        }
    }

    override fun onDestroyView() {
        // Frees the player and animation before super tears down the view. The views are not
        // hidden here because they are going away.
        binding?.run {
            vvMedia.let { pv ->
                runCatching {
                    (pv.player as? ExoPlayer)?.release()
                    pv.player = null
                }
            }
            runCatching { lavMedia.cancelAnimation() }
        }

        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        (view?.parent as? View)?.let {
            // BottomSheetBehavior.from throws when the parent has no such behavior. runCatching
            // turns that into null, which skips the change.
            runCatching { BottomSheetBehavior.from(it) }.getOrNull()?.isDraggable = false
        }
    }
}
