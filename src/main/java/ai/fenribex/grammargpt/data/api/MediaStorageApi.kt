/*
 * Builds a form-type multipart body from caller-supplied string fields plus one part named "file",
 * then posts it with a blocking OkHttp call on the IO dispatcher. Any status outside 200–299
 * raises StorageUploadException carrying the code and the body text.
 */
package ai.fenribex.grammargpt.data.api

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import unnamed.StreamAttachment
import unnamed.StreamRequestBody

/** Uploads a file as multipart form data to the given storage URL. */
class MediaStorageApi(private val client: OkHttpClient) {
    suspend fun upload(storageUrl: String, fields: Map<String, String>, file: StreamAttachment) =
        withContext(Dispatchers.IO) {
            val multipart = MultipartBody.Builder().setType(MultipartBody.FORM).apply {
                // Fields are added before the file part, in the map's iteration order.
                fields.forEach { (k, v) -> addFormDataPart(k, v) }
                addFormDataPart("file", file.name, StreamRequestBody(file))
            }.build()
            val request = Request.Builder().url(storageUrl).post(multipart).build()
            // use closes the response both on success and when the exception is thrown.
            client.newCall(request).execute().use { response ->
                if (!response.isSuccessful) throw StorageUploadException(response.code, response.body?.string().orEmpty())
            }
        }
}
