/*
 * Six pager type constants; note that ONBOARDING5 has ordinal 4, not 5.
 */
package ai.fenribex.grammargpt.ui.onboarding

enum class ScreenSlidePagerType {
     ONBOARDING,
     DIRECT_STORE,
     ONBOARDING2,
     ONBOARDING3,
     ONBOARDING5,
     ONBOARDING6;
}
