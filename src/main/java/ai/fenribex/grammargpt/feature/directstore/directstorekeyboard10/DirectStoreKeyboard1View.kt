/*
 * Fills a keyboard-hosted direct-store view with one full-size Compose surface, which renders
 * KeyboardUiStateContent with this view as its receiver. It reports the DS_KEYBOARD_1_0 style to
 * its base class.
 */
package ai.fenribex.grammargpt.feature.directstore.directstorekeyboard10

import ai.fenribex.grammargpt.core.directstore.base.KeyboardBaseDirectStore
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreStyle

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.compose.ui.platform.ComposeView

class DirectStoreKeyboard1View @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : KeyboardBaseDirectStore(context, attrs, defStyleAttr) {

    /**
     * This runs during construction, so the Compose child exists as soon as the view does, and no
     * caller has to set up content afterwards.
     */
    init {
        ComposeView(context).apply {
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            // The ComposeView is attached to this view before setContent is called, so the
            // composition is hosted by this view's window.
            this@DirectStoreKeyboard1View.addView(this)
            setContent {
                KeyboardUiStateContent(this@DirectStoreKeyboard1View)
            }
        }
    }

    override fun getDirectStoreStyle(): DirectStoreStyle {
        return DirectStoreStyle.DS_KEYBOARD_1_0
    }

}
