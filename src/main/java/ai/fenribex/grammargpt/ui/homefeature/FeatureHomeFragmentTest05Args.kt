/*
 * Converts an optional FeatureArgs value to and from a Bundle or SavedStateHandle under the single
 * key "featureArgs". The to methods write the key and the from methods read it back. Each picks
 * Parcelable or Serializable handling by checking FeatureArgs' class at run time.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.core.navigation.args.FeatureArgs

import android.os.Bundle
import android.os.Parcelable

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

import java.io.Serializable

/**
 * featureArgs defaults to null, and a null value reads back as null whichever branch stored it.
 */
data class FeatureHomeFragmentTest05Args(
    val featureArgs: FeatureArgs? = null
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is checked before Serializable, so a type implementing both is stored as
        // Parcelable. If it implements neither, no key is written and the Bundle comes back empty.
        if (Parcelable::class.java.isAssignableFrom(FeatureArgs::class.java)) {
            result.putParcelable("featureArgs", this.featureArgs as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(FeatureArgs::class.java)) {
            result.putSerializable("featureArgs", this.featureArgs as Serializable?)
        }
        return result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(FeatureArgs::class.java)) {
            result.set("featureArgs", this.featureArgs as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(FeatureArgs::class.java)) {
            result.set("featureArgs", this.featureArgs as Serializable?)
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): FeatureHomeFragmentTest05Args {
            // Setting the class loader lets the Bundle unmarshal the app's own Parcelable classes
            // when the value is read below.
            bundle.classLoader = FeatureHomeFragmentTest05Args::class.java.classLoader
            return FeatureHomeFragmentTest05Args(
                featureArgs = if (bundle.containsKey("featureArgs")) {
                    if (Parcelable::class.java.isAssignableFrom(FeatureArgs::class.java) ||
                        Serializable::class.java.isAssignableFrom(FeatureArgs::class.java)
                    ) {
                        bundle["featureArgs"] as FeatureArgs?
                    } else {
                        throw UnsupportedOperationException(FeatureArgs::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                    }
                } else {
                    null
                }
            )
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): FeatureHomeFragmentTest05Args {
            return FeatureHomeFragmentTest05Args(
                featureArgs = if (savedStateHandle.contains("featureArgs")) {
                    if (Parcelable::class.java.isAssignableFrom(FeatureArgs::class.java) ||
                        Serializable::class.java.isAssignableFrom(FeatureArgs::class.java)
                    ) {
                        savedStateHandle.get<FeatureArgs?>("featureArgs")
                    } else {
                        throw UnsupportedOperationException(FeatureArgs::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                    }
                } else {
                    null
                }
            )
        }
    }
}
