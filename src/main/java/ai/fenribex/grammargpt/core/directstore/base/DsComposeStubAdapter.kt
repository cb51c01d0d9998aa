/*
 * Supplies a direct store adapter whose rows are empty placeholders: each holder wraps the
 * inflated stub layout and binding does nothing, while list ordering comes from
 * AppBaseDirectStoreAdapter.
 */
package ai.fenribex.grammargpt.core.directstore.base

import ai.fenribex.grammargpt.R
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import co.solvaza.library.objects.SkuInfo
import co.solvaza.library.views.base.BaseRecycleViewHolder

class DsComposeStubAdapter : AppBaseDirectStoreAdapter<DsComposeStubAdapter.StubHolder>() {
    class StubHolder(view: View) : BaseRecycleViewHolder(view) {}

    /**
     * onCreateViewHolder inflates this id into the passed view, which must be a ViewGroup or the
     * cast throws; attachToRoot is false, so the list adds the row itself.
     */
    override fun getLayoutResourceId(): Int = R.layout.item_ds_compose_stub

    /** [view] is the list the empty row is inflated for. */
    override fun onCreateViewHolder(view: View): StubHolder =
        StubHolder(LayoutInflater.from(view.context).inflate(getLayoutResourceId(), view as ViewGroup, false))

    /**
     * Every price, name and state argument is ignored, so each row shows only the static stub
     * layout.
     */
    override fun onBindView(
        holder: StubHolder,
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
    ) {
        // Stub adapter: nothing to bind.
    }
}
