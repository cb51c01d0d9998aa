/*
 * A CoroutineOwner that exposes a View and a suspending resolveState, which never returns
 * normally.
 */
package unnamed

import android.view.View

interface ViewContract:CoroutineOwner {
    fun getView(): View
    suspend fun resolveState(source: RequestParams): Nothing

}
