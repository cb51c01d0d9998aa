package ai.fenribex.grammargpt.domain.usecase

import java.util.concurrent.CancellationException
import ai.fenribex.grammargpt.domain.model.Result

/**
 * Base class cho UseCase — wrap try/catch rồi gọi [execute].
 * Subclass chỉ cần override [execute]; exception tự convert thành [Result.Failure],
 * riêng [CancellationException] được ném lại.
 */
abstract class BaseUseCase<P, R : Result<*>?> {
    suspend operator fun invoke(params: P): Result<*>? {
        return try {
            execute(params)
        } catch (e: CancellationException) {
            // Rethrown so coroutine cancellation keeps propagating instead of becoming a Failure.
            // This catch must stay above the Exception catch.
            throw e
        } catch (e: Exception) {
            Result.Failure(e)
        }
    }

    abstract suspend fun execute(params: P): R
}
