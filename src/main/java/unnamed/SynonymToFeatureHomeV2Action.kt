/*
 * Navigation action to the feature home v2 destination, carrying an optional FeatureArgs under the
 * key featureArgs.
 */
package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.navigation.args.FeatureArgs
import androidx.navigation.NavDirections
import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable

class SynonymToFeatureHomeV2Action(
    public val featureArgs: FeatureArgs?,
) : NavDirections {
    override public val actionId: Int = R.id.synonym_fragment_to_feature_home_v2_fragment

    /**
     * A new bundle is built on each read. FeatureArgs goes in as a Parcelable if its class
     * implements Parcelable, otherwise as a Serializable if it implements that. If it implements
     * neither, the bundle stays empty.
     */
    override val arguments: Bundle get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(FeatureArgs::class.java)) {
            result.putParcelable("featureArgs", this.featureArgs as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(FeatureArgs::class.java)) {
            result.putSerializable("featureArgs", this.featureArgs as Serializable?)
        }
        return result
    }

    /**
     * Two actions are equal when their featureArgs are equal, which matches hashCode; a null
     * featureArgs hashes to 0.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || other::class != this::class) return false

        other as SynonymToFeatureHomeV2Action

        if (featureArgs != other.featureArgs) return false

        return true
    }

    override fun hashCode(): Int = featureArgs?.hashCode() ?: 0

    override fun toString(): String = "SynonymFragmentToFeatureHomeV2Fragment(featureArgs=$featureArgs)"
}
