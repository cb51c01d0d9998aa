/*
 * Holds an optional FeatureArgs navigation argument and moves it to and from a Bundle or
 * SavedStateHandle under the key "featureArgs". Each writer and reader checks at runtime whether
 * FeatureArgs is Parcelable or Serializable to choose the storage call. An absent key reads back
 * as null, so a default instance and a round trip of a null argument give equal objects.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.core.navigation.args.FeatureArgs
import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable

data class FeatureHomeFragmentTest03Args(
    val featureArgs: FeatureArgs? = null
) : NavArgs {
    fun toBundle(): Bundle {
        val __result = Bundle()
        // Parcelable is checked first, so a type implementing both is stored as Parcelable. If it
        // implements neither, nothing is written and the bundle stays empty, which fromBundle then
        // reads as null.
        if (Parcelable::class.java.isAssignableFrom(FeatureArgs::class.java)) {
            __result.putParcelable("featureArgs", this.featureArgs as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(FeatureArgs::class.java)) {
            __result.putSerializable("featureArgs", this.featureArgs as Serializable?)
        }
        return __result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val __result = SavedStateHandle()
        // Same Parcelable-before-Serializable order as toBundle, so both outputs hold the value in
        // the same form.
        if (Parcelable::class.java.isAssignableFrom(FeatureArgs::class.java)) {
            __result.set("featureArgs", this.featureArgs as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(FeatureArgs::class.java)) {
            __result.set("featureArgs", this.featureArgs as Serializable?)
        }
        return __result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): FeatureHomeFragmentTest03Args {
            // Sets the class loader so a stored Parcelable can be unmarshalled with this app's
            // classes before the value is read.
            bundle.setClassLoader(FeatureHomeFragmentTest03Args::class.java.classLoader)
            val __featureArgs : FeatureArgs?
            if (bundle.containsKey("featureArgs")) {
                // This check guards only the type of FeatureArgs itself; the cast below throws
                // ClassCastException if the key holds some other type, while a stored null gives
                // null.
                if (Parcelable::class.java.isAssignableFrom(FeatureArgs::class.java) || Serializable::class.java.isAssignableFrom(FeatureArgs::class.java)) {
                    __featureArgs = bundle.get("featureArgs") as FeatureArgs?
                } else {
                    throw UnsupportedOperationException(FeatureArgs::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __featureArgs = null
            }
            return FeatureHomeFragmentTest03Args(__featureArgs)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): FeatureHomeFragmentTest03Args {
            val __featureArgs : FeatureArgs?
            if (savedStateHandle.contains("featureArgs")) {
                if (Parcelable::class.java.isAssignableFrom(FeatureArgs::class.java) || Serializable::class.java.isAssignableFrom(FeatureArgs::class.java)) {
                    __featureArgs = savedStateHandle.get<FeatureArgs?>("featureArgs")
                } else {
                    throw UnsupportedOperationException(FeatureArgs::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __featureArgs = null
            }
            return FeatureHomeFragmentTest03Args(__featureArgs)
        }
    }
}
