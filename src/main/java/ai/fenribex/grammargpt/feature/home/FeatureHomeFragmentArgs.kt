/*
 * Carries the home screen's optional FeatureArgs between a typed value and navigation's Bundle or
 * SavedStateHandle. toBundle and toSavedStateHandle write it under the key "featureArgs", and
 * fromBundle and fromSavedStateHandle read that same key back, so the key must stay identical in
 * all four methods. Each method picks its branch by whether the FeatureArgs class implements
 * Parcelable, which is checked first, or Serializable.
 */
package ai.fenribex.grammargpt.feature.home

import ai.fenribex.grammargpt.core.navigation.args.FeatureArgs
import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable

data class FeatureHomeFragmentArgs(
    val featureArgs: FeatureArgs? = null
) : NavArgs {

    /**
     * If FeatureArgs implements neither interface, no branch matches and an empty Bundle is
     * returned. A null featureArgs is still stored, so the key exists with a null value.
     */
    fun toBundle(): Bundle = Bundle().also { bundle ->
        when {
            Parcelable::class.java.isAssignableFrom(FeatureArgs::class.java) ->
                bundle.putParcelable("featureArgs", featureArgs as Parcelable?)
            Serializable::class.java.isAssignableFrom(FeatureArgs::class.java) ->
                bundle.putSerializable("featureArgs", featureArgs as Serializable?)
        }
    }

    fun toSavedStateHandle(): SavedStateHandle = SavedStateHandle().also { handle ->
        when {
            Parcelable::class.java.isAssignableFrom(FeatureArgs::class.java) ->
                handle["featureArgs"] = featureArgs as Parcelable?
            Serializable::class.java.isAssignableFrom(FeatureArgs::class.java) ->
                handle["featureArgs"] = featureArgs as Serializable?
        }
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): FeatureHomeFragmentArgs {
            // Setting the class loader lets the Bundle unmarshal a parcelled FeatureArgs using
            // this module's classes.
            bundle.classLoader = FeatureHomeFragmentArgs::class.java.classLoader
            val featureArgs = when {
                // An absent key yields null, and a key that is present with a null value also
                // yields null. A present key throws only when the type is neither Parcelable nor
                // Serializable.
                bundle.containsKey("featureArgs") -> when {
                    Parcelable::class.java.isAssignableFrom(FeatureArgs::class.java) ->
                        bundle.get("featureArgs") as FeatureArgs?
                    Serializable::class.java.isAssignableFrom(FeatureArgs::class.java) ->
                        bundle.get("featureArgs") as FeatureArgs?
                    else -> throw UnsupportedOperationException(
                        "${FeatureArgs::class.java.name} must implement Parcelable or Serializable or must be an Enum."
                    )
                }
                else -> null
            }
            return FeatureHomeFragmentArgs(featureArgs)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): FeatureHomeFragmentArgs {
            val featureArgs = when {
                // Follows the same rules as fromBundle, but reads from the handle instead.
                savedStateHandle.contains("featureArgs") -> when {
                    Parcelable::class.java.isAssignableFrom(FeatureArgs::class.java) ->
                        savedStateHandle.get<FeatureArgs?>("featureArgs")
                    Serializable::class.java.isAssignableFrom(FeatureArgs::class.java) ->
                        savedStateHandle.get<FeatureArgs?>("featureArgs")
                    else -> throw UnsupportedOperationException(
                        "${FeatureArgs::class.java.name} must implement Parcelable or Serializable or must be an Enum."
                    )
                }
                else -> null
            }
            return FeatureHomeFragmentArgs(featureArgs)
        }
    }
}
