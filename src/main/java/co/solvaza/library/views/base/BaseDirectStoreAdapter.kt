/*
 * Subclasses supply the row layout, the holder and onBindView, and the adapter works out each
 * row's display values before calling onBindView. A tap records selectedIndex before calling
 * onItemClick, so getSelectedSku reflects the last tap. updateList replaces the whole list and
 * redraws every row.
 */
package co.solvaza.library.views.base

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.BillingClient
import co.solvaza.library.objects.SkuInfo
import co.solvaza.library.utils.getFreeTrialPeriod
import co.solvaza.library.utils.getRecurringPeriod

/**
 * The plan list of a direct store: binds each SkuInfo with its price, period, trial and purchase
 * state, and reports taps through [onItemClick].
 */
abstract class BaseDirectStoreAdapter<VH : BaseRecycleViewHolder>(
    val listItem: MutableList<SkuInfo> = arrayListOf(),
    val isTestingMode: Boolean = false,
) : RecyclerView.Adapter<VH>() {

    var onItemClick: ((Int, SkuInfo) -> Unit)? = null

    /** -1 while nothing is selected. */
    var selectedIndex = -1

    /**
     * Hands out the live backing list, not a copy.
     */
    val items: List<SkuInfo>
        get() = listItem

    abstract fun getLayoutResourceId(): Int

    /** [view] is the parent the row is created for. */
    abstract fun onCreateViewHolder(view: View): VH

    abstract fun onBindView(
        holder: VH,
        position: Int,
        item: SkuInfo,
        price: String,
        subscriptionPeriod: String,
        displayName: String,
        description: String,
        isPromoted: Boolean,
        trialDuration: String?,
        isPurchased: Boolean,
        isSubscriptionSkuType: Boolean,
        isDisabled: Boolean,
        isTestingMode: Boolean,
    )

    /**
     * Gives null while selectedIndex is -1. It also gives null past the end of a shorter list,
     * because updateList does not reset selectedIndex.
     */
    fun getSelectedSku(): SkuInfo? = listItem.getOrNull(selectedIndex)

    open fun updateList(newList: List<SkuInfo>) {
        // Copying first keeps the data when newList is this adapter's own items list, which
        // clear() would otherwise empty.
        val copy = newList.toList()
        listItem.clear()
        listItem.addAll(copy)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = listItem.size

    /**
     * viewType is ignored, so every row uses one holder type.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH = onCreateViewHolder(parent)

    override fun onBindViewHolder(holder: VH, position: Int) {
        val item = listItem[position]
        val details = item.sku.productDetails
        val isPurchased = !item.sku.purchases.isNullOrEmpty()
        holder.itemView.setOnClickListener {
            // Read at tap time, not taken from position, since rows can shift after binding.
            // NO_POSITION means the holder no longer maps to an item.
            val index = holder.bindingAdapterPosition
            if (index == RecyclerView.NO_POSITION) return@setOnClickListener
            selectedIndex = index
            onItemClick?.invoke(index, listItem[index])
        }
        // An empty free-trial period is passed as null.
        onBindView(
            holder,
            position,
            item,
            item.formattedPrice,
            details.getRecurringPeriod(),
            item.displayName,
            item.description,
            item.isPromoted,
            details.getFreeTrialPeriod().ifEmpty { null },
            isPurchased,
            details.productType == BillingClient.ProductType.SUBS,
            isPurchased,
            isTestingMode,
        )
    }
}
