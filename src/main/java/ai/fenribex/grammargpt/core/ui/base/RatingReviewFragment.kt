/*
 * A fragment base that owns one RatingReviewModule per instance and passes it the result of
 * fetchPreference, both to record a successful request and to show a rating dialog when one is
 * due.
 */
package ai.fenribex.grammargpt.core.ui.base

import ai.fenribex.grammargpt.core.ads.ui.QuotaFragment
import android.os.Bundle
import androidx.viewbinding.ViewBinding
import unnamed.RatingReviewModule

abstract class RatingReviewFragment<VB : ViewBinding>(clazz: Class<VB>) : QuotaFragment<VB>(clazz) {

    private val ratingReviewModule = RatingReviewModule()

    fun countRequestSuccessful() {
        ratingReviewModule.recordRequestSuccess(fetchPreference())
    }

    fun showRatingReviewDialogIfNeeded() {
        // Does nothing without an attached activity.
        val activity = this.activity ?: return
        ratingReviewModule.showIfNeeded(activity, fetchPreference())
    }

    abstract override fun setupView(savedInstanceState: Bundle?)

}
