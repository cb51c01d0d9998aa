/*
 * Fetches a token through getTokenWithCache and passes the Result, failures included, to the
 * callback; a null callback discards it.
 */
package com.solvaza.appcheck.manager

import unnamed.AppCheckKey
import unnamed.AppCheckToken2

internal suspend fun AppCheckManager.notifyAppCheckData(
    forceRefresh: Boolean,
    key: AppCheckKey,
    callBack: ((Result<AppCheckToken2>) -> Unit)?
) {
    val result = getTokenWithCache(forceRefresh, key)
    callBack?.invoke(result)
}
