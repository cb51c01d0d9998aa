/*
 * Carries one optional FeatureArgs value between this args object, a Bundle and a
 * SavedStateHandle, always under the key "featureArgs". toBundle and toSavedStateHandle write the
 * value, using Parcelable storage when FeatureArgs is Parcelable and Serializable storage
 * otherwise. fromBundle and fromSavedStateHandle read it back under the same key, so both sides
 * must keep that key in step. A missing key gives a null featureArgs rather than an error.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.core.navigation.args.FeatureArgs
import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable

data class FeatureHomeFragmentTest01Args(
    val featureArgs: FeatureArgs? = null
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // The check is on the class, not the value, so a null featureArgs is still written as a
        // null entry under the key. If FeatureArgs implements neither interface, nothing is
        // written and an empty Bundle is returned.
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
        fun fromBundle(bundle: Bundle): FeatureHomeFragmentTest01Args {
            // The class loader is set before any read so the Bundle can unparcel FeatureArgs with
            // this app's classes.
            bundle.classLoader = FeatureHomeFragmentTest01Args::class.java.classLoader
            val __featureArgs : FeatureArgs?
            if (bundle.containsKey("featureArgs")) {
                if (Parcelable::class.java.isAssignableFrom(FeatureArgs::class.java) ||
                        Serializable::class.java.isAssignableFrom(FeatureArgs::class.java)) {
                    __featureArgs = bundle.get("featureArgs") as FeatureArgs?
                } else {
                    // Reached only when the key exists but FeatureArgs implements neither
                    // interface, so reading fails instead of returning null.
                    throw UnsupportedOperationException(FeatureArgs::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __featureArgs = null
            }
            return FeatureHomeFragmentTest01Args(__featureArgs)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                FeatureHomeFragmentTest01Args {
            val __featureArgs : FeatureArgs?
            if (savedStateHandle.contains("featureArgs")) {
                if (Parcelable::class.java.isAssignableFrom(FeatureArgs::class.java) ||
                        Serializable::class.java.isAssignableFrom(FeatureArgs::class.java)) {
                    __featureArgs = savedStateHandle.get<Any?>("featureArgs") as FeatureArgs?
                } else {
                    throw UnsupportedOperationException(FeatureArgs::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __featureArgs = null
            }
            return FeatureHomeFragmentTest01Args(__featureArgs)
        }
    }
}
