/*
 * Rebuilds navigation arguments from a Bundle: fromBundle reads the optional featureArgs entry and
 * leaves it null when the key is absent.
 */
package unnamed

import ai.fenribex.grammargpt.core.navigation.args.FeatureArgs
import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable

data class FeatureHomeV2FragmentArgs(
    val featureArgs: FeatureArgs?
) : Jb1 {

    companion object {

        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        @JvmStatic
        fun fromBundle(bundle: Bundle): FeatureHomeV2FragmentArgs {
            // The bundle's class loader is set to this class's loader so a stored Parcelable or
            // Serializable FeatureArgs can be instantiated on read.
            bundle.classLoader = FeatureHomeV2FragmentArgs::class.java.classLoader

            val __featureArgs : FeatureArgs?
            if (bundle.containsKey("featureArgs")) {
                // This is checked against the FeatureArgs class at runtime. If the class is
                // neither Parcelable nor Serializable, a present key throws
                // UnsupportedOperationException instead of being read.
                if (Parcelable::class.java.isAssignableFrom(FeatureArgs::class.java) ||
                    Serializable::class.java.isAssignableFrom(FeatureArgs::class.java)) {
                    // A stored null yields null, while an entry of another type makes this cast
                    // fail.
                    __featureArgs = bundle.get("featureArgs") as FeatureArgs?
                } else {
                    throw UnsupportedOperationException(FeatureArgs::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __featureArgs = null
            }
            return FeatureHomeV2FragmentArgs(
                featureArgs = __featureArgs
            )
        }
    }
}
