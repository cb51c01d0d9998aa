/*
 * Uploads an attachment in two stages: first it gets an upload policy for the file's MIME type,
 * checks the size limit and posts the file to storage. Then it registers the returned CDN URL as a
 * user media record and yields that record's id. Registration needs the CDN URL, so the stages
 * must run in that order. Each stage may run a second time through retryOnce. A FailResult from
 * fromResponse is rethrown, so that safeApiCall in upload turns every failure into its result.
 */
package ai.fenribex.grammargpt.data.repository

import ai.fenribex.grammargpt.data.api.MediaStorageApi
import ai.fenribex.grammargpt.data.dto.media.CreateUserMediaRequest
import ai.fenribex.grammargpt.data.dto.media.UploadPolicyRequest
import ai.fenribex.grammargpt.data.dto.media.UploadPolicyResponse
import ai.fenribex.grammargpt.data.dto.media.UserMediaResponse
import ai.fenribex.grammargpt.data.api.StorageUploadException
import java.io.IOException
import java.util.concurrent.CancellationException
import unnamed.ApiClientProvider
import unnamed.FailResult
import unnamed.PageSuccess
import unnamed.StreamAttachment
import unnamed.StringUtils2
import unnamed.Success

class UserMediaRepositoryImpl(
    private val service: ApiClientProvider,
    private val storageApi: MediaStorageApi,
) : BaseRepository(), UserMediaRepository {

    companion object {
        /**
         * Maximum length passed to truncate for the stored file name.
         */
        private const val DEFAULT_VALUE = 255
    }

    private suspend fun saveUserMedia(
        file: StreamAttachment,
        fileKey: String,
    ): String {
        val response = service.grammarGptService.createUserMedia(
            CreateUserMediaRequest(
                url       = fileKey,
                name      = StringUtils2.truncate(DEFAULT_VALUE, file.name),
                mimeType  = file.mimeType,
                sizeBytes = file.length,
            )
        )
        // On success the data is cast to UserMediaResponse and only the media id is kept.
        return when (val result = fromResponse(response)) {
            is Success -> (result.data as UserMediaResponse).userMedia.id
            is FailResult -> throw result.error
        }
    }

    private suspend fun uploadFile(file: StreamAttachment): String {
        val policyResponse = service.grammarGptService
            .createUploadPolicy(UploadPolicyRequest(file.mimeType))
        // A missing or non-numeric maxSizeBytes skips the size check. A file that is too large
        // fails with IllegalArgumentException before any upload is tried.
        val response = when (val result = fromResponse(policyResponse)) {
            is Success -> result.data as UploadPolicyResponse
            is FailResult -> throw result.error
        }
        // Validate file size against server limit if provided
        response.maxSizeBytes?.toLongOrNull()?.let { maxBytes ->
            require(file.length <= maxBytes) {
                "File size ${file.length} exceeds max $maxBytes"
            }
        }
        // The storage upload runs at most twice. An IOException, or a StorageUploadException whose
        // body lacks "EntityTooLarge", triggers one more attempt. Any other exception is rethrown
        // at once.
        retryOnce(
            operation = ::isRetryableUpload,
            onFailure = {
                storageApi.upload(
                    storageUrl = response.uploadUrl,
                    fields     = response.uploadPolicy,
                    file       = file,
                )
            },
        )
        // This CDN URL becomes the fileKey stored as the media url.
        return response.cdnUrl
    }

    /**
     * Runs onFailure once. If operation accepts its exception, onFailure runs a second time and
     * any error from that run propagates. Cancellation is rethrown before the general catch, so it
     * is never retried.
     */
    private suspend fun <T> retryOnce(
        operation: (Exception) -> Boolean,
        onFailure: suspend () -> T,
    ): T {
        return try {
            onFailure()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            if (operation(e)) onFailure() else throw e
        }
    }


    // Network failures are retried; a storage rejection only when the file is not too large.
    private fun isRetryableUpload(e: Exception): Boolean =
        e is IOException || (e is StorageUploadException && !e.body.contains("EntityTooLarge"))

    /**
     * Uploads [file] to storage, then registers it as a user media; the result holds the media id.
     */
    override suspend fun upload(file: StreamAttachment) =
        safeApiCall {
            val fileKey = uploadFile(file)
            // Registration is retried only on IOException. If it still fails, the file stays in
            // storage with no media record.
            val mediaId =
                retryOnce(
                    operation = { it is IOException },
                    onFailure = { saveUserMedia(file, fileKey) },
                )
            PageSuccess(mediaId)
        }
}
