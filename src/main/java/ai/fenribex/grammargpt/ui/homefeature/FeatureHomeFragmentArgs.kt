/*
 * Holds an optional FeatureArgs value under the key "featureArgs" and converts it to and from a
 * Bundle or a SavedStateHandle through the NavArgs contract. Writing picks the storage form at
 * runtime from the interface FeatureArgs implements. Reading turns a missing key into null.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.ui.homefeature.args.FeatureArgs
import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable

data class FeatureHomeFragmentArgs(
    val featureArgs: FeatureArgs? = null
) : NavArgs {
    fun toBundle() = Bundle().apply {
        when {
            // Parcelable is tested first, so a type implementing both interfaces is stored as
            // Parcelable. If FeatureArgs implements neither, no branch matches and the bundle
            // stays empty.
            Parcelable::class.java.isAssignableFrom(FeatureArgs::class.java) ->
                putParcelable("featureArgs", featureArgs)

            Serializable::class.java.isAssignableFrom(FeatureArgs::class.java) ->
                putSerializable("featureArgs", featureArgs as Serializable?)
        }
    }

    fun toSavedStateHandle() = SavedStateHandle().apply {
        when {
            Parcelable::class.java.isAssignableFrom(FeatureArgs::class.java) ->
                set("featureArgs", featureArgs)

            Serializable::class.java.isAssignableFrom(FeatureArgs::class.java) ->
                set("featureArgs", featureArgs as Serializable?)
        }
    }

    companion object {
        @JvmStatic
        @Suppress("DEPRECATION")
        fun fromBundle(bundle: Bundle): FeatureHomeFragmentArgs {
            // The class loader is set before reading so the bundle can resolve the FeatureArgs
            // class when it unpacks the stored value.
            bundle.classLoader = FeatureHomeFragmentArgs::class.java.classLoader
            val __featureArgs : FeatureArgs?
            if (bundle.containsKey("featureArgs")) {
                if (Parcelable::class.java.isAssignableFrom(FeatureArgs::class.java) ||
                    Serializable::class.java.isAssignableFrom(FeatureArgs::class.java)) {
                    // Bundle.get is deprecated, which explains the suppression. The cast is
                    // nullable, so a key stored with a null value yields null rather than failing.
                    __featureArgs = bundle.get("featureArgs") as FeatureArgs?
                } else {
                    // Reached only when the key is present but FeatureArgs implements neither
                    // interface.
                    throw UnsupportedOperationException(FeatureArgs::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __featureArgs = null
            }
            return FeatureHomeFragmentArgs(__featureArgs)
        }

        @JvmStatic
        @Suppress("DEPRECATION")
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): FeatureHomeFragmentArgs {
            val __featureArgs : FeatureArgs?
            if (savedStateHandle.contains("featureArgs")) {
                if (Parcelable::class.java.isAssignableFrom(FeatureArgs::class.java) ||
                    Serializable::class.java.isAssignableFrom(FeatureArgs::class.java)) {
                    // Follows the same rules as fromBundle, with no class loader step. A key
                    // holding null gives null.
                    __featureArgs = savedStateHandle.get<FeatureArgs?>("featureArgs")
                } else {
                    throw UnsupportedOperationException(FeatureArgs::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")}
            } else {
                __featureArgs = null
            }
            return FeatureHomeFragmentArgs(__featureArgs)
        }
    }
}
