/*
 * One suspending translation call; its response type is nullable.
 */
package ai.fenribex.grammargpt.data.api

import ai.fenribex.grammargpt.data.dto.translate.GoogleTranslateRequest
import ai.fenribex.grammargpt.data.dto.translate.GoogleTranslateResponse

interface GoogleTranslateApi {
    suspend fun translate(request: GoogleTranslateRequest): GoogleTranslateResponse?
}
