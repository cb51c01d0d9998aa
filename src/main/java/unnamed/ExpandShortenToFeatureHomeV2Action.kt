/*
 * Navigation action that carries an optional FeatureArgs to the feature home v2 destination.
 * arguments builds a new Bundle on every access, and equals and hashCode depend only on
 * featureArgs, so two actions with equal args are interchangeable.
 */
package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.navigation.args.FeatureArgs
import androidx.navigation.NavDirections
import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable

public class ExpandShortenToFeatureHomeV2Action(
  public val featureArgs: FeatureArgs?,
) : NavDirections {
  public override val actionId: Int =
      R.id.expand_shorten_fragment_to_feature_home_v2_fragment

  @Suppress("CAST_NEVER_SUCCEEDS")
  public override val arguments: Bundle get() {
    val result = Bundle()
    // Chooses putParcelable or putSerializable by checking the FeatureArgs class at runtime; if it
    // is neither, the returned Bundle stays empty.
    if (Parcelable::class.java.isAssignableFrom(FeatureArgs::class.java)) {
      result.putParcelable("featureArgs", this.featureArgs as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(FeatureArgs::class.java)) {
      result.putSerializable("featureArgs", this.featureArgs as Serializable?)
    }
    return result
  }

  public override fun hashCode(): Int {
    // Null args hash to 0, which matches equals treating two null args as equal.
    return featureArgs?.hashCode() ?: 0
  }

  public override fun toString(): String {
    return "ExpandShortenFragmentToFeatureHomeV2Fragment(featureArgs=$featureArgs)"
  }

  public override fun equals(other: Any?): Boolean {
    if (this === other) return true
    // Compares exact classes rather than using is, so a subclass instance never equals this
    // action.
    if (other == null || this::class != other::class) return false

    other as ExpandShortenToFeatureHomeV2Action

    if (featureArgs != other.featureArgs) return false

    return true
  }
}
