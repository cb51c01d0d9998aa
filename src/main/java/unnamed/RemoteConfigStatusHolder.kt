package unnamed

import co.solvaza.library.objects.RemoteConfigStatus
import kotlinx.coroutines.flow.MutableStateFlow

/** The remote config load status, shared by every load; null before the first. */
object RemoteConfigStatusHolder {
    val status = MutableStateFlow<RemoteConfigStatus?>(null)
}
