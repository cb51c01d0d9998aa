package ai.fenribex.grammargpt.feature.directstore.directstore6

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreStyle

import androidx.appcompat.widget.AppCompatImageView

import com.bumptech.glide.Glide

/**
 * Layout and behaviour come from BaseDirectStorePremium6; only the style and header drawable are set
 * here.
 */
class DirectStorePremium61 : BaseDirectStorePremium6() {
    override fun getDirectStoreStyle(): DirectStoreStyle = DirectStoreStyle.DS_PREMIUM_6_1
    override fun loadBackground(view: AppCompatImageView) {
        Glide.with(this)
            .load(R.drawable.bg_header_ds_61)
            .into(view)
    }
}
