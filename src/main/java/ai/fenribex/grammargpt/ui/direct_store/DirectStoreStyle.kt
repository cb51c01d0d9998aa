package ai.fenribex.grammargpt.ui.direct_store

/**
 * Value strings differ in separators, and DS_ONBOARDING entries still use a DSPremium prefix.
 */
enum class DirectStoreStyle(val value: String) {
    DS_PREMIUM("DSPremium"),
    DS_PREMIUM_2("DSPremium2"),
    DS_PREMIUM_2_1("DSPremium2.1"),
    DS_ONBOARDING_4("DSPremium4"),
    DS_ONBOARDING_4_1("DSPremium4_1"),
    DS_REWARD("DSReward"),
    DS_DISCOUNT("DSDiscount"),
    DS_PREMIUM_3_1("DSPremium3.1"),
    DS_PREMIUM_3_2("DSPremium3.2"),
    DS_PREMIUM_5_1_1("DSPremium5.1.1"),
    DS_PREMIUM_5_1_2("DSPremium5.1.2"),
    DS_PREMIUM_6_1("DSPremium6.1"),
    DS_PREMIUM_6_2("DSPremium6.2"),
    DS_PREMIUM_6_3("DSPremium6.3"),
    DS_PREMIUM_7("DSPremium7");
}
