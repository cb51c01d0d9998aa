package unnamed

import com.google.android.gms.tasks.OnFailureListener

import kotlin.Result

class AppCheckFailureListener(
    private val resultContinuation: ResultContinuation
) : OnFailureListener {
    override fun onFailure(exception: Exception) {
        // Resumes at most once. A failure that arrives after completion is dropped.
        if (!resultContinuation.isCompleted) {
            // The failure is delivered as a successful Result carrying code 3. A fallback text is
            // used when the exception has no message.
            resultContinuation.resumeWith(
                Result.success(
                    AppCheckResult(
                        null,
                        exception.message ?: "AppCheck failed",
                        3
                    )
                )
            )
        }
    }
}
