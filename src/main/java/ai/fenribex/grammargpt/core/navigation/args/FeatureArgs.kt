/*
 * Bundles one feature request's inputs into a Parcelable for Android Bundles; only endpoint,
 * contentInput and action need values.
 */
package ai.fenribex.grammargpt.core.navigation.args

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class FeatureArgs(
    val endpoint : String,
    val contentInput : String,
    val action: String,
    val receiverEmail: String = "",
    val attemptCount : Int = 1,
    val isUsingTryExample: Boolean = false,
    val from : String = "",
    val shouldUpdateParaphraseOptions : Boolean = false,
):Parcelable
