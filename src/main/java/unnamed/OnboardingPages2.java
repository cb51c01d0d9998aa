/*
 * Defines two onboarding sequences of four pages each, in array order. Each page is built from a
 * title string, the shared continue label, an image and a subtitle. The second pack reuses every
 * text of the first pack as well as its first image; it differs only in the images of pages 1 to
 * 3.
 */
package unnamed;

import ai.fenribex.grammargpt.R;

public abstract class OnboardingPages2 {

    public static final OnboardingPage[] PACK1_PAGES = {
            new OnboardingPage(R.string.ob_pack1_page_title_0, R.string.continue_str, R.drawable.ob_pack1_page_0, R.string.ob_pack1_page_subtitle_0),
            new OnboardingPage(R.string.ob_pack1_page_title_1, R.string.continue_str, R.drawable.ob_pack1_page_1, R.string.ob_pack1_page_subtitle_1),
            new OnboardingPage(R.string.ob_pack1_page_title_2, R.string.continue_str, R.drawable.ob_pack1_page_2, R.string.ob_pack1_page_subtitle_2),
            new OnboardingPage(R.string.ob_pack1_page_title_3, R.string.continue_str, R.drawable.ob_pack1_page_3, R.string.ob_pack1_page_subtitle_3)
    };

    /**
     * Titles, subtitles and the button label point to the same resources as PACK1_PAGES, entry by
     * entry, so editing one of those strings changes both packs.
     */
    public static final OnboardingPage[] PACK2_PAGES = {
            new OnboardingPage(R.string.ob_pack1_page_title_0, R.string.continue_str, R.drawable.ob_pack1_page_0, R.string.ob_pack1_page_subtitle_0),
            new OnboardingPage(R.string.ob_pack1_page_title_1, R.string.continue_str, R.drawable.ob_pack2_page_1, R.string.ob_pack1_page_subtitle_1),
            new OnboardingPage(R.string.ob_pack1_page_title_2, R.string.continue_str, R.drawable.ob_pack2_page_2, R.string.ob_pack1_page_subtitle_2),
            new OnboardingPage(R.string.ob_pack1_page_title_3, R.string.continue_str, R.drawable.ob_pack2_page_3, R.string.ob_pack1_page_subtitle_3)
    };
}
