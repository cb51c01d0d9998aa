/*
 * One View.OnLayoutChangeListener class serves ten unrelated views. kind picks a handler in the
 * companion object, and that handler casts target to the type it expects, so a kind paired with
 * the wrong target throws ClassCastException on the first layout callback. Some handlers first
 * compare old and new bounds or sizes and act only on a change; others run on every callback.
 * Several post a task to v instead of acting during the layout pass, and these assume v is
 * non-null.
 */
package unnamed

import ai.fenribex.grammargpt.core.textrecognition.GraphicOverlay
import ai.fenribex.grammargpt.databinding.ActivityDirectStoreDsCl10Binding
import ai.fenribex.grammargpt.databinding.ActivityDirectStoreDsReward20Binding
import ai.fenribex.grammargpt.feature.onboarding.onboarding10.Onboarding10Activity
import android.view.View
import android.view.ViewGroup
import androidx.camera.view.PreviewView
import androidx.media3.ui.PlayerControlView
import com.google.android.exoplayer2.ui.StyledPlayerControlView
import com.google.android.material.carousel.CarouselLayoutManager

/**
 * Exposed as a public Java field; its runtime type must match what the handler for kind casts it
 * to.
 */
class LayoutChangeDispatcher(
    @JvmField val target: Any,
    private val kind: Int,
) : View.OnLayoutChangeListener {

    override fun onLayoutChange(
        v: View?,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int,
    ) {
        // Kinds 0 through 8 each have their own branch; any other value, negative ones included,
        // falls to dispatchFinalizePopup.
        when (kind) {
            0 -> dispatchInvalidate(target, v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)
            1 -> dispatchRemeasure(target, v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)
            2 -> dispatchRewardRemeasure(target, v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)
            3 -> dispatchTransformFlag(target, v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)
            4 -> dispatchBannerMute(target, v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)
            5 -> dispatchPopupSync(target, v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)
            6 -> dispatchOrientationCheck(target, v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)
            7 -> dispatchCameraAspect(target, v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)
            8 -> dispatchShimmerRestart(target, v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)
            else -> dispatchFinalizePopup(target, v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)
        }
    }

    private companion object {
        fun dispatchInvalidate(
            target: Any,
            v: View?,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int,
        ) {
            val layoutManager = target as CarouselLayoutManager
            // Compares all four edges, so a move without a resize also triggers the post.
            if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
                // v!! throws if the callback arrives with a null view; the posted task does the
                // work after the current layout pass.
                v!!.post(ActionVoiceScanPostTask(layoutManager, 29))
            }
        }

        fun dispatchRemeasure(
            target: Any,
            v: View?,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int,
        ) {
            val binding = target as ActivityDirectStoreDsCl10Binding
            // Runs on every layout callback, even when nothing moved or resized.
            binding.lensBlur.refresh()
        }

        fun dispatchRewardRemeasure(
            target: Any,
            v: View?,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int,
        ) {
            val binding = target as ActivityDirectStoreDsReward20Binding
            // The same unconditional refresh as dispatchRemeasure, for the other binding type.
            binding.lensBlur.refresh()
        }

        fun dispatchFinalizePopup(
            target: Any,
            v: View?,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int,
        ) {
            val controlView = target as StyledPlayerControlView
            // The only handler that hands all ten layout values on unchanged, with no check of its
            // own.
            StyledPlayerControlView.c(controlView, v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)
        }

        fun dispatchTransformFlag(
            target: Any,
            v: View?,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int,
        ) {
            val overlay = target as GraphicOverlay
            // Only sets the flag; nothing is redrawn or recomputed here, and the flag is set even
            // when the bounds did not change.
            overlay.transformStale = true
        }

        fun dispatchBannerMute(
            target: Any,
            v: View?,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int,
        ) {
            val activity = target as Onboarding10Activity
            // Posts on every callback with no bounds check, so repeated layout passes queue
            // repeated tasks.
            v!!.post(OnboardingLayoutTask(v, activity, 1))
        }

        fun dispatchPopupSync(
            target: Any,
            v: View?,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int,
        ) {
            val controlView = target as PlayerControlView
            // Checks size, not position: left 0 to 10 with right 100 to 110 keeps the width at 100
            // and does nothing.
            if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
                // Nothing further is done unless the object held in k reports isShowing.
                val popupWindow = controlView.k
                if (popupWindow.isShowing) {
                    controlView.q()
                    val windowPos = controlView.l
                    // Offsets are relative to the anchor v. With width 1080, popup width 400 and l
                    // 16, x is 664, and a popup height of 300 gives y -316. The -1 arguments keep
                    // the popup's current size.
                    val width = controlView.width - popupWindow.width - windowPos
                    val top = -popupWindow.height - windowPos
                    popupWindow.update(v, width, top, -1, -1)
                }
            }
        }

        fun dispatchOrientationCheck(
            target: Any,
            v: View?,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int,
        ) {
            val controlLayout = target as androidx.media3.ui.i
            val styledPlayerView = controlLayout.a
            // The space available inside the padding of a.
            val width = styledPlayerView.width - styledPlayerView.paddingLeft - styledPlayerView.paddingRight
            val height = styledPlayerView.height - styledPlayerView.paddingBottom - styledPlayerView.paddingTop
            val view = controlLayout.c
            val dynamicZoneWidth = androidx.media3.ui.i.c(view)
            val zoneHorizontalPadding = view?.let { it.paddingLeft + it.paddingRight } ?: 0
            // When c is null, its padding counts as 0.
            val contentWidth = dynamicZoneWidth - zoneHorizontalPadding
            var zoneHeight = 0
            // The height includes vertical margins when the params carry them; a null c leaves the
            // height at 0.
            if (view != null) {
                zoneHeight = view.height
                val params = view.layoutParams
                if (params is ViewGroup.MarginLayoutParams) {
                    zoneHeight += params.topMargin + params.bottomMargin
                }
            }
            val zoneVerticalPadding = view?.let { it.paddingTop + it.paddingBottom } ?: 0
            val contentHeight = zoneHeight - zoneVerticalPadding
            // minWidth is the larger of contentWidth and the combined i.c of fields i and k.
            val minWidth = java.lang.Math.max(
                contentWidth,
                androidx.media3.ui.i.c(controlLayout.i) + androidx.media3.ui.i.c(controlLayout.k)
            )
            val bottomView = controlLayout.d
            // The same height-plus-margins measure as zoneHeight, applied to d.
            var bottomHeight = 0
            if (bottomView != null) {
                bottomHeight = bottomView.height
                val params = bottomView.layoutParams
                if (params is ViewGroup.MarginLayoutParams) {
                    bottomHeight += params.topMargin + params.bottomMargin
                }
            }
            // Switch to the compact layout when the player is too small for the full controls
            val activeLayoutMode = !(width > minWidth && height > bottomHeight * 2 + contentHeight)
            // Posting only when A flips avoids queuing a task on every layout pass. Example: width
            // 600 over minWidth 500 and height 300 over 2*48+100 = 196 give false, while a width
            // of 500 would give true.
            if (controlLayout.A != activeLayoutMode) {
                controlLayout.A = activeLayoutMode
                v!!.post(ToggleTask(controlLayout, 1))
            }
            // Reads A after the update above, so a width change posts this only while A is false.
            if (right - left != oldRight - oldLeft && !controlLayout.A) {
                v!!.post(ToggleTask(controlLayout, 2))
            }
        }

        fun dispatchCameraAspect(
            target: Any,
            v: View?,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int,
        ) {
            val previewView = target as PreviewView
            // A size-only check, like dispatchPopupSync; a pure move skips both calls.
            if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
                previewView.a()
                PreviewLayoutSupport.onLayoutChanged()
                previewView.viewPort
            }
        }

        fun dispatchShimmerRestart(
            target: Any,
            v: View?,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int,
        ) {
            val state = target as ShimmerState
            // An inactive state is left alone on layout changes.
            if (state.isActive) {
                state.restart()
            }
        }
    }
}
