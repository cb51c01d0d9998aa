package ai.fenribex.grammargpt.core.ui.dialog

import ai.fenribex.grammargpt.R

/** The reasons the rating sheet offers: the label sent with the feedback and the text shown. */
enum class SelectedFeedback(val label: String, val stringResId: Int) {
    HIGH_ACCURACY("high_accuracy", R.string.rating_high_accuracy),
    EASY_TO_USE("easy_to_use", R.string.rating_easy_to_use),
    FAST_PROCESSING("fast_processing", R.string.rating_fast_processing),
    PERSONALIZED("personalized", R.string.well_personalized_to_my_needs),
}
