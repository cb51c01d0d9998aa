package ai.fenribex.grammargpt.feature.directstore.directstore6

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreStyle

import androidx.appcompat.widget.AppCompatImageView

import unnamed.DirectStore61Activity
import unnamed.GlideProvider

/**
 * Layout and behaviour come from DirectStore61Activity; only the style and header drawable are set
 * here.
 */
class DirectStorePremium61 : DirectStore61Activity() {
    override fun getDirectStoreStyle(): DirectStoreStyle = DirectStoreStyle.DS_PREMIUM_6_1
    override fun loadHeaderBackground(view: AppCompatImageView) {
        GlideProvider.requestManager.value
            .load(R.drawable.bg_header_ds_61)
            .into(view)
    }
}
