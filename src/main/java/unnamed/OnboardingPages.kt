package unnamed

/** The pages of the PACK3 onboarding pager (its four dots): the default pack's pages. */
object OnboardingPages {
    val pages: Array<OnboardingPage> = OnboardingPages2.PACK1_PAGES
}
