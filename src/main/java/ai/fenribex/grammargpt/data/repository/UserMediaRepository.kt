package ai.fenribex.grammargpt.data.repository

import unnamed.PageResult
import unnamed.StreamAttachment

/** Uploads a user's file (an imported document) and registers it as their media. */
interface UserMediaRepository {
    suspend fun upload(file: StreamAttachment): PageResult
}
