/*
 * Fills the two hooks of BaseDirectStorePremium6: it reports DS_PREMIUM_6_2 as the store style and
 * uses Glide to load bg_header_ds_62 into the header image view it is handed.
 */
package ai.fenribex.grammargpt.feature.directstore.directstore6

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreStyle

import androidx.appcompat.widget.AppCompatImageView

import com.bumptech.glide.Glide

class DirectStorePremium62 : BaseDirectStorePremium6() {
    override fun getDirectStoreStyle(): DirectStoreStyle = DirectStoreStyle.DS_PREMIUM_6_2
    override fun loadBackground(view: AppCompatImageView) {
        Glide.with(this)
            .load(R.drawable.bg_header_ds_62)
            .into(view)
    }
}
