package ai.fenribex.grammargpt.feature.directstore.directstoretrial10

/**
 * How the line below a trial timeline row is drawn, in the order of TimelineLineSwitchMap.
 */
enum class TimelineLine {
    ZOMP,
    BLACK,
    GOLD_GRADIENT,
    NONE,
}
