/*
 * Premium 6 store screen for style DS_PREMIUM_6_1: it supplies that style to the shared base
 * screen and loads its own header image.
 */
package ai.fenribex.grammargpt.ui.direct_store.directstore6

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreStyle
import androidx.appcompat.widget.AppCompatImageView
import unnamed.ImageLoader

class DirectStorePremium61 : BaseDirectStorePremium6() {
    override val directStoreStyle: DirectStoreStyle
        get() = DirectStoreStyle.DS_PREMIUM_6_1

    /**
     * Loads the header drawable into the given view through the shared ImageLoader instance.
     */
    override fun loadBackground(view: AppCompatImageView) {
        ImageLoader.getInstance()
            .load(R.drawable.bg_header_ds_61)
            .into(view)
    }
}
