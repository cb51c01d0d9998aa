/*
 * Adds review prompting to QuotaFragment: successful requests are counted with fetchPreference(),
 * and the dialog is only attempted while an activity is attached.
 */
package ai.fenribex.grammargpt.bases

import androidx.viewbinding.ViewBinding
import unnamed.RatingReviewModule

abstract class RatingReviewFragment<VB : ViewBinding>(clazz: Class<VB>) : QuotaFragment<VB>(clazz) {

    private val ratingReviewModule = RatingReviewModule()

    fun countRequestSuccessful() {
        ratingReviewModule.countRequest(fetchPreference())
    }

    fun showRatingReviewDialogIfNeeded() {
        activity?.let { activity ->
            ratingReviewModule.showIfNeeded(activity, fetchPreference())
        }
    }

}
