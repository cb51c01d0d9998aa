package unnamed

import ai.fenribex.grammargpt.R

/** The PACK5 pager's four pages (four dots), each playing its animation; the titles are the page callback's. */
object Pack5Pages {
    val PAGES: Array<OnboardingPage> = arrayOf(
        R.string.grammar_correction_explanation,
        R.string.use_in_all_app_with_keyboard,
        R.string.rephrase_sentences,
        R.string.more_assistant_beside_typing,
    ).map { OnboardingPage(it, R.string.continue_str, R.raw.ob_pack5_page_0, it) }.toTypedArray()
}
