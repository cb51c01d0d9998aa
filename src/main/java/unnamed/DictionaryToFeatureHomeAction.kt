/*
 * Navigation directions from the dictionary screen to the feature home screen, carrying an
 * optional FeatureArgs under the "featureArgs" key. A new bundle is built on each read of
 * arguments. Equality and hash depend only on the args, so two actions with equal args are
 * interchangeable.
 */
package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.navigation.args.FeatureArgs
import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import java.io.Serializable

internal class DictionaryToFeatureHomeAction(
    private val featureArgs: FeatureArgs?,
) : NavDirections {
    override val actionId = R.id.dictionary_fragment_to_feature_home_fragment
    override val arguments: Bundle
        get() {
            val result = Bundle()
            // The check is on the declared class, so the same branch is taken every time. If
            // FeatureArgs is neither Parcelable nor Serializable, the bundle stays empty.
            if (Parcelable::class.java.isAssignableFrom(FeatureArgs::class.java)) {
                result.putParcelable("featureArgs", this.featureArgs)
            } else if (Serializable::class.java.isAssignableFrom(FeatureArgs::class.java)) {
                result.putSerializable("featureArgs", this.featureArgs as Serializable?)
            }

            return result
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is DictionaryToFeatureHomeAction) return false
        if (featureArgs != other.featureArgs) return false

        return true
    }

    override fun hashCode(): Int {
        // Null args hash to 0, matching equals, where two null args are equal.
        val result = featureArgs?.hashCode() ?: 0
        return result
    }

    override fun toString(): String {
        return "DictionaryFragmentToFeatureHomeFragment(featureArgs=$featureArgs)"
    }
}
