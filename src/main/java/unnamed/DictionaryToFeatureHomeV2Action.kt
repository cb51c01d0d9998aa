/*
 * Navigation directions that carry an optional FeatureArgs along the
 * dictionary_fragment_to_feature_home_v2_fragment action; arguments builds a fresh Bundle on each
 * read, and equality and hashing depend on featureArgs alone.
 */
package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.navigation.args.FeatureArgs
import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import java.io.Serializable

public class DictionaryToFeatureHomeV2Action(
  public val featureArgs: FeatureArgs?,
) : NavDirections {
  public override val actionId: Int = R.id.dictionary_fragment_to_feature_home_v2_fragment

  public override val arguments: Bundle
    get() {
      val result = Bundle()
      // The check is on the FeatureArgs type, not the value: Parcelable wins over Serializable, a
      // null featureArgs is still stored under the key, and if neither interface applies the
      // bundle stays empty.
      if (Parcelable::class.java.isAssignableFrom(FeatureArgs::class.java)) {
        result.putParcelable("featureArgs", this.featureArgs as Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(FeatureArgs::class.java)) {
        result.putSerializable("featureArgs", this.featureArgs as Serializable?)
      }
      return result
    }

  public override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other == null || other !is DictionaryToFeatureHomeV2Action || this::class !=
        other::class) return false

    if (this.featureArgs != other.featureArgs) return false
    return true
  }

  public override fun hashCode(): Int {
    return this.featureArgs?.hashCode() ?: 0
  }

  public override fun toString(): String {
    return "DictionaryFragmentToFeatureHomeV2Fragment(featureArgs=${this.featureArgs})"
  }
}
