/*
 * Names the domain Result of any value, its success and failure.
 */
package unnamed

import ai.fenribex.grammargpt.domain.model.Result

typealias PageResult = Result<Any?>
typealias PageSuccess = Result.Success<Any?>
typealias PageFailure = Result.Failure
typealias Failure2 = Result.Failure
