/*
 * Navigation action from the grammar fragment to the feature home fragment. It carries optional
 * FeatureArgs in its argument Bundle under the key "featureArgs".
 */
package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.navigation.args.FeatureArgs
import androidx.navigation.NavDirections

import android.os.Bundle
import android.os.Parcelable

import java.io.Serializable

class GrammarToFeatureHomeAction(val featureArgs: FeatureArgs?) : NavDirections {
    override val actionId: Int = R.id.grammar_fragment_to_feature_home_fragment

    /**
     * Returns the same constant as actionId.
     */
    fun a(): Int {
        return actionId
    }

    override val arguments: Bundle get() {
        val result = Bundle()
        // The check runs on the FeatureArgs class, not the instance, and Parcelable is tried
        // first. If FeatureArgs implements neither interface, the Bundle is returned empty. A null
        // featureArgs is stored as a null value under the key.
        if (Parcelable::class.java.isAssignableFrom(FeatureArgs::class.java)) {
            result.putParcelable("featureArgs", this.featureArgs as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(FeatureArgs::class.java)) {
            result.putSerializable("featureArgs", this.featureArgs as Serializable?)
        }

        return result
    }

    /**
     * Only featureArgs is compared, because actionId is the same for every instance.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        } else if (other !is GrammarToFeatureHomeAction) {
            return false
        } else {
            val action = other as GrammarToFeatureHomeAction
            return if (this.featureArgs != action.featureArgs) false else true
        }
    }

    override fun hashCode(): Int {
        var result = this.featureArgs?.hashCode() ?: 0
        return result
    }

    override fun toString(): String {
        return "GrammarFragmentToFeatureHomeFragment(featureArgs=${this.featureArgs})"
    }
}
