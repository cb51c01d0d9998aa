/*
 * Base fragment for detail screens that open through shared elements: onCreate installs a move
 * transition, bindToolbar fills in the title and the close and back buttons and tags them with
 * transition names, and closeWithAds shows any interstitial from getInterstitialAds before
 * navigating up. incrementApiSuccessCount reads a stored counter and writes it back one higher.
 */
package unnamed

import androidx.viewbinding.ViewBinding
import ai.fenribex.grammargpt.core.ads.model.EventInterstitialAds
import ai.fenribex.grammargpt.core.common.ext.navigateUp
import ai.fenribex.grammargpt.core.preference.SharedPreferenceKey
import ai.fenribex.grammargpt.core.ui.helper.TransitionName
import ai.fenribex.grammargpt.databinding.ToolbarDetailFragmentBinding

import android.os.Bundle
import android.text.SpannableString
import android.transition.TransitionInflater

import androidx.core.view.ViewCompat

import co.solvaza.library.extension.getPreferences

abstract class BaseTransitionFragment<VB : ViewBinding>(
    clazz: Class<VB>
) : PermissionQuotaFragment<VB>(clazz) {
    fun incrementApiSuccessCount() {
        val preference = manager
        // Stored count, falling back to 0 when missing or unreadable
        var oldCount = 0L
        // If the read throws, the count stays 0, so the stored value becomes 1.
        try {
            oldCount = getPreferences(preference.context)
                .getLong(SharedPreferenceKey.INT_COUNT_API_SUCCESSFUL.name, 0L)
        } catch (e: Exception) {
        }
        putPreference(preference, SharedPreferenceKey.INT_COUNT_API_SUCCESSFUL, oldCount + 1)
    }

    /**
     * A titleRedId of -1 leaves the title untouched. A non-null string is set after the
     * resource, so it always wins. Close uses onCloseClick and back uses onBackClick; each falls
     * back to closeWithAds when null. A non-null integer is applied as the root background
     * colour.
     */
    fun bindToolbar(
        toolbar: ToolbarDetailFragmentBinding,
        titleRedId: Int,
        string: SpannableString? = null,
        integer: Int? = null,
        onBackClick: (() -> Unit)?,
        onCloseClick: (() -> Unit)? = null
    ) {
        if (titleRedId != -1) {
            toolbar.txtTitle.setText(titleRedId)
        }

        string?.let {
            toolbar.txtTitle.text = string
        }

        //Handle close
        toolbar.imgClose.singleClick {
            if (onCloseClick != null) onCloseClick.invoke() else closeWithAds()
        }
        toolbar.imgClose.show()

        toolbar.imgBack.visible()
        toolbar.imgBack.singleClick {
            if (onBackClick != null) onBackClick.invoke() else closeWithAds()
        }

        // These names let the close icon and the title pair with matching views in the
        // shared-element transition set up in onCreate.
        ViewCompat.setTransitionName(toolbar.imgClose, TransitionName.iconRight.name)
        ViewCompat.setTransitionName(toolbar.txtTitle, TransitionName.title.name)

        integer?.let { toolbar.root.setBackgroundColor(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        context?.let {
            // The transition is set only while attached with a non-null context; otherwise the
            // fragment opens without it.
            if (isAdded) {
                sharedElementEnterTransition = (TransitionInflater.from(it)
                    .inflateTransition(android.R.transition.move))
            }
        }
    }

    /**
     * Subclasses override this to supply an ad; the default null makes closeWithAds only navigate
     * up.
     */
    open fun getInterstitialAds(): EventInterstitialAds? = null

    open fun closeWithAds() {
        getInterstitialAds()?.let {
            showBackInterstitialAd(it)
        }
        // Navigation follows in every case, whether or not an ad was shown.
        navigateUp()
    }
}
