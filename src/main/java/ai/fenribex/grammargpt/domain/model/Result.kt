package ai.fenribex.grammargpt.domain.model

import unnamed.TokenUsage

/**
 * The outcome of a repository or use-case call: a value with the token usage it cost and the
 * history row it was saved under, or the error it failed with.
 */
sealed class Result<out T> {
    data class Success<out T>(val value: T, val usage: TokenUsage? = null, val historyId: Long? = null) : Result<T>() {
        val result: T get() = value
        val meta: TokenUsage? get() = usage
    }

    data class Failure(val error: Throwable) : Result<Nothing>()
}
