package ai.fenribex.grammargpt.core.navigation.args

/** Where a FeatureArgs navigation came from; value is what FeatureArgs.from carries. */
enum class FeatureArgFrom(val value: String) {
    EMAIL_COMPOSER("email_composer"),
    MODIFICATION("modification"),
}
