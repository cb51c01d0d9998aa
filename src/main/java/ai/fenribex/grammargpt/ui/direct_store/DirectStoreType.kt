package ai.fenribex.grammargpt.ui.direct_store

/**
 * DirectStorePremium512Activity reports ONBOARDING's source as its DSType.
 */
enum class DirectStoreType(val source: String) {
    ONBOARDING("onboarding"),
    REWARD("reward"),
    DISCOUNT("discount");
}
