package unnamed

/** What the rating sheet keeps between openings: the indexes of the chosen reasons and the typed text. */
data class FeedbackDraft(val ratingIndexes: List<Int>, val text: String?)

/** Drafts of the rating sheet, kept in the app's memory cache. */
object FeedbackStore {
    fun get(key: String): Any? = MemoryCache.lookup(key)

    fun put(key: String, value: Any) {
        MemoryCache.cache.put(key, value)
    }

    fun remove(key: String) = MemoryCache.evict(key)
}

/** Told when a rating choice is selected or cleared. */
interface RatingChoiceListener {
    fun onRatingChanged(selected: Boolean)
}

object FeedbackAnalytics {
    /** The sent feedback: the screen it came from, the stars, the chosen reasons and the comment. */
    fun logFeedbackSubmit(entryPoint: String, rating: String, reasons: String?, comment: String?) =
        Analytics.trackEvent(
            AnalyticsEvent(
                "feedback_submit",
                buildMap {
                    put("entry_point", entryPoint)
                    put("rating", rating)
                    reasons?.let { put("reasons", it) }
                    comment?.let { put("comment", it) }
                },
            ),
        )
}

/** The send tap of the rating sheet. */
fun AnalyticsLogger.logSubmitTap() = log(AnalyticsEvent("rating_submit_tap"))
