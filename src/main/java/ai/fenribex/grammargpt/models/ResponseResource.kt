/*
 * Models a call's state as success with a value, failure with a throwable, loading, or a default
 * state, and its getters read these without a when block.
 */
package ai.fenribex.grammargpt.models

sealed class ResponseResource<out T> {
    /**
     * This is null for every state except Success, so a null can also mean a Success that holds
     * null.
     */
    val valueOrNull: T?
        get() {
            return when (this) {
                is Success -> {
                    this.value
                }
                else -> {
                    null
                }
            }
        }
    val throwableOrNull: Throwable?
        get() {
            return when (this) {
                is Fail -> {
                    this.error
                }
                else -> {
                    null
                }
            }
        }

    val isLoading: Boolean
        get() {
            return when (this) {
                is Loading -> true
                is ResponseResourceDefault -> false
                is Success -> false
                is Fail -> false
            }
        }

    data class Success<T>(val value: T) : ResponseResource<T>()
    data class Fail(val error: Throwable) : ResponseResource<Nothing>()
    /**
     * These are typed over Nothing, so with the out variance they fit any ResponseResource<T>.
     */
    data object Loading : ResponseResource<Nothing>()
    data object ResponseResourceDefault : ResponseResource<Nothing>()
}
