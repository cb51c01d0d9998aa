/*
 * Holds one optional FeatureArgs value for a navigation destination and moves it in and out of a
 * Bundle or a SavedStateHandle under the key "featureArgs". The toBundle and toSavedStateHandle
 * methods write the value, and the companion's fromBundle and fromSavedStateHandle read it back. A
 * missing key reads back as null. Both directions test FeatureArgs against Parcelable first and
 * Serializable second. If it is neither, the writers leave the key out, while the readers throw
 * only when the key is present.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.core.navigation.args.FeatureArgs
import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable

data class FeatureHomeFragmentTest06Args(
  val featureArgs: FeatureArgs? = null,
) : NavArgs {
  public fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is tested first, so a type implementing both interfaces is stored as Parcelable.
    // If neither test passes, the Bundle comes back without the key, and fromBundle turns that
    // into null.
    if (Parcelable::class.java.isAssignableFrom(FeatureArgs::class.java)) {
      result.putParcelable("featureArgs", this.featureArgs as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(FeatureArgs::class.java)) {
      result.putSerializable("featureArgs", this.featureArgs as Serializable?)
    }
    return result
  }

  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(FeatureArgs::class.java)) {
      result.set("featureArgs", this.featureArgs as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(FeatureArgs::class.java)) {
      result.set("featureArgs", this.featureArgs as Serializable?)
    }
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): FeatureHomeFragmentTest06Args {
      // Points the Bundle at this class's loader so the FeatureArgs class can be found when its
      // stored value is unpacked.
      bundle.classLoader = FeatureHomeFragmentTest06Args::class.java.classLoader
      val __featureArgs : FeatureArgs?
      if (bundle.containsKey("featureArgs")) {
        if (Parcelable::class.java.isAssignableFrom(FeatureArgs::class.java) ||
            Serializable::class.java.isAssignableFrom(FeatureArgs::class.java)) {
          // A key stored with a null value gives null here, the same result as a missing key.
          __featureArgs = bundle.get("featureArgs") as FeatureArgs?
        } else {
          // Reached only when the key exists but FeatureArgs is neither Parcelable nor
          // Serializable.
          throw UnsupportedOperationException(FeatureArgs::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        __featureArgs = null
      }
      return FeatureHomeFragmentTest06Args(__featureArgs)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        FeatureHomeFragmentTest06Args {
      val __featureArgs : FeatureArgs?
      if (savedStateHandle.contains("featureArgs")) {
        // The same type test as fromBundle. No class loader step is needed because the handle
        // stores objects directly.
        if (Parcelable::class.java.isAssignableFrom(FeatureArgs::class.java) ||
            Serializable::class.java.isAssignableFrom(FeatureArgs::class.java)) {
          __featureArgs = savedStateHandle.get<FeatureArgs?>("featureArgs")
        } else {
          throw UnsupportedOperationException(FeatureArgs::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        __featureArgs = null
      }
      return FeatureHomeFragmentTest06Args(__featureArgs)
    }
  }
}
