/*
 * Holds one grammar check's outcome and is Parcelable, so Android components can pass it between
 * each other.
 */
package ai.fenribex.grammargpt.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class GrammarResult(
    val totalErrors: Double,
    val correctedText: String,
    val errors: List<GrammarError>,
    val explanation: String
) : Parcelable
