package ai.fenribex.grammargpt.core.ads.model

/** The period a paywall plan's price is broken down to (a plan config's "unit": "month" or else week). */
enum class CalPriceUnit {
    PER_WEEK,
    PER_MONTH,
}
