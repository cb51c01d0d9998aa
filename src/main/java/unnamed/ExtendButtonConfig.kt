/*
 * Holds a suffix button title and an action, both filled by Gson through SerializedName. It maps
 * the action onto ButtonActionType to tell whether it is the rewards action. Equality, hashing and
 * toString cover both fields.
 */
package unnamed

import ai.fenribex.grammargpt.core.remoteconfig.model.ButtonActionType

import android.text.TextUtils

import com.google.gson.annotations.SerializedName

import java.util.Locale

class ExtendButtonConfig {
    @SerializedName("suffixButtonTitle")
    private var suffixButtonTitle: String? = null

    @SerializedName("action")
    private var action: String? = null

    fun getSuffixButtonTitle(): String? {
        return suffixButtonTitle
    }

    fun isRewardsAction(): Boolean {
        // Matching ignores case by lowercasing with Locale.ROOT. "Rewards" gives REWARDS and true,
        // while a null or unknown action falls back to DIRECT_STORE and false.
        val actionType = ButtonActionType.entries.firstOrNull {
            TextUtils.equals(
                it.name.lowercase(Locale.ROOT),
                action?.lowercase(Locale.ROOT)
            )
        } ?: ButtonActionType.DIRECT_STORE

        return actionType == ButtonActionType.REWARDS
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ExtendButtonConfig) return false
        if (suffixButtonTitle != other.suffixButtonTitle) return false
        if (action != other.action) return false
        return true
    }

    override fun hashCode(): Int {
        var result = suffixButtonTitle?.hashCode() ?: 0
        result = 31 * result + (action?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
        "ExtendButtonConfig(" + "suffixButtonTitle=$suffixButtonTitle, " + "action=$action)"
}
