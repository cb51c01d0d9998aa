/*
 * Carries an optional FeatureArgs into a navigation destination under the single key
 * "featureArgs". It can be written to and read from either a Bundle or a SavedStateHandle. Whether
 * the value is stored as Parcelable or Serializable is decided at runtime by checking which
 * interface FeatureArgs implements. The readers return null when the key is absent, and throw
 * UnsupportedOperationException when the key is present but FeatureArgs implements neither
 * interface. toBundle pairs with fromBundle, and toSavedStateHandle pairs with
 * fromSavedStateHandle.
 */
package ai.fenribex.grammargpt.feature.home.newhome

import ai.fenribex.grammargpt.core.navigation.args.FeatureArgs
import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable

data class FeatureHomeV2FragmentArgs(
    val featureArgs: FeatureArgs? = null
) : NavArgs {
    /**
     * If FeatureArgs implements neither interface, nothing is written, so fromBundle later sees no
     * key and yields null rather than throwing.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is tested first, so a type implementing both interfaces is stored as
        // Parcelable.
        if (Parcelable::class.java.isAssignableFrom(FeatureArgs::class.java)) {
            // A null featureArgs is still written under the key, so fromBundle finds the key and
            // reads back null.
            result.putParcelable("featureArgs", this.featureArgs as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(FeatureArgs::class.java)) {
            result.putSerializable("featureArgs", this.featureArgs as Serializable?)
        }

        return result
    }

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
        fun fromBundle(bundle: Bundle): FeatureHomeV2FragmentArgs {
            // The class loader is set before reading so that a Parcelable value can be
            // unmarshalled with this module's classes.
            bundle.setClassLoader(FeatureHomeV2FragmentArgs::class.java.classLoader)
            val featureArgs: FeatureArgs?
            if (bundle.containsKey("featureArgs")) {
                if (!Parcelable::class.java.isAssignableFrom(FeatureArgs::class.java) && !Serializable::class.java.isAssignableFrom(
                        FeatureArgs::class.java
                    )
                ) {
                    throw UnsupportedOperationException(FeatureArgs::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                // The check above guarantees that a present key holds a Parcelable or Serializable
                // value, which is then cast back to FeatureArgs.
                featureArgs = bundle.get("featureArgs") as FeatureArgs?
            } else {
                featureArgs = null
            }

            return FeatureHomeV2FragmentArgs(featureArgs)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): FeatureHomeV2FragmentArgs {
            val featureArgs: FeatureArgs?
            if (savedStateHandle.contains("featureArgs")) {
                if (!Parcelable::class.java.isAssignableFrom(FeatureArgs::class.java) && !Serializable::class.java.isAssignableFrom(
                        FeatureArgs::class.java
                    )
                ) {
                    throw UnsupportedOperationException(FeatureArgs::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                // This mirrors fromBundle but needs no class-loader step, because the handle
                // returns the value as it was set.
                featureArgs = savedStateHandle.get<FeatureArgs?>("featureArgs")
            } else {
                featureArgs = null
            }

            return FeatureHomeV2FragmentArgs(featureArgs)
        }
    }
}
