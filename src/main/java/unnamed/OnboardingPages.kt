package unnamed

/** The pages of the PACK3 onboarding pager (its four dots): the default pack's pages. */
object OnboardingPages {
    val pages: Array<OnboardingPage> = OnboardingPages2.PACK1_PAGES

    /** The PACK4 pager's three pages (three dots); the resources hold no texts of its own, so the default pack's first three. */
    val PAGES: Array<OnboardingPage> = OnboardingPages2.PACK1_PAGES.copyOfRange(0, 3)
}
