/*
 * An abstract detail-screen fragment that adds a titled toolbar, back navigation preceded by an
 * optional interstitial ad, a shared-element move transition and a delayed scroll-to-bottom
 * helper. Both toolbar buttons call handleGoBack. That method first asks getBackInterEvent for an
 * ad event and passes any result to tryShowBackInterAd, then navigates back. Subclasses return an
 * event to turn the ad on and must implement setupView.
 */
package ai.fenribex.grammargpt.core.ui.base

import ai.fenribex.grammargpt.core.ads.model.EventInterstitialAds
import ai.fenribex.grammargpt.core.common.ext.hide
import ai.fenribex.grammargpt.core.common.ext.navigateBack
import ai.fenribex.grammargpt.core.common.ext.postDelayedSafely
import ai.fenribex.grammargpt.core.common.ext.setDebouncedClickListener
import ai.fenribex.grammargpt.core.common.ext.show
import ai.fenribex.grammargpt.core.ui.helper.TransitionName
import ai.fenribex.grammargpt.databinding.ToolbarDetailFragmentBinding
import android.os.Bundle
import android.text.SpannableString
import android.transition.TransitionInflater
import android.view.View
import androidx.annotation.StringRes
import androidx.core.widget.NestedScrollView
import androidx.viewbinding.ViewBinding
import unnamed.RevenueCatModule
import unnamed.TransitionNameHelper

abstract class DetailAnimBaseFragment<VB : ViewBinding>(clazz: Class<VB>) : RatingReviewFragment<VB>(clazz) {

    fun scrollToBottomWhenShowingKeyboard(nestedScrollView: NestedScrollView?) {
        inFragmentVisible {
            // The scroll runs 250 ms later, inside inFragmentVisible; a null nestedScrollView
            // skips it.
            nestedScrollView?.postDelayedSafely(250) {
                nestedScrollView.fullScroll(View.FOCUS_DOWN)
            }
        }
    }

    fun setupToolbar(
        toolbar: ToolbarDetailFragmentBinding, @StringRes title: Int,
        titleStr: SpannableString? = null,
        backgroundColor: Int? = null,
        onBack: (() -> Unit)? = null,
        onClose: (() -> Unit)? = null
    ) {

        // -1 means no resource title; titleStr is applied afterwards, so it replaces the resource
        // text when both are given.
        if (title != -1) toolbar.txtTitle.setText(title)

        titleStr?.let {
            toolbar.txtTitle.text = it
        }

        // Close always goes back, but onClose runs only when
        // RevenueCatModule.process?.value?.isEnabled() returns true; a null process or value skips
        // it.
        toolbar.imgClose.setDebouncedClickListener {
            handleGoBack()
            if (RevenueCatModule.process?.value?.isEnabled() == true) {
                onClose?.invoke()
            }
        }
        // Passing onBack swaps the close icon for the back icon, which goes back first and then
        // calls onBack.
        onBack?.let {
            toolbar.imgClose.hide()

            toolbar.imgBack.show()
            toolbar.imgBack.setDebouncedClickListener {
                handleGoBack()
                onBack.invoke()
            }
        }

        // Sets the view to be put into transition scenes.
        TransitionNameHelper.assign(toolbar.imgClose, TransitionName.iconRight)
        TransitionNameHelper.assign(toolbar.txtTitle, TransitionName.title)
        backgroundColor?.let { toolbar.root.setBackgroundColor(it) }
    }

    /**
     * Null by default, so going back shows no ad unless a subclass returns an event.
     */
    open fun getBackInterEvent(): EventInterstitialAds? {
        return null
    }

    /**
     * The ad attempt comes before navigateBack, so the ad is requested while this fragment is
     * still on screen.
     */
    open fun handleGoBack() {
        getBackInterEvent()?.let {
            tryShowBackInterAd(it)
        }
        navigateBack()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Leaves sharedElementEnterTransition unset when there is no context or the fragment is
        // not added.
        val context = context ?: return
        if (!isAdded) return
        // Inflate transitions to apply
        val transition = TransitionInflater.from(context)
            .inflateTransition(android.R.transition.move)
        sharedElementEnterTransition = transition
    }

    abstract override fun setupView(savedInstanceState: Bundle?)
}
