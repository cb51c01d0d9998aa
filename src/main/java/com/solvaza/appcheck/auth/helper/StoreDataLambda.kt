/*
 * Suspending function object over a CoroutineScope, usable wherever such a suspend lambda is
 * expected.
 */
package com.solvaza.appcheck.auth.helper

import kotlinx.coroutines.CoroutineScope

internal class StoreDataLambda : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        throw NullPointerException()
    }
}
