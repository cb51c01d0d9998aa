/*
 * Calls getTokenWithCache directly, bypassing the request channel through which getAppCheckDataV2
 * queues its fetches.
 */
package com.solvaza.appcheck.manager

import unnamed.AppCheckKey
import unnamed.AppCheckToken2

internal suspend fun AppCheckManager.fetchAppCheckData(
    forceRefresh: Boolean,
    key: AppCheckKey
): Result<AppCheckToken2> = getTokenWithCache(forceRefresh, key)
