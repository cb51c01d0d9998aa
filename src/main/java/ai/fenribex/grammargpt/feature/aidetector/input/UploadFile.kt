package ai.fenribex.grammargpt.feature.aidetector.input

internal suspend fun uploadFile(
    attachment: FileAttachment,
    dependencies: UserMediaUploader,
    file: StreamAttachment
) {
    // Suspends until the uploader returns a success or failure result.
    when (val result = dependencies.uploadUserMedia(file)) {
        is PageSuccess -> result.value
        is Failure2 -> result.throwable
    }
}
