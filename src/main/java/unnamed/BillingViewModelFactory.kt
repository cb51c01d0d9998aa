/*
 * Supplies a BillingViewModel built on the app, whatever model class is requested.
 */
package unnamed

import android.app.Application

class BillingViewModelFactory(
    val app: Application
) : ApplicationViewModelFactory(app) {

    override fun createViewModel(modelClass: Class<*>): BaseViewModel {
        return BillingViewModel(app)
    }
}
