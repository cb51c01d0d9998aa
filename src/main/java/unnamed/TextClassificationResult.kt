/*
 * Value holder pairing text, a selection stored as a Long and its TextClassification, with
 * equality, hashing and printing written by hand. The selection goes through Flags helpers for
 * comparison and formatting, and through HashUtils.combineHash for hashing, rather than plain Long
 * operations.
 */
package unnamed

import android.view.textclassifier.TextClassification

class TextClassificationResult(
    val text: CharSequence,
    val selection: Long,
    val textClassification: TextClassification,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is TextClassificationResult) {
            return false
        }
        if (text != other.text) {
            return false
        }
        if (!Flags.selectionEquals(selection, other.selection)) {
            return false
        }
        if (textClassification != other.textClassification) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        val hashCode = text.hashCode() * 31
        val defaultValue = Flags.DEFAULT_VALUE
        // The text hash times 31 is combined with the selection, then the classification's hash is
        // added on top.
        return textClassification.hashCode() + HashUtils.combineHash(hashCode, 31, selection)
    }

    override fun toString(): String {
        return "TextClassificationResult(text=" + text + ", selection=" + Flags.selectionToString(selection) + ", textClassification=" + textClassification + ")"
    }
}
