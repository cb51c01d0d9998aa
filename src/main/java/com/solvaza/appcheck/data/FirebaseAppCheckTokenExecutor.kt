/*
 * Fetches a Firebase App Check token by turning the Play Services Task callbacks into a suspending
 * call that returns a Result. getToken holds a mutex while awaiting, so each executor has one
 * token task in flight and later callers queue behind it.
 */
package com.solvaza.appcheck.data

import com.google.android.gms.tasks.Task
import com.google.firebase.appcheck.AppCheckToken
import com.google.firebase.appcheck.FirebaseAppCheck
import com.solvaza.appcheck.domain.AppCheckTokenResult
import com.solvaza.appcheck.domain.AppCheckTokenResultEnum
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.coroutines.resume
import unnamed.AppCheckFailureListener
import unnamed.AppCheckKey

class FirebaseAppCheckTokenExecutor(
    private val key: AppCheckKey,
) {

    private val appCheck: FirebaseAppCheck =
        FirebaseAppCheck.getInstance()
    private val mutex = Mutex()

    /**
     * Passes false as forceRefresh, so Firebase may return a cached token that has not expired.
     */
    suspend fun getToken(): Result<AppCheckTokenResult> = mutex.withLock {
        executeTokenRequest(appCheck.getAppCheckToken(false))
    }

    /**
     * On success it resumes with a SUCCESS result carrying the token string.
     */
    private suspend fun executeTokenRequest(task: Task<AppCheckToken>): Result<AppCheckTokenResult> = suspendCancellableCoroutine { continuation ->
        task.addOnSuccessListener { token ->
            continuation.resume(
                Result.success(AppCheckTokenResult(token.token, null, AppCheckTokenResultEnum.SUCCESS))
            )
        }.addOnFailureListener(AppCheckFailureListener(continuation))
    }
}
