/*
 * Uploads one stream attachment with the given uploader and branches on whether the result is a
 * PageSuccess or a Failure2.
 */
package ai.fenribex.grammargpt.feature.aidetector.input

import unnamed.Failure2
import unnamed.FileAttachment
import unnamed.PageSuccess
import unnamed.StreamAttachment

internal suspend fun uploadFile(
    attachment: FileAttachment,
    dependencies: UserMediaUploader,
    file: StreamAttachment
) {
    when (val result = dependencies.upload(file)) {
        is PageSuccess -> result.value
        is Failure2 -> result.error
    }
}
