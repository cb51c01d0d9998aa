package unnamed

import ai.fenribex.grammargpt.R

/** The pages of the PACK3 onboarding pager (its four dots): the default pack's pages. */
object OnboardingPages {
    val pages: Array<OnboardingPage> = OnboardingPages2.PACK1_PAGES

    /**
     * The PACK4 pager's three pages (three dots). Its first page plays a looping animation; the texts
     * and later images are the default pack's, as the resources hold none of its own.
     */
    val PAGES: Array<OnboardingPage> = arrayOf(
        OnboardingPage(R.string.ob_pack1_page_title_0, R.string.continue_str, R.raw.ob_pack4_page_0, R.string.ob_pack1_page_subtitle_0),
        OnboardingPages2.PACK1_PAGES[1],
        OnboardingPages2.PACK1_PAGES[2],
    )
}
