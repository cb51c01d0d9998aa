/*
 * Shows a one-off "what's new" popup as a bottom sheet, chosen by an id passed in its arguments.
 * After the view is set up, the popup is looked up off the main thread and its title, description,
 * action text and media are bound into the layout. The media is loaded into an image, video or
 * Lottie view by type, and once it loads the media container is resized to the media's aspect
 * ratio and the sheet is re-expanded. The sheet can be closed only with the close button or the
 * action button, and the media player and animation are stopped when the view is torn down.
 */
package ai.fenribex.grammargpt.ui.whatsnew

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.bases.BaseBottomSheetBindingDialog
import ai.fenribex.grammargpt.databinding.LayoutBottomSheetWhatsNewBinding
import ai.fenribex.grammargpt.models.WhatsNewPopup
import ai.fenribex.grammargpt.utils.MediaType

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.lifecycleScope
import androidx.media3.exoplayer.ExoPlayer

import com.google.android.material.bottomsheet.BottomSheetBehavior

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import unnamed.AdapterItemConfigProvider
import unnamed.MediaLoader

class WhatsNewBottomSheet :
    BaseBottomSheetBindingDialog<LayoutBottomSheetWhatsNewBinding>() {

    /**
     * Reads the id from arguments on every access, so it is an empty string when no arguments or
     * no id were supplied.
     */
    private val popupId get() = arguments?.getString(ARG_POPUP_ID).orEmpty()

    /**
     * Held only in this field, not in the arguments bundle, so it must be set through
     * setOnCtaClickListener on this instance.
     */
    private var onCtaClicked: ((WhatsNewPopup) -> Unit)? = null

    // MARK: - Public APIs

    fun setOnCtaClickListener(listener: (WhatsNewPopup) -> Unit) {
        onCtaClicked = listener
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): LayoutBottomSheetWhatsNewBinding {
        return LayoutBottomSheetWhatsNewBinding.inflate(inflater, container, false)
    }

    override fun getTheme(): Int {
        return R.style.TransparentDialog
    }

    /**
     * A blank id closes the sheet at once, and nothing else is bound.
     */
    override fun setupView() {
        val id = popupId
        if (id.isBlank()) {
            safeDismiss(); return
        }

        binding?.apply {
            // Back presses and outside taps are turned off, so the close button and the action
            // button are the only ways out.
            isCancelable = false
            icClose.setOnClickListener { safeDismiss() }
        }

        loadPopupById(id)
    }

    // MARK: - Loading

    private fun loadPopupById(popupId: String) {
        // The lookup is tied to the view lifecycle, so it is cancelled if the view is destroyed
        // before the popup is found.
        viewLifecycleOwner.lifecycleScope.launch {
            val popup = withContext(Dispatchers.IO) {
                // A failed fetch is treated the same as an unknown id: both give null, and the
                // sheet dismisses itself.
                try {
                    AdapterItemConfigProvider.getWhatsNewPopups()
                        ?.firstOrNull { it.id == popupId }
                } catch (e: Exception) {
                    null
                }
            }
            if (popup == null) {
                safeDismiss()
                return@launch
            }

            // The binding can already be gone by the time the lookup finishes, so binding stops
            // here quietly.
            val binding = binding ?: return@launch

            binding.tvAction.apply {
                // A blank CTA keeps the label from the layout rather than clearing it.
                if (popup.cta.isNotBlank()) text = popup.cta
                setOnClickListener { onCtaClick(popup, it) }
            }
            bindContent(binding, popup)
            bindMedia(binding, popup)
        }
    }

    /**
     * A blank title or description is hidden rather than left as an empty gap.
     */
    private fun bindContent(binding: LayoutBottomSheetWhatsNewBinding, popup: WhatsNewPopup) {
        binding.tvTitle.apply {
            text = popup.title
            visibility = if (popup.title.isBlank()) View.GONE else View.VISIBLE
        }
        binding.tvDescription.apply {
            text = popup.description
            visibility = if (popup.description.isBlank()) View.GONE else View.VISIBLE
        }
    }

    private fun bindMedia(binding: LayoutBottomSheetWhatsNewBinding, popup: WhatsNewPopup) {
        if (popup.resource.isBlank()) {
            hideAllMedia(binding); return
        }
        // Each branch first shows only its own view together with the spinner, then hides the
        // spinner and resizes on success. On error it hides all media instead.
        when (MediaType.fromString(popup.resourceType)) {
            MediaType.VIDEO -> {
                binding.showOnly(binding.vvMedia, showLoading = true)
                // Only video gets a 15 000 ms timeout, and only video and Lottie are tied to the
                // view lifecycle.
                MediaLoader.create(MediaType.VIDEO)
                    .source(popup.resource)
                    .tag("WhatsNew")
                    .timeout(15_000L)
                    .lifecycleOwner(viewLifecycleOwner)
                    .onSuccess { binding.pbMediaLoading.visibility = View.GONE; resizeVideoByIntrinsic(binding) }
                    .onError { hideAllMedia(binding) }
                    .into(binding.vvMedia)
            }
            MediaType.LOTTIE -> {
                binding.showOnly(binding.lavMedia, showLoading = true)
                MediaLoader.create(MediaType.LOTTIE)
                    .source(popup.resource)
                    .tag("WhatsNew")
                    .lifecycleOwner(viewLifecycleOwner)
                    .onSuccess { binding.pbMediaLoading.visibility = View.GONE; resizeLottieByComposition(binding) }
                    .onError { hideAllMedia(binding) }
                    .into(binding.lavMedia)
            }
            MediaType.IMAGE -> {
                binding.showOnly(binding.ivMedia, showLoading = true)
                MediaLoader.create(MediaType.IMAGE)
                    .source(popup.resource)
                    .tag("WhatsNew")
                    .onSuccess { binding.pbMediaLoading.visibility = View.GONE; resizeImageByIntrinsic(binding) }
                    .onError { hideAllMedia(binding) }
                    .into(binding.ivMedia)
            }
        }
    }

    private fun hideAllMedia(binding: LayoutBottomSheetWhatsNewBinding) {
        // The player is released before being detached, and any failure is swallowed so that the
        // views are still hidden below.
        runCatching { (binding.vvMedia.player as? ExoPlayer)?.release(); binding.vvMedia.player = null }
        runCatching { binding.lavMedia.cancelAnimation() }
        binding.ivMedia.visibility = View.GONE
        binding.vvMedia.visibility = View.GONE
        binding.lavMedia.visibility = View.GONE
        binding.pbMediaLoading.visibility = View.GONE
    }

    override fun onStart() {
        super.onStart()
        (view?.parent as? View)?.let { parent ->
            runCatching { BottomSheetBehavior.from(parent) }.getOrNull()?.isDraggable = false
        }
    }

    private fun reanchorSheet() {
        val sheet = (view?.parent as? View) ?: return
        // Posted to the sheet so it runs after the new container height is laid out. It skips the
        // work if the fragment has been detached by then.
        sheet.post {
            if (!isAdded) return@post
            runCatching { BottomSheetBehavior.from(sheet) }.getOrNull()?.let { bs ->
                bs.state = BottomSheetBehavior.STATE_EXPANDED
                sheet.requestLayout()
            }
        }
    }

    private fun resizeImageByIntrinsic(binding: LayoutBottomSheetWhatsNewBinding) {
        val d = binding.ivMedia.drawable ?: return
        val w = d.intrinsicWidth.toFloat(); val h = d.intrinsicHeight.toFloat()
        resizeMediaByAspect(binding, binding.ivMedia, w, h)
    }

    private fun resizeLottieByComposition(binding: LayoutBottomSheetWhatsNewBinding) {
        val comp = binding.lavMedia.composition ?: return
        val w = comp.bounds.width().toFloat(); val h = comp.bounds.height().toFloat()
        resizeMediaByAspect(binding, binding.lavMedia, w, h)
    }

    private fun resizeVideoByIntrinsic(binding: LayoutBottomSheetWhatsNewBinding) {
        val player = binding.vvMedia.player ?: return
        // A player with no decoded size yet reports zero dimensions, which resizeMediaByAspect
        // ignores.
        val size = player.videoSize ?: return
        resizeMediaByAspect(binding, binding.vvMedia, size.width.toFloat(), size.height.toFloat())
    }

    private fun resizeMediaByAspect(
        binding: LayoutBottomSheetWhatsNewBinding,
        target: View,
        mediaWidth: Float,
        mediaHeight: Float
    ) {
        // Zero or negative sizes, or an unmeasured container width, leave the layout as it is.
        if (mediaWidth <= 0f || mediaHeight <= 0f) return
        val lp = binding.mediaContainer.layoutParams as? ConstraintLayout.LayoutParams ?: return
        val maxH = binding.mediaContainer.height
        val containerW = binding.mediaContainer.width.toFloat()
        if (containerW <= 0f) return
        // Height follows the container width: a 1920×1080 video in a 1000 px wide container gives
        // 1000 × 1080 / 1920 = 562.
        val desiredH = (containerW * mediaHeight / mediaWidth).toInt()
        // The container's current height caps the result only when it is measured and smaller.
        // With maxH 400 and desiredH 562 the height is 400. With maxH 0 it is 562.
        val finalH = if (maxH in 1 until desiredH) maxH else desiredH
        // The ratio constraint is cleared so that the explicit height takes effect.
        lp.dimensionRatio = null; lp.height = finalH
        binding.mediaContainer.layoutParams = lp
        target.updateLayoutParams { height = ViewGroup.LayoutParams.MATCH_PARENT }
        reanchorSheet()
    }

    // MARK: - Actions
    private fun onCtaClick(popup: WhatsNewPopup, view: View) {
        onCtaClicked?.invoke(popup)
        safeDismiss()
    }

    /**
     * Releases the player and cancels the animation before the superclass tears down the view, so
     * playback does not outlive it.
     */
    override fun onDestroyView() {
        binding?.let { b ->
            runCatching { (b.vvMedia.player as? ExoPlayer)?.release(); b.vvMedia.player = null }
            runCatching { b.lavMedia.cancelAnimation() }
        }
        super.onDestroyView()
    }

    // MARK: - Visibility helper
    private fun LayoutBottomSheetWhatsNewBinding.showOnly(target: View, showLoading: Boolean = false) {
        // Views are compared by identity, so exactly one media view, at most, is visible.
        ivMedia.visibility = if (target === ivMedia) View.VISIBLE else View.GONE
        vvMedia.visibility = if (target === vvMedia) View.VISIBLE else View.GONE
        lavMedia.visibility = if (target === lavMedia) View.VISIBLE else View.GONE
        pbMediaLoading.visibility = if (showLoading) View.VISIBLE else View.GONE
    }

    companion object {
        private const val ARG_POPUP_ID = "arg_popup_id"
        const val TAG = "WhatsNewBottomSheet"

        /**
         * The id travels in the arguments bundle, which is where popupId reads it from.
         */
        fun newInstance(popupId: String) = WhatsNewBottomSheet().apply {
            arguments = bundleOf(ARG_POPUP_ID to popupId)
        }
    }
}
