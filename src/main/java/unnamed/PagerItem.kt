package unnamed

/** A pager adapter's item: an onboarding page, whose imageRes/resId the page fragment shows. */
typealias PagerItem = OnboardingPage
