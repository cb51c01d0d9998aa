package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.ads.model.HomeDiscountBannerType
import android.graphics.Rect

/** The back-to-school banner's picture and its margins. */
object BackToSchoolImages {
    /** Both back-to-school types show the one back-to-school picture. */
    fun imageRes(type: HomeDiscountBannerType?): Int = R.drawable.ic_back_to_school

    /** The picture keeps no extra margin for either type. */
    fun padding(type: HomeDiscountBannerType?, density: Float): Rect = Rect()
}
