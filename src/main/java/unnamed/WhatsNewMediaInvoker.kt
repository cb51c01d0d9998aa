/*
 * Runs as a no-argument callback once a what's-new sheet's media is ready: it hides the loading
 * indicator and resizes the sheet to the media's natural size. branch picks the media source: 0
 * uses the video player's video size, 1 the composition's bounds, and any other value the image
 * drawable's intrinsic size.
 */
package unnamed

import ai.fenribex.grammargpt.core.ui.dialog.WhatsNewBottomSheet
import ai.fenribex.grammargpt.databinding.LayoutBottomSheetWhatsNewBinding
import android.view.View

class WhatsNewMediaInvoker(
    val branch: Int,
    val dialogHost: WhatsNewBottomSheet,
    val binding: LayoutBottomSheetWhatsNewBinding
) : () -> Unit {
    override fun invoke() {
        when (branch) {
            0 -> with(dialogHost) {
                with(this@WhatsNewMediaInvoker.binding) {
                    pbMediaLoading.visibility = View.GONE
                    // If there is no player or no video size, only the loading indicator is hidden
                    // and the sheet keeps its current height.
                    vvMedia.player?.videoSize?.let { videoSize ->
                        resizeSheetHeight(vvMedia, videoSize.width.toFloat(), videoSize.height.toFloat())
                    }
                }
            }

            1 -> with(dialogHost) {
                with(this@WhatsNewMediaInvoker.binding) {
                    pbMediaLoading.visibility = View.GONE
                    lavMedia.composition?.let { composition ->
                        resizeSheetHeight(lavMedia, composition.bounds.width().toFloat(), composition.bounds.height().toFloat())
                    }
                }
            }

            else -> with(dialogHost) {
                with(this@WhatsNewMediaInvoker.binding) {
                    pbMediaLoading.visibility = View.GONE
                    ivMedia.drawable?.let { drawable ->
                        resizeSheetHeight(ivMedia, drawable.intrinsicWidth.toFloat(), drawable.intrinsicHeight.toFloat())
                    }
                }
            }
        }
    }
}
