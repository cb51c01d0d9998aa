package ai.fenribex.grammargpt.core.directstore.model

/**
 * Value strings differ in separators, and DS_ONBOARDING entries still use a DSPremium prefix.
 * The styles after DS_PREMIUM_7 name no value of their own in the remote config defaults; theirs
 * follow the same pattern.
 */
enum class DirectStoreStyle(val value: String, val surface: DsSurface = DsSurface.ACTIVITY) {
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
    DS_PREMIUM_7("DSPremium7"),
    DS_PREMIUM_3_2_2("DSPremium3.2.2"),
    DS_PREMIUM_3_2_3("DSPremium3.2.3"),
    DS_PREMIUM_7_2("DSPremium7.2"),
    DS_PREMIUM_7_3("DSPremium7.3"),
    DS_PREMIUM_8("DSPremium8"),
    DS_PREMIUM_9("DSPremium9"),
    DS_PREMIUM_9_1("DSPremium9.1"),
    DS_PREMIUM_9_1A_IN("DSPremium9.1A_IN"),
    DS_PREMIUM_10_1("DSPremium10.1"),
    DS_PREMIUM_10_2("DSPremium10.2"),
    DS_PREMIUM_10_3("DSPremium10.3"),
    DS_PREMIUM_11("DSPremium11"),
    DS_12_0("DS12.0"),
    DS_B2S01("DSB2S01"),
    DS_REWARD_2_0("DSReward2.0"),
    DS_DISCOUNT_BACK_TO_SCHOOL("DSDiscountBackToSchool"),
    DS_DISCOUNT_BACK_TO_SCHOOL_2("DSDiscountBackToSchool2"),
    DS_AD_1_0("DSAD1.0"),
    DS_CL_1_0("DSCL1.0"),
    DS_CL_2_0("DSCL2.0"),
    DS_SAVING_1_0("DSSaving1.0"),
    DS_TRIAL_1_0("DSTrial1.0"),
    DS_TONE_LOCK_1_0("DSToneLock1.0"),
    DS_HUMANIZE_1_0("DSHumanize1.0"),
    DS_HUMANIZE_VOICEDONE_1_0("DSHumanizeVoiceDone1.0"),
    DS_CREATE_VOICE_1_0("DSCreateVoice1.0"),
    DS_HUMANIZE_VOICE_EXIT_1_0("DSHumanizeVoiceExit1.0"),
    DS_KEYBOARD_1_0("DSKeyboard1.0", DsSurface.KEYBOARD_INLINE);
}

/** Where a style is shown: as its own screen, or inline in the keyboard. */
enum class DsSurface { ACTIVITY, KEYBOARD_INLINE }
