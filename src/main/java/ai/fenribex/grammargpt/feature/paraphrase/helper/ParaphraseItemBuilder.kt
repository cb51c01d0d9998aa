/*
 * Builds the tone-picker data for the paraphrase screen from string-array resources: one array of
 * mode titles and one tone array per mode. buildDefaultTones takes the first tone of each mode's
 * array as that mode's default. initResources turns each title into a tone group and marks one
 * group as selected. It also marks the tones that equal the stored tone or that default, and
 * isDefaultTone resolves which tone that is. initResources runs on Dispatchers.Default and must be
 * called from a coroutine.
 */
package ai.fenribex.grammargpt.feature.paraphrase.helper

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.ui.rephrase.ParaphraseModeHelper
import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.ParaphraseTone
import unnamed.ParaphraseToneGroup

class ParaphraseItemBuilder {

    /**
     * Returns the first title in the mode array; an empty array would throw.
     */
    fun getDefaultSelectMode(context: Context): String {
        val selectModes = context.resources.getStringArray(R.array.paraphrase_select_mode)
        return selectModes[0]
    }

    /**
     * Each mode maps to the first entry of its tone array, so every tone array needs at least one
     * entry. The result is meant to be passed as `defaults` to initResources.
     */
    fun buildDefaultTones(context: Context): Map<ParaphraseMode, String> {
        val toneStandardArray =
            context.resources.getStringArray(R.array.paraphrase_standard_tone)

        val toneCopyWriterArray =
            context.resources.getStringArray(R.array.paraphrase_copywriter_tone)

        val toneLegalArray =
            context.resources.getStringArray(R.array.paraphrase_legal_tone)

        val toneStudentArray =
            context.resources.getStringArray(R.array.paraphrase_student_tone)

        val toneCreatorArray =
            context.resources.getStringArray(R.array.paraphrase_content_creator_tone)

        val result = mapOf(
            ParaphraseMode.COPY_WRITER to toneCopyWriterArray[0],
            ParaphraseMode.STUDENT to toneStudentArray[0],
            ParaphraseMode.STANDARD to toneStandardArray[0],
            ParaphraseMode.LEGAL_PROFESSIONAL to toneLegalArray[0],
            ParaphraseMode.CONTENT_CREATOR to toneCreatorArray[0],
        )

        return result
    }

    /**
     * Reads the same tone arrays as buildDefaultTones again rather than sharing them.
     */
    suspend fun initResources(
        context: Context,
        defaults: Map<ParaphraseMode, String>,
    ): List<ParaphraseToneGroup> = withContext(Dispatchers.Default) {
        val selectModes = context.resources.getStringArray(R.array.paraphrase_select_mode)

        val toneStandardArray =
            context.resources.getStringArray(R.array.paraphrase_standard_tone)

        val toneCopyWriterArray =
            context.resources.getStringArray(R.array.paraphrase_copywriter_tone)

        val toneLegalArray =
            context.resources.getStringArray(R.array.paraphrase_legal_tone)

        val toneStudentArray =
            context.resources.getStringArray(R.array.paraphrase_student_tone)

        val toneCreatorArray =
            context.resources.getStringArray(R.array.paraphrase_content_creator_tone)

        // The helper's result for the first title decides which group is selected. Each title is
        // compared with it ignoring case, so only titles that equal it get groupSelected.
        val selectedModeValue = ParaphraseModeHelper.getParaphraseMode(selectModes[0])
        val maxLength = selectModes.size
        // One group per title, in the order of the title array.
        val groupList = ArrayList<ParaphraseToneGroup>(maxLength).apply {
            selectModes.forEachIndexed { index, s ->
                val groupSelected = selectedModeValue.isSameAs(s)
                // A title's position picks its tone array by matching a mode index. Any position
                // that none of the four listed modes claims falls to the standard tones. For
                // example, a title at an unclaimed position shows the standard tones under its own
                // title.
                val (array: Array<String>, mode: ParaphraseMode) = when (index) {
                    ParaphraseMode.COPY_WRITER.index -> toneCopyWriterArray to
                        ParaphraseMode.COPY_WRITER

                    ParaphraseMode.LEGAL_PROFESSIONAL.index -> toneLegalArray to
                        ParaphraseMode.LEGAL_PROFESSIONAL

                    ParaphraseMode.STUDENT.index -> toneStudentArray to
                        ParaphraseMode.STUDENT

                    ParaphraseMode.CONTENT_CREATOR.index -> toneCreatorArray to
                        ParaphraseMode.CONTENT_CREATOR

                    else -> toneStandardArray to ParaphraseMode.STANDARD
                }

                // The first tone is the fallback handed to the stored-tone lookup; an empty array
                // would throw here.
                val defaultModeTone = array[0]
                // Every tone in a group carries the group's flag, so the view holder can highlight
                // a selected tone only inside the selected group.
                val list = array.map { tone ->
                    ParaphraseTone(
                        tone = tone,
                        selected = isDefaultTone(
                            defaults,
                            defaultModeTone,
                            s,
                            tone,
                            mode
                        ),
                        groupSelected = groupSelected
                    )
                }

                add(
                    ParaphraseToneGroup(
                        title = s,
                        tones = list,
                        selected = selectedModeValue.isSameAs(s)
                    )
                )
            }
        }

        groupList
    }

    /**
     * Case-insensitive match; a null target never matches.
     */
    private fun String.isSameAs(target: String?): Boolean = this.equals(target, ignoreCase = true)

    // Falls back to the mode's default tone when no stored tone exists for the group.
    private fun isDefaultTone(
        defaults: Map<ParaphraseMode, String>,
        defaultModeTone: String,
        group: String,
        tone: String,
        mode: ParaphraseMode,
    ): Boolean {
        // The lookup is keyed by the group title. If no map comes back, or it has no entry for the
        // title, the mode's default from `defaults` is used. If that is also missing, `selected`
        // is null and no tone in the group matches.
        val selected = ParaphraseModeHelper.getToneMap(group, defaultModeTone)?.let {
            it[group] ?: defaults[mode]
        } ?: defaults[mode]
        return tone.isSameAs(selected)
    }
}
