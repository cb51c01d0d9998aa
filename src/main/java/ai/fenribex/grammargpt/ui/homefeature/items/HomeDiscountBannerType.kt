package ai.fenribex.grammargpt.ui.homefeature.items

/**
 * Any added banner variant must be handled by exhaustive when expressions.
 */
enum class HomeDiscountBannerType {
    DEFAULT,
    CHRISTMAS_01,
    CHRISTMAS_03,
    CHRISTMAS_05;
}
