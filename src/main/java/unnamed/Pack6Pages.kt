package unnamed

import ai.fenribex.grammargpt.R

/** The PACK6 pager's three pages (three dots), each playing its animation; the titles are the page callback's. */
object Pack6Pages {
    val PAGES: Array<OnboardingPage> = arrayOf(
        R.string.make_your_world_better_in_one,
        R.string.use_in_all_app_with_keyboard,
        R.string.more_assistant_beside_typing,
    ).map { OnboardingPage(it, R.string.continue_str, R.raw.ob_pack5_page_0, it) }.toTypedArray()
}
