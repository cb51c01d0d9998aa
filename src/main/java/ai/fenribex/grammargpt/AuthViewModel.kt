/*
 * Hands token fetches for an optional Play purchase to TokenProvider on a background coroutine
 * bound to the view model's lifetime.
 */
package ai.fenribex.grammargpt

import ai.fenribex.grammargpt.core.network.auth.TokenProvider
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.android.billingclient.api.Purchase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AuthViewModel(
    private val tokenProvider: TokenProvider
) : ViewModel() {

    /**
     * Requests authentication from [TokenProvider] for the given purchase.
     * @param purchase Google Play purchase object
     */
    fun fetchAuthentication(purchase: Purchase?, forceRefresh: Boolean, silent: Boolean = false) {
        // Dispatchers.IO keeps the fetch off the main thread.
        viewModelScope.launch(Dispatchers.IO) {
            // forceAuth is fixed to false, so callers control only forceRefresh and the purchase.
            tokenProvider.fetchTokenInternal(
                forceRefresh = forceRefresh,
                forceAuth = false,
                purchase = purchase
            )
        }
    }
}
