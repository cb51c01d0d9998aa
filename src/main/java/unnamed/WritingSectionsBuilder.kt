/*
 * Builds five paraphrase specification groups, each pairing a localized title with its
 * string-array resource of section names. The user's stored specification is read once, and every
 * section whose text equals it, ignoring case, is marked selected. The groups are returned in a
 * fixed order.
 */
package unnamed

import ai.fenribex.grammargpt.R
import android.content.Context

object WritingSectionsBuilder {
    fun buildSections(context: Context): List<ParaphraseSpecificationItem> {
        // The single stored value is compared against every section in all five arrays. If the
        // same text appears in several arrays, each copy is marked. If nothing matches, no section
        // is selected.
        val selected = UserPreferences.readParaphraseSpecification()

        val paraphraseSpecificationItem = ParaphraseSpecificationItem(
            title = context.getString(R.string.academic_research),
            specifySections = context.resources.getStringArray(R.array.academic_research_sections)
                .map { item ->
                    val isSelected = item.equals(selected, true)
                    // The same match result fills both boolean arguments of WritingToneLengthItem,
                    // and the last argument is always null.
                    WritingToneLengthItem(item, isSelected, isSelected, null)
                },
        )
        val paraphraseSpecificationItem1 = ParaphraseSpecificationItem(
            title = context.getString(R.string.marketing_ads),
            specifySections = context.resources.getStringArray(R.array.marketing_ad_sections)
                .map { item ->
                    val isSelected = item.equals(selected, true)
                    WritingToneLengthItem(item, isSelected, isSelected, null)
                },
        )
        val paraphraseSpecificationItem2 = ParaphraseSpecificationItem(
            title = context.getString(R.string.business_work),
            specifySections = context.resources.getStringArray(R.array.business_work_sections)
                .map { item ->
                    val isSelected = item.equals(selected, true)
                    WritingToneLengthItem(item, isSelected, isSelected, null)
                },
        )
        val paraphraseSpecificationItem3 = ParaphraseSpecificationItem(
            title = context.getString(R.string.job_career),
            specifySections = context.resources.getStringArray(R.array.job_career_sections)
                .map { item ->
                    val isSelected = item.equals(selected, true)
                    WritingToneLengthItem(item, isSelected, isSelected, null)
                },
        )
        val paraphraseSpecificationItem4 = ParaphraseSpecificationItem(
            title = context.getString(R.string.casual_everyday),
            specifySections = context.resources.getStringArray(R.array.casual_everyday_sections)
                .map { item ->
                    val isSelected = item.equals(selected, true)
                    WritingToneLengthItem(item, isSelected, isSelected, null)
                },
        )
        // The list order is academic, marketing, business, job, casual; callers receive the groups
        // in that sequence.
        return listOf(
            paraphraseSpecificationItem,
            paraphraseSpecificationItem1,
            paraphraseSpecificationItem2,
            paraphraseSpecificationItem3,
            paraphraseSpecificationItem4,
        )
    }
}
