/*
 * Navigation directions for the writing-modification-to-feature-home action, carrying optional
 * FeatureArgs. The bundle is rebuilt on each read of arguments. Equality and hashing depend only
 * on featureArgs, so two actions with equal args compare equal.
 */
package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.navigation.args.FeatureArgs
import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import java.io.Serializable

internal class ToFeatureHomeAction(val featureArgs: FeatureArgs?) : NavDirections {
    override val actionId: Int = R.id.writing_modification_to_feature_home_fragment

    @Suppress("CAST_NEVER_SUCCEEDS")
    override val arguments: Bundle get() = Bundle().apply {
        // The featureArgs key is written as Parcelable when FeatureArgs implements it, else as
        // Serializable; if it implements neither, the bundle stays empty. A null featureArgs is
        // stored as a null value under the key.
        when {
            Parcelable::class.java.isAssignableFrom(FeatureArgs::class.java) ->
                putParcelable("featureArgs", this@ToFeatureHomeAction.featureArgs as Parcelable?)
            Serializable::class.java.isAssignableFrom(FeatureArgs::class.java) ->
                putSerializable("featureArgs", this@ToFeatureHomeAction.featureArgs as Serializable?)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ToFeatureHomeAction) return false
        if (featureArgs != other.featureArgs) return false
        return true
    }

    override fun hashCode(): Int {
        var result = featureArgs?.hashCode() ?: 0
        return result
    }

    override fun toString(): String {
        return "WritingModificationToFeatureHomeFragment(featureArgs=$featureArgs)"
    }
}
