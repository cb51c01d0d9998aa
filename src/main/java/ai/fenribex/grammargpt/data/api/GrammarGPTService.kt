/*
 * Declares the Retrofit HTTP API for the app's backend, covering text rewriting, detection,
 * grammar, email, humanize, upload, media and completion calls. Each method is a suspend function
 * that returns Retrofit's Response wrapper, so callers check the status code and body themselves
 * and an HTTP error status does not throw. Fixed paths are resolved against the base URL of the
 * Retrofit instance. Completion calls take either a full URL or a path segment chosen by the
 * caller.
 */
package ai.fenribex.grammargpt.data.api

import ai.fenribex.grammargpt.data.dto.aidetector.AiDetectionRequest
import ai.fenribex.grammargpt.data.dto.aidetector.AiDetectionResultDto
import ai.fenribex.grammargpt.data.dto.completion.CompletionMessageParam
import ai.fenribex.grammargpt.data.dto.completion.CompletionParam
import ai.fenribex.grammargpt.data.dto.completion.CompletionResponse
import ai.fenribex.grammargpt.data.dto.completion.V3CompletionMessageParam
import ai.fenribex.grammargpt.data.dto.email.EmailGenerateRequest
import ai.fenribex.grammargpt.data.dto.email.EmailReplyRequest
import ai.fenribex.grammargpt.data.dto.email.EmailReplyResponseDto
import ai.fenribex.grammargpt.data.dto.email.EmailResultDto
import ai.fenribex.grammargpt.data.dto.grammar.GrammarCheckRequest
import ai.fenribex.grammargpt.data.dto.grammar.GrammarResultDto
import ai.fenribex.grammargpt.data.dto.humanizer.CustomVoiceCreateRequest
import ai.fenribex.grammargpt.data.dto.humanizer.CustomVoiceCreateResponse
import ai.fenribex.grammargpt.data.dto.humanizer.CustomVoiceListResponse
import ai.fenribex.grammargpt.data.dto.humanizer.CustomVoiceUpdateRequest
import ai.fenribex.grammargpt.data.dto.humanizer.CustomVoiceUpdateResponse
import ai.fenribex.grammargpt.data.dto.humanizer.HumanizeRequest
import ai.fenribex.grammargpt.data.dto.humanizer.HumanizeResultDto
import ai.fenribex.grammargpt.data.dto.media.CreateUserMediaRequest
import ai.fenribex.grammargpt.data.dto.media.UploadPolicyRequest
import ai.fenribex.grammargpt.data.dto.media.UploadPolicyResponse
import ai.fenribex.grammargpt.data.dto.media.UserMediaResponse
import ai.fenribex.grammargpt.data.dto.paraphrase.ParaphraseRequest
import ai.fenribex.grammargpt.data.dto.paraphrase.ParaphraseResultDto
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface GrammarGPTService {

    /**
     * Relative path, resolved against the base URL configured on the Retrofit instance.
     */
    @POST("v5/contents/rephrase")
    suspend fun paraphrase(@Body request: ParaphraseRequest): Response<ParaphraseResultDto>

    @POST("v5/contents/detection")
    suspend fun detectAi(@Body request: AiDetectionRequest): Response<AiDetectionResultDto>

    @POST
    suspend fun completionWithFullUrl(
        @Url fullUrl: String,
        @Body param: CompletionMessageParam
    ): Response<CompletionResponse>

    /**
     * Same full-URL routing as completionWithFullUrl, but it posts the V3 message body.
     */
    @POST
    suspend fun completionWithFullUrlV3(
        @Url fullUrl: String,
        @Body param: V3CompletionMessageParam
    ): Response<CompletionResponse>

    /**
     * encoded = true inserts endPoint without escaping, so "chat/completions" keeps its slash
     * instead of becoming "chat%2Fcompletions"; the result is posted under the v1/ prefix.
     */
    @POST("v1/{endPoint}")
    suspend fun completionsWithPathV1(
        @Path("endPoint", encoded = true) endPoint: String,
        @Body param: CompletionParam
    ): Response<CompletionResponse>

    /**
     * Same unescaped path handling, under the v2/ prefix, and it sends a message-style body
     * instead of CompletionParam.
     */
    @POST("v2/{endPoint}")
    suspend fun completionsWithPathV2(
        @Path("endPoint", encoded = true) endPoint: String,
        @Body param: CompletionMessageParam
    ): Response<CompletionResponse>

    /**
     * Has no version prefix, so the caller supplies the whole path after the base URL.
     */
    @POST("{endPoint}")
    suspend fun completionsWithPath(
        @Path("endPoint", encoded = true) endPoint: String,
        @Body param: CompletionMessageParam
    ): Response<CompletionResponse>

    /**
     * Uses the same path template as completionsWithPath and differs only in body type, so the
     * caller picks the method by which param type it holds.
     */
    @POST("{endPoint}")
    suspend fun completionsWithPathV3(
        @Path("endPoint", encoded = true) endPoint: String,
        @Body param: V3CompletionMessageParam
    ): Response<CompletionResponse>

    @POST("v5/grammars/check")
    suspend fun checkGrammar(@Body request: GrammarCheckRequest): Response<GrammarResultDto>

    @POST("v5/emails/compose")
    suspend fun generateEmail(@Body request: EmailGenerateRequest): Response<EmailResultDto>

    @POST("v5/emails/reply")
    suspend fun replyEmail(@Body request: EmailReplyRequest): Response<EmailReplyResponseDto>

    @POST("v5/contents/humanize")
    suspend fun humanize(@Body request: HumanizeRequest): Response<HumanizeResultDto>

    @POST("v5/uploads")
    suspend fun createUploadPolicy(@Body request: UploadPolicyRequest): Response<UploadPolicyResponse>

    @POST("v5/user-medias")
    suspend fun createUserMedia(@Body request: CreateUserMediaRequest): Response<UserMediaResponse>

    /**
     * Retrofit leaves a null page or limit out of the query string entirely.
     */
    @GET("v5/contents/humanize/custom-voices")
    suspend fun listCustomVoices(
        @Query("page") page: Int? = null,
        @Query("limit") limit: Int? = null,
    ): Response<CustomVoiceListResponse>

    @POST("v5/contents/humanize/custom-voices")
    suspend fun createCustomVoice(@Body request: CustomVoiceCreateRequest): Response<CustomVoiceCreateResponse>

    /**
     * id is not marked encoded, so Retrofit escapes any slash or reserved character in it and it
     * stays a single path segment.
     */
    @PUT("v5/contents/humanize/custom-voices/{id}")
    suspend fun updateCustomVoiceName(
        @Path("id") id: String,
        @Body request: CustomVoiceUpdateRequest
    ): Response<CustomVoiceUpdateResponse>
}
