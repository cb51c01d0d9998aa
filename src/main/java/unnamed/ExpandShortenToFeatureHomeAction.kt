/*
 * Navigation directions for one fixed action, carrying optional feature arguments in the bundle
 * that the navigation component reads.
 */
package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.navigation.args.FeatureArgs
import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import java.io.Serializable

data class ExpandShortenToFeatureHomeAction(
  val featureArgs: FeatureArgs?
) : NavDirections {
  override val actionId: Int = R.id.expand_shorten_fragment_to_feature_home_fragment

  override val arguments: Bundle
    get() {
      val result = Bundle()
      // The check is made on the FeatureArgs class, not the value, so the branch is fixed by type
      // and a null featureArgs is still stored under the key; if the type is neither, the bundle
      // stays empty.
      if (Parcelable::class.java.isAssignableFrom(FeatureArgs::class.java)) {
        result.putParcelable("featureArgs", this.featureArgs as Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(FeatureArgs::class.java)) {
        result.putSerializable("featureArgs", this.featureArgs as Serializable?)
      }
      return result
    }

  override fun toString(): String = "ExpandShortenFragmentToFeatureHomeFragment(featureArgs=$featureArgs)"
}
