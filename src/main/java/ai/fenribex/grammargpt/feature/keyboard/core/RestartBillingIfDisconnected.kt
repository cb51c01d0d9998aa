/*
 * Restarts the billing client manager taken from the app context provider, and runCatching
 * swallows any exception thrown while doing so.
 */
package ai.fenribex.grammargpt.feature.keyboard.core

import ai.fenribex.grammargpt.MainApplication
import co.solvaza.library.views.BaseApplication
import unnamed.AppContextProvider

internal suspend fun RestartBillingIfDisconnected() {
    runCatching {
        val application = MainApplication.instance
        BaseApplication.restartBillingManager(AppContextProvider.get().billingClientManager)
    }
}
