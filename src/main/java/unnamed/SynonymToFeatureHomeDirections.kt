/*
 * Navigation directions for the action from the synonym screen to the feature home screen,
 * carrying one optional FeatureArgs under the bundle key featureArgs.
 */
package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.navigation.args.FeatureArgs
import androidx.navigation.NavDirections

import android.os.Bundle
import android.os.Parcelable

import java.io.Serializable

class SynonymToFeatureHomeDirections(val featureArgs: FeatureArgs?) : NavDirections {
    override val actionId: Int = R.id.synonym_fragment_to_feature_home_fragment

    override val arguments: Bundle
        get() {
            val bundle = Bundle()
            // Parcelable is checked first, so a type that is both is stored as a parcel; if it is
            // neither, the bundle stays empty.
            if (Parcelable::class.java.isAssignableFrom(
                    FeatureArgs::class.java
                )
            ) {
                bundle.putParcelable("featureArgs", featureArgs as Parcelable?)
            } else {
                if (Serializable::class.java.isAssignableFrom(
                        FeatureArgs::class.java
                    )
                ) {
                    bundle.putSerializable("featureArgs", featureArgs as Serializable?)
                }

            }
            return bundle;
        }

    /**
     * Equality depends only on featureArgs, so two instances with equal args, or both null, are
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (!(other is SynonymToFeatureHomeDirections)) return false
        if (featureArgs != other.featureArgs) {
            return false
        } else {
            return true
        }
    }

    override fun hashCode(): Int {
        // A null featureArgs hashes to 0, consistent with equals.
        return featureArgs?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "SynonymFragmentToFeatureHomeFragment(featureArgs=$featureArgs)"
    }

}
