package unnamed

import ai.fenribex.grammargpt.core.ui.writing.WritingLength
import ai.fenribex.grammargpt.core.ui.writing.WritingTone
import android.os.Parcel
import android.os.Parcelable

/**
 * Per-invocation knobs for the paraphrase request. Empty `specify` means "no user instruction".
 */
data class ParaphraseOptions(
    val tone: String = WritingTone.STANDARD.value,
    /**
     * `WritingLength` value, e.g. "Normal" / "Shorter" / "Longer".
     */
    val length: String = WritingLength.NORMAL.value,
    val specify: String? = null,
    val result: String? = null,
    val sampleText: String? = null
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * Write order must match the read order in createFromParcel; tone and length are non-null, so
     * they are never written as null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(tone)
        dest.writeString(length)
        dest.writeString(specify)
        dest.writeString(result)
        dest.writeString(sampleText)
    }

    companion object CREATOR : Parcelable.Creator<ParaphraseOptions> {
        /**
         * The `!!` on tone and length holds for parcels written by writeToParcel, which always
         * writes those two first and non-null.
         */
        override fun createFromParcel(parcel: Parcel): ParaphraseOptions = ParaphraseOptions(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
        )

        override fun newArray(size: Int): Array<ParaphraseOptions?> = arrayOfNulls(size)
    }

    /** The specify instruction under the name the paraphrase view model uses. */
    val extra: String? get() = specify

    /** The text carried with the options (the input of a pending request, or its result). */
    val resultText: String? get() = result

    fun isSame(item: ParaphraseOptions?): Boolean = matchesSettings(item)

    /**
     * True when [item] represents the same option settings — tone, length, and specify all match.
     * An empty specify counts the same as none; result and sample text are not compared.
     */
    fun matchesSettings(item: ParaphraseOptions?): Boolean {
        if (item == null) return false
        // Empty specify becomes null so that "" and null compare equal.
        val thisSpecify = specify?.takeIf { it.isNotEmpty() }
        val otherSpecify = item.specify?.takeIf { it.isNotEmpty() }
        return tone == item.tone && length == item.length && thisSpecify == otherSpecify
    }

    /**
     * Describes the mode as tone, length and specify, leaving out the length
     * when it equals [sessionDefaultLength].
     */
    fun describeFor(sessionDefaultLength: String): String {
        val lengthPart = when (length) {
            "Shorter" -> "Shorten"
            "Longer" -> "Expand"
            else -> length
        }
        val specifyPart = specify?.takeIf { it.isNotEmpty() }?.let { ", $it" }.orEmpty()
        // Compares the raw length ("Shorter"), not its label ("Shorten"). E.g. tone "Formal",
        // length "Longer", default "Normal", specify "emails" gives "Formal, Expand, emails".
        return if (length == sessionDefaultLength) {
            "$tone$specifyPart"
        } else {
            "$tone, $lengthPart$specifyPart"
        }
    }

    /**
     * Renders the mode as a short label.
     *
     *  - With a specify instruction: `"<Length>, <Tone> for <Specify>"`
     *  - Without a specify instruction: `"<Length>, <Tone>"` — except at the
     *    "Normal" length, where only the tone is shown.
     */
    override fun toString(): String {
        val lengthPart = when (length) {
            "Shorter" -> "Shorten"
            "Longer" -> "Expand"
            else -> length
        }
        return when {
            // A specify value wins even at "Normal" length, e.g. "Normal, Formal for emails".
            !specify.isNullOrEmpty() -> "$lengthPart, $tone for $specify"
            length == WritingLength.NORMAL.value -> tone
            else -> "$lengthPart, $tone"
        }
    }
}
