package unnamed

import androidx.lifecycle.LiveData
import co.solvaza.library.managers.BillingClientManager2

/** Whether the store knows an owned purchase (the premium state screens follow). */
val BillingClientManager2.purchaseInfoLiveData: LiveData<Boolean>
    get() = isAppPurchasedLiveData
