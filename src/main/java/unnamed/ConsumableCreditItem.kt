/*
 * Gson-mapped pairing of an item string with a Long amount.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class ConsumableCreditItem(
    @SerializedName("item")
    val item: String,

    @SerializedName("amount")
    val amount: Long
)
