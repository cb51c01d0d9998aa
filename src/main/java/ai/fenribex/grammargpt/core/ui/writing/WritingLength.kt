package ai.fenribex.grammargpt.core.ui.writing

import ai.fenribex.grammargpt.R
import android.content.Context

/** A target length for rewrites; value is sent to the API, stringRes is its label. */
enum class WritingLength(val value: String, val stringRes: Int) {
    SHORTER("shorter", R.string.shorter),
    NORMAL("normal", R.string.normal),
    LONGER("longer", R.string.longer);

    companion object {
        /** The value of the length whose localized label is [label], or null. */
        fun resolveValue(context: Context, label: String?): String? =
            entries.firstOrNull { context.getString(it.stringRes) == label }?.value

        fun getValueFromTitle(context: Context, label: String?): String =
            resolveValue(context, label) ?: NORMAL.value

        /** The length word a prompt uses: "short", "medium" or "long". */
        fun toPromptLength(value: String?): String = when (value) {
            SHORTER.value -> "short"
            LONGER.value -> "long"
            else -> "medium"
        }
    }
}
