/*
 * Maps each onboarding step to the content shown for it: a role selection page with work, school
 * and other cards, four student pages, three work pages and a page asking for a free-text purpose.
 * Every card and page refers only to string and drawable resources.
 */
package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.domain.model.onboarding.OnboardingRole
import ai.fenribex.grammargpt.feature.onboarding.onboarding12.Onboarding12Step

/**
 * Shared by the selection page and OTHER_PAGE_1, so both show the same card; its null preview
 * means this choice has no preview image.
 */
val otherRole = RoleCard(
    role = OnboardingRole.OTHER,
    labelRes = R.string.other_projects,
    iconRes = R.drawable.ic_other_projects,
    previewImageRes = null,
)

/**
 * Each card's preview is the page-0 image of its matching pages, for example the work card shows
 * ob_pack12_work_page_0.
 */
val roleSelectionPage = RoleSelection(
    titleRes = R.string.is_most_of_your_writing_for_work_or_school,
    subtitleRes = R.string.pick_an_option_to_help_us_tailor_your_view,
    cards = listOf(
        RoleCard(
            role = OnboardingRole.WORK,
            labelRes = R.string.work,
            iconRes = R.drawable.ic_work_2,
            previewImageRes = R.drawable.ob_pack12_work_page_0,
        ),
        RoleCard(
            role = OnboardingRole.STUDENT,
            labelRes = R.string.school,
            iconRes = R.drawable.ic_student,
            previewImageRes = R.drawable.ob_pack12_student_page_0,
        ),
        otherRole,
    ),
)

/**
 * The when has no else branch, so a new step must get a case here before the code compiles.
 */
fun Onboarding12Step.getStepContent(): StepContent = when (this) {
    Onboarding12Step.ROLE_SELECTION -> roleSelectionPage

    Onboarding12Step.STUDENT_PAGE_1 -> SimplePage(
        R.string.fix_grammar_mistakes_and_learn_why,
        R.string.every_correction_comes_with_a_simple_explanation,
        R.drawable.ob_pack12_student_page_1,
    )
    Onboarding12Step.STUDENT_PAGE_2 -> SimplePage(
        R.string.sound_like_a_native_speaker,
        R.string.turn_rough_drafts_into_clear_natural_writing,
        R.drawable.ob_pack12_student_page_2,
    )
    Onboarding12Step.STUDENT_PAGE_3 -> SimplePage(
        R.string.find_the_perfect_word,
        R.string.build_a_richer_vocabulary_with_synonyms_or_antonyms,
        R.drawable.ob_pack12_student_page_3,
    )
    Onboarding12Step.STUDENT_PAGE_4 -> SimplePage(
        R.string.submit_with_confidence,
        R.string.check_your_own_writing_before_you_turn_it_in,
        R.drawable.ob_pack12_student_page_4,
    )

    Onboarding12Step.WORK_PAGE_1 -> SimplePage(
        R.string.never_send_a_typo_again,
        R.string.catch_grammar_and_spelling_mistakes_before_they_reach_your_boss_or_client,
        R.drawable.ob_pack12_work_page_1,
    )
    Onboarding12Step.WORK_PAGE_2 -> SimplePage(
        R.string.sound_professional_in_every_email,
        R.string.rewrite_blunt_or_rushed_messages_into_polished_confident_ones,
        R.drawable.ob_pack12_work_page_2,
    )
    Onboarding12Step.WORK_PAGE_3 -> SimplePage(
        R.string.smart_ai_keyboard_anywhere,
        R.string.the_grammar_checker_keyboard_works_inside_every_app_you_use,
        R.drawable.ob_pack12_work_page_3,
    )

    // Reuses otherRole rather than a new card and adds a hint for the text the user enters.
    Onboarding12Step.OTHER_PAGE_1 -> OtherPurpose(
        roleCard = otherRole,
        hintRes = R.string.enter_your_main_writing_purpose_hint,
    )
}
