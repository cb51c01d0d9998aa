/*
 * Handles clicks on the feature tab layout, where clickType chooses the action: 0 starts writing,
 * 1 opens the email tab, and any other value opens the features popup. Each branch does nothing
 * when the layout has no listener. The popup branch creates the fragment's PopupHolder lazily and
 * returns early if the popup is already showing. Otherwise it collapses the input, places the
 * popup at the tab layout's bottom-right screen corner, and installs selection and dismiss
 * handlers.
 */
package unnamed

import ai.fenribex.grammargpt.databinding.FragmentFeatureHomeBinding
import ai.fenribex.grammargpt.feature.home.FeatureHomeInputListener as HomeTabViewListener
import ai.fenribex.grammargpt.feature.home.view.FeatureTabLayoutView

import android.content.Context
import android.graphics.Rect
import android.view.View

class TabClickListener(
    val tabLayout: FeatureTabLayoutView,
    val clickType: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (clickType) {
            0 -> {
                val listener = tabLayout.tabViewListener
                if (listener != null) {
                    (listener as HomeTabViewListener).startWriting()
                }
            }
            1 -> {
                val listener = tabLayout.tabViewListener
                if (listener != null) {
                    (listener as HomeTabViewListener).fragment.onEmailTab()
                }
            }
            else -> {
                // Shows the "more features" popup anchored to the tab layout.
                val listener = tabLayout.tabViewListener as HomeTabViewListener? ?: return
                val featureHomeFragment = listener.fragment
                
                // The holder is cached on the fragment so later clicks reuse it. If the input view
                // has no context it stays null, and no popup is shown and no handlers are set.
                if (featureHomeFragment.popupHolder == null) {
                    val context: Context? = (listener.inputView as FeatureTabLayoutView).context
                    if (context != null) {
                        featureHomeFragment.popupHolder = PopupHolder(context)
                    }
                }
                
                val multiRole = featureHomeFragment.popupHolder
                // Returning here stops a repeat click from reshowing an open popup or replacing
                // its handlers.
                if (multiRole != null && multiRole.popupWindowWrapper?.isShowing == true) {
                    return
                }
                
                // The input is collapsed even when no popup ends up shown below.
                featureHomeFragment.collapseInput()
                
                val holder = featureHomeFragment.popupHolder
                if (holder != null) {
                    val fragmentFeatureHomeBinding = featureHomeFragment.binding as FragmentFeatureHomeBinding?
                    if (fragmentFeatureHomeBinding != null) {
                        val anchor = fragmentFeatureHomeBinding.featureTabLayout
                        // Example: a tab layout at screen position (0, 1200) sized 1080 by 150
                        // gives rect right 1080 and bottom 1350, and those two values are passed
                        // to showAtLocation.
                        val location = IntArray(2)
                        var rect: Rect? = null
                        try {
                            anchor.getLocationOnScreen(location)
                            rect = Rect().apply {
                                left = location[0]
                                top = location[1]
                                right = left + anchor.width
                                bottom = top + anchor.height
                            }
                        } catch (e: NullPointerException) {
                            // Position unavailable: the popup is not shown.
                        }
                        
                        val popupWindowElement = holder.popupWindowWrapper
                        
                        if (rect != null) {
                            popupWindowElement?.showAtLocation(anchor, 8388659, rect.right, rect.bottom)
                            val popupV3Binding = holder.binding
                            // Focusability is enabled after the popup is shown, and focus then
                            // moves to llDictionary in the holder's binding.
                            popupWindowElement?.isFocusable = true
                            popupV3Binding.llDictionary.requestFocus()
                        }
                    }
                    
                    // Handlers are reassigned on every open, even when no popup was shown because
                    // rect or binding was null.
                    // A picked tool becomes the endpoint (the input is cleared when it changed); closing re-selects the current endpoint's tab.
                    holder.onEndpointSelected = { endpoint ->
                        if (featureHomeFragment.viewModel.switchEndpoint(endpoint, false)) featureHomeFragment.clearInput()
                        holder.popupWindowWrapper?.dismiss()
                    }
                    holder.onDismiss = { featureHomeFragment.selectTab(featureHomeFragment.viewModel.currentEndpoint) }
                }
            }
        }
    }
}
