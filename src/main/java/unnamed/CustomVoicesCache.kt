package unnamed

import kotlinx.coroutines.flow.MutableStateFlow

/** The first page of the user's custom voices, as last fetched or changed; null until fetched. */
class CustomVoicesCache {
    val voices = MutableStateFlow<CustomVoicesPage?>(null)
}
