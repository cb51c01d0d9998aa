package unnamed

/** The user's segment as remote config names it (key user_segment_admon). */
object UserSegment {
    val current get() = RemoteConfigs.userSegmentAdmon
}
