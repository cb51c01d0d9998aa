/*
 * Shows a dialog that plays a bundled video, looping and muted, and sizes the video card to the
 * video's aspect ratio. setupView wires the close button and starts setupVideo. On success,
 * MediaLoader hides the loading shimmer and calls attachVideoSizeListener; on error, it hides the
 * card. Sizing applies the player's current size once and then follows later size changes through
 * a player listener. Each step reads viewbinding again and stops when it is null.
 */
package ai.fenribex.grammargpt.feature.keyboard.setup.dialog

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.common.ext.hide
import ai.fenribex.grammargpt.core.common.helper.MediaType
import ai.fenribex.grammargpt.databinding.DialogHowToUseKeyboardBinding
import android.os.Bundle
import androidx.compose.runtime.internal.StabilityInferred
import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import co.solvaza.library.views.base.CommonBaseDialogFragment
import unnamed.MediaLoader

@StabilityInferred(parameters = 0)
class HowToUseKeyboardDialogFragment :
        CommonBaseDialogFragment<DialogHowToUseKeyboardBinding>(
                DialogHowToUseKeyboardBinding::class.java
        ) {

        override fun setupView(savedInstanceState: Bundle?) {
                val binding = viewbinding ?: return

                binding.closeImage.setOnClickListener {
                        dismiss()
                }

                setupVideo()
        }

        private fun setupVideo() {
                val binding = viewbinding ?: return
                // Builds an android.resource URI from this app's package name and the raw resource
                // id, so the video plays from inside the app package.
                val videoUrl = "android.resource://" + requireContext().packageName + "/" + R.raw.grammar_what_new_keyboard

                MediaLoader
                        .request(MediaType.VIDEO)
                        .withSource(videoUrl)
                        .withTag(TAG)
                        .withLooping(true)
                        .withMuted(true)
                        .withLifecycle(viewLifecycleOwner)
                        .withOnSuccess {
                                // attachVideoSizeListener returns without doing anything if
                                // videoPlayer has no player, so it is called from the success
                                // callback.
                                binding.loadingShimmer.hide()
                                attachVideoSizeListener()
                        }
                        .withOnError {
                            // On failure the whole card is hidden rather than left showing an
                            // empty player.
                            binding.cardVideo.hide()
                        }
                        .loadVideo(binding.videoPlayer)
        }

        private fun attachVideoSizeListener() {
                val binding = viewbinding ?: return
                // Without a player there is no size to read and nothing to listen to.
                val player = binding.videoPlayer.player ?: return

                // Size of the current video.
                resizeVideoContainerByAspect(player.videoSize)

                // Keeps the card in step if the player reports a new size later; one listener is
                // added each time this method runs.
                player.addListener(object : Player.Listener {
                        override fun onVideoSizeChanged(videoSize: VideoSize) {
                                resizeVideoContainerByAspect(videoSize)
                        }
                })
        }

        private fun resizeVideoContainerByAspect(videoSize: VideoSize) {
                val binding = viewbinding ?: return
                val videoWidth = videoSize.width
                val videoHeight = videoSize.height
                // A zero or negative size means the frame size is unknown, and this check also
                // keeps videoWidth from being a zero divisor.
                if (videoWidth <= 0 || videoHeight <= 0) return

                val containerWidth = binding.cardVideo.width
                // A width of 0 means the card has not been measured, so post queues a retry on its
                // message queue; this repeats while the width stays 0.
                if (containerWidth <= 0) {
                        binding.cardVideo.post {
                                resizeVideoContainerByAspect(videoSize)
                        }
                        return
                }

                // Keep height proportional to the video frame's aspect ratio.
                val targetHeight = ((containerWidth.toLong() * videoHeight) / videoWidth).toInt()
                // targetHeight is computed in Long so containerWidth times videoHeight cannot
                // overflow Int; e.g. a 1080 px card and a 1920x1080 video give 1080*1080/1920 =
                // 607 px.
                val params = binding.cardVideo.layoutParams
                params.height = targetHeight
                // Assigning layoutParams back is what makes the view lay out again with the new
                // height.
                binding.cardVideo.layoutParams = params
        }

        companion object {
                /**
                 * Tag passed to MediaLoader for this dialog's video request.
                 */
                val TAG: String = HowToUseKeyboardDialogFragment::class.java.simpleName
        }
}
