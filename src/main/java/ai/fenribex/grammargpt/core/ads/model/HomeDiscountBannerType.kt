/*
 * Declares the home discount banner variants as plain constants, with no behaviour.
 */
package ai.fenribex.grammargpt.core.ads.model

enum class HomeDiscountBannerType {
    DEFAULT,
    CHRISTMAS_01,
    CHRISTMAS_03,
    CHRISTMAS_05,
    BACK_TO_SCHOOL,
    BACK_TO_SCHOOL_2;
}
