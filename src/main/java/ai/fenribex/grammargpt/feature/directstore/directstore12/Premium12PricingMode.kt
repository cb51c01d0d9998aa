package ai.fenribex.grammargpt.feature.directstore.directstore12

/** Which of the premium-12 paywall's two lists a selection or purchase is for. */
enum class Premium12PricingMode {
    SUBSCRIPTION,
    CONSUMABLE,
}
