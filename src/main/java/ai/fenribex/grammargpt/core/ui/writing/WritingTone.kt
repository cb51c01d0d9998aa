package ai.fenribex.grammargpt.core.ui.writing

import ai.fenribex.grammargpt.R
import android.content.Context

/** A tone the writing tools can rewrite in; value is sent to the API, stringRes is its label. */
enum class WritingTone(val value: String, val stringRes: Int) {
    STANDARD("standard", R.string.standard),
    FORMAL("formal", R.string.formal),
    ACADEMIC("academic", R.string.academic),
    CASUAL("casual", R.string.casual),
    CREATIVE("creative", R.string.creative),
    CONVERSATIONAL("conversational", R.string.conversational),
    NATURAL("natural", R.string.natural),
    HUMANIZE("humanize", R.string.humanize),
    MIMIC_STYLE("mimic_style", R.string.mimic_style);

    companion object {
        /** The value of the tone whose localized label is [label], or null. */
        fun resolveValue(context: Context, label: String?): String? =
            entries.firstOrNull { context.getString(it.stringRes) == label }?.value
    }
}
