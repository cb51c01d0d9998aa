/*
 * Wraps an ErrorResponse and its HTTP status code in a throwable exception.
 */
package ai.fenribex.grammargpt.services

import ai.fenribex.grammargpt.models.ErrorResponse

/**
 * The message defaults to errorResponse.message and is also passed to Exception.
 */
class ApiException(
    val errorResponse: ErrorResponse,
    val httpCode: Int,
    override val message: String = errorResponse.message,
) : Exception(message)
