/*
 * Reports a failed App Check task to a suspended caller as a normal value instead of an exception.
 * The continuation resumes successfully with an AppCheckTokenResult that has no token and FAILED
 * status. Its message is the exception's message, or a fixed text when that is null.
 */
package unnamed

import com.google.android.gms.tasks.OnFailureListener
import com.solvaza.appcheck.domain.AppCheckTokenResult
import com.solvaza.appcheck.domain.AppCheckTokenResultEnum
import kotlinx.coroutines.CancellableContinuation

import kotlin.Result

class AppCheckFailureListener(
    private val resultContinuation: CancellableContinuation<Result<AppCheckTokenResult>>
) : OnFailureListener {
    override fun onFailure(exception: Exception) {
        // A continuation that has already been resumed throws if resumed again, so a failure
        // arriving after completion is dropped.
        if (!resultContinuation.isCompleted) {
            resultContinuation.resumeWith(
                Result.success(Result.success(
                    AppCheckTokenResult(
                        null,
                        exception.message ?: "AppCheck failed",
                        AppCheckTokenResultEnum.FAILED
                    )
                ))
            )
        }
    }
}
