/*
 * Holds the optional FeatureArgs navigation argument for the feature home screen and converts it
 * to and from a Bundle or SavedStateHandle under the key "featureArgs". The writers choose
 * Parcelable or Serializable storage by checking at runtime which interface FeatureArgs
 * implements. The readers accept either storage and cast the value back. An absent key reads back
 * as null, and so does a stored null.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.core.navigation.args.FeatureArgs
import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable

data class FeatureHomeFragmentV2Args(
    val featureArgs: FeatureArgs? = null,
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // If FeatureArgs implemented neither interface, no branch would run and the returned
        // bundle would have no "featureArgs" entry.
        if (Parcelable::class.java.isAssignableFrom(FeatureArgs::class.java)) {
            result.putParcelable("featureArgs", this.featureArgs as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(FeatureArgs::class.java)) {
            result.putSerializable("featureArgs", this.featureArgs as Serializable?)
        }
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(FeatureArgs::class.java)) {
            result["featureArgs"] = this.featureArgs as Parcelable?
        } else if (Serializable::class.java.isAssignableFrom(FeatureArgs::class.java)) {
            result["featureArgs"] = this.featureArgs as Serializable?
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): FeatureHomeFragmentV2Args {
            // Setting the class loader lets the Bundle find the FeatureArgs class when it
            // unmarshals a parcelled value.
            bundle.classLoader = FeatureHomeFragmentV2Args::class.java.classLoader
            val __featureArgs : FeatureArgs?
            if (bundle.containsKey("featureArgs")) {
                if (Parcelable::class.java.isAssignableFrom(FeatureArgs::class.java) ||
                        Serializable::class.java.isAssignableFrom(FeatureArgs::class.java)) {
                    __featureArgs = bundle.get("featureArgs") as FeatureArgs?
                } else {
                    throw
                            UnsupportedOperationException(FeatureArgs::class.java.name +
                                    " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __featureArgs = null
            }
            return FeatureHomeFragmentV2Args(__featureArgs)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                FeatureHomeFragmentV2Args {
            val __featureArgs : FeatureArgs?
            if (savedStateHandle.contains("featureArgs")) {
                if (Parcelable::class.java.isAssignableFrom(FeatureArgs::class.java) ||
                        Serializable::class.java.isAssignableFrom(FeatureArgs::class.java)) {
                    __featureArgs = savedStateHandle.get<FeatureArgs?>("featureArgs")
                } else {
                    throw
                            UnsupportedOperationException(FeatureArgs::class.java.name +
                                    " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __featureArgs = null
            }
            return FeatureHomeFragmentV2Args(__featureArgs)
        }
    }
}
