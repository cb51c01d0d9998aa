/*
 * Shows a dialog that plays a video bundled in the app's raw resources and closes from its close
 * image. setupViews wires the close button, builds an android.resource URI for the video and hands
 * it to a MediaPlayerLoader tied to the view lifecycle. When the loader reports the video's size,
 * adjustVideoHeight resizes the video card to match that aspect ratio.
 */
package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.common.helper.MediaType
import ai.fenribex.grammargpt.databinding.DialogHowToUseKeyboardBinding
import android.os.Bundle
import co.solvaza.library.views.base.BaseBindingDialogFragment

class HowToUseKeyboardDialog :
    BaseBindingDialogFragment<DialogHowToUseKeyboardBinding>(DialogHowToUseKeyboardBinding::class.java) {
    override fun setupViews(savedInstanceState: Bundle?) {
        // Nothing is wired when the view binding is already gone.
        val binding = binding ?: return
        binding.closeImage.setOnClickListener {
            dismiss()
        }
        this.binding?.apply {
            val streamText = "android.resource://" + requireContext().packageName + "/" + R.raw.grammar_what_new_keyboard
            MediaPlayerLoader(MediaType.VIDEO).run {
                url = streamText
                tag = TAG
                // Ties playback to the dialog's view, not the fragment, so it follows the view
                // being created and destroyed.
                lifecycleOwner = viewLifecycleOwner
                onVideoSizeChanged = { synchRequest ->
                    this@HowToUseKeyboardDialog.adjustVideoHeight(synchRequest)
                }
                onError = {
                }
                playInto(vvHowToUse)
            }
        }
    }

    fun adjustVideoHeight(synchRequest: SyncRequest) {
        val binding = binding ?: return
        // A zero or negative size is ignored, which also keeps the division below from dividing by
        // zero.
        if (synchRequest.width <= 0 || synchRequest.height <= 0) return

        // Scale the card height to the video's aspect ratio once the card has been measured
        binding.cardHowToUseVideo.apply {
            val w = width
            if (w <= 0) {
                // The card has not been laid out yet, so the call is retried after the next layout
                // pass.
                post { this@HowToUseKeyboardDialog.adjustVideoHeight(synchRequest) }
                return
            }
            // Height follows width times video height over video width; for example 1080 * 720 /
            // 1920 = 405 for a 1920x1080 video in a 720 px card. Multiplying as Long keeps large
            // sizes from overflowing Int.
            val newHeight = (synchRequest.height.toLong() * w / synchRequest.width).toInt()
            val params = layoutParams
            params.height = newHeight
            // Assigning layoutParams back, rather than only changing the field, makes the view
            // request a new layout.
            layoutParams = params
        }
    }

    companion object {
        @JvmField
        val TAG: String = HowToUseKeyboardDialog::class.java.simpleName
    }
}
