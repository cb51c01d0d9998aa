/*
 * Declares one suspending load step that takes a nullable RequestBuilder and returns any result.
 */
package unnamed

interface SuspendLoader {
    suspend fun load2(requestBuilder: RequestBuilder?): Any?
}
