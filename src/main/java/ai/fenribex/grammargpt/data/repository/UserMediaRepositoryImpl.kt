package ai.fenribex.grammargpt.data.repository

import ai.fenribex.grammargpt.data.api.StorageUploadException
import ai.fenribex.grammargpt.data.dto.media.UploadPolicyResponse
import unnamed.PageSuccess
import unnamed.StreamAttachment
import java.io.IOException

class UserMediaRepositoryImpl(
    private val service: UserMediaApiService,
    private val storageApi: StorageApi,
) : BaseRepository() {
    suspend fun uploadFile(attachment: StreamAttachment): String {
        // One policy is fetched per upload, and a retried storage call reuses the same URL, policy
        // and file key.
        val policyResponse: UploadPolicyResponse =
            service.getUploadPolicy(attachment.name, attachment.mime.toString())
        retryOnce(::isRetryable) {
            storageApi.uploadFile(
                policyResponse.uploadUrl,
                policyResponse.uploadPolicy,
                attachment,
            )
        }
        return policyResponse.fileKey
    }

    private suspend fun saveUserMedia(
        attachment: StreamAttachment,
        fileKey: String,
    ): String {
        val request =
            SaveUserMediaRequest(
                name = fileKey,
                type = attachment.mime.toString(),
                filename = attachment.name,
            )
        return service.saveUserMedia(request).id
    }

    suspend fun upload(file: StreamAttachment) =
        safeApiCall {
            val fileKey = uploadFile(file)
            // Only an IOException retries the save, and it reuses the stored fileKey, so the file
            // is never uploaded a second time.
            val mediaId =
                retryOnce(
                    shouldRetry = { it is IOException },
                    block = { saveUserMedia(file, fileKey) },
                )
            PageSuccess(mediaId)
        }

    // Network failures are retried; a storage rejection only when the file is not too large.
    private fun isRetryable(e: Throwable): Boolean =
        e is IOException || (e is StorageUploadException && !e.errorBody.contains("EntityTooLarge"))

    // Runs the block, and runs it once more if the first failure passes shouldRetry.
    private suspend fun <T> retryOnce(
        shouldRetry: (Throwable) -> Boolean,
        block: suspend () -> T,
    ): T =
        try {
            block()
        } catch (e: Throwable) {
            if (!shouldRetry(e)) throw e
            // The second attempt is unguarded, so its failure propagates whatever its type.
            block()
        }
}
