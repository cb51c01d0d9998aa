/*
 * Holds the optional FeatureArgs navigation argument and converts it to and from a Bundle or
 * SavedStateHandle under the single key "featureArgs". Writing chooses a Parcelable or
 * Serializable store by checking at runtime which interface FeatureArgs implements. Reading
 * accepts either form and yields null when the key is absent.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.core.navigation.args.FeatureArgs
import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable

data class FeatureHomeFragmentTest04Args(
  val featureArgs: FeatureArgs? = null,
) : NavArgs  {
  fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is tested first, so a type implementing both interfaces is stored as Parcelable;
    // if it implements neither, nothing is written and the bundle stays empty.
    if (Parcelable::class.java.isAssignableFrom(FeatureArgs::class.java)) {
      result.putParcelable("featureArgs", this.featureArgs)
    } else if (Serializable::class.java.isAssignableFrom(FeatureArgs::class.java)) {
      result.putSerializable("featureArgs", this.featureArgs as Serializable?)
    }
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(FeatureArgs::class.java)) {
      result["featureArgs"] = this.featureArgs
    } else if (Serializable::class.java.isAssignableFrom(FeatureArgs::class.java)) {
      result["featureArgs"] = this.featureArgs as Serializable?
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): FeatureHomeFragmentTest04Args {
      // Gives the bundle a class loader that can resolve the FeatureArgs class when the stored
      // value is unmarshalled.
      bundle.classLoader = FeatureHomeFragmentTest04Args::class.java.classLoader
      val __featureArgs : FeatureArgs?
      if (bundle.containsKey("featureArgs")) {
        // A present key whose FeatureArgs type is neither Parcelable nor Serializable raises
        // UnsupportedOperationException instead of being read.
        if (Parcelable::class.java.isAssignableFrom(FeatureArgs::class.java) ||
            Serializable::class.java.isAssignableFrom(FeatureArgs::class.java)) {
          __featureArgs = bundle.get("featureArgs") as FeatureArgs?
        } else {
          throw UnsupportedOperationException(FeatureArgs::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        // A missing key maps to null, the same as the constructor default, so a bundle written
        // with nothing in it round-trips.
        __featureArgs = null
      }
      return FeatureHomeFragmentTest04Args(__featureArgs)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        FeatureHomeFragmentTest04Args {
      val __featureArgs : FeatureArgs?
      if (savedStateHandle.contains("featureArgs")) {
        if (Parcelable::class.java.isAssignableFrom(FeatureArgs::class.java) ||
            Serializable::class.java.isAssignableFrom(FeatureArgs::class.java)) {
          // Generic read cast to FeatureArgs?; a stored null also comes back as null.
          __featureArgs = savedStateHandle["featureArgs"]
        } else {
          throw UnsupportedOperationException(FeatureArgs::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        __featureArgs = null
      }
      return FeatureHomeFragmentTest04Args(__featureArgs)
    }
  }
}
