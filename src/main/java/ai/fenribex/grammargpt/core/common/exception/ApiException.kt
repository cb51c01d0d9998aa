/*
 * Carries an API error result and its status code as an exception whose message comes from the
 * result.
 */
package ai.fenribex.grammargpt.core.common.exception

import unnamed.ApiResult

class ApiException(val errorResponse: ApiResult, val statusCode: Int) :
    Exception(errorResponse.message()) {
    override val message: String = super.message ?: errorResponse.message()
}
