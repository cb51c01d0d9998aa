/*
 * Acts on a click according to viewId: 0 only dismisses the rating sheet. Any other value records
 * that feedback was submitted. When the dialog has an entry point, it then also reports a
 * rating_submitted event built from the sheet's binding, shows a thank-you toast and dismisses the
 * sheet.
 */
package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.ui.dialog.SelectedFeedback
import ai.fenribex.grammargpt.databinding.LayoutRatingBottomSheetBinding
import android.view.View
import android.widget.Toast

class FeedbackClickListener(
    @JvmField val dialog: RatingBottomSheetDialog,
    @JvmField val viewId: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (viewId) {
            0 -> {
                dialog.dismissSafely()
            }

            else -> {
                // Set and persisted before the entryPoint check, so both happen even when no event
                // is sent.
                dialog.skipSave = true
                RatingPreferences.preferences.value.save(true, "key_is_submitted_feedback")
                dialog.entryPoint?.let { eventType ->
                    val toolbarBanner = dialog.binding as LayoutRatingBottomSheetBinding?
                    val sb = toolbarBanner?.starRatingView?.rating?.toString() ?: "0"
                    val obj = toolbarBanner?.elevatedContentText?.text?.toString()
                    val str =
                        toolbarBanner?.let {
                            // mapOf keeps insertion order, so the labels of checked boxes always
                            // join in this fixed order; with the second and fourth checked, the
                            // value is those two labels separated by one comma, and with none
                            // checked it is empty and left out.
                            mapOf(
                                it.skeletonLoadingLight to SelectedFeedback.HIGH_ACCURACY,
                                it.expiryDescription to SelectedFeedback.EASY_TO_USE,
                                it.statsGrid to SelectedFeedback.FAST_PROCESSING,
                                it.cardOptionText to SelectedFeedback.PERSONALIZED
                            )
                                .filter { entry -> entry.key.checked }
                                .map { entry -> entry.value.label }
                                .joinToString(",")
                        }
                    // Insertion order fixes the key order: placement, type, then the optional
                    // value and other_feedback; type is the star rating as text, or "0" when there
                    // is no binding.
                    val map = LinkedHashMap<String, String>()
                    map["placement"] = eventType
                    map["type"] = sb
                    if (!str.isNullOrEmpty()) {
                        map["value"] = str
                    }
                    if (!obj.isNullOrEmpty()) {
                        // Only non-empty text gets here; it is trimmed and then passed with 100 to
                        // TextTruncation.truncate.
                        map["other_feedback"] = TextTruncation.truncate(100, obj.trim().toString())
                    }
                    Analytics.trackEvent(AnalyticsEvent("rating_submitted", map))
                    // Duration 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(
                        dialog.context,
                        dialog.getString(R.string.thank_you_for_your_feedback),
                        0
                    ).show()
                    dialog.dismissSafely()
                }
            }
        }
    }
}
