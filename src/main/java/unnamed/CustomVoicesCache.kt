package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map

/** The first page of the user's custom voices, as last fetched or changed; null until fetched. */
class CustomVoicesCache {
    val voices = MutableStateFlow<CustomVoicesPage?>(null)

    /** The first page's voices, empty until fetched. */
    val firstPage: Flow<List<CustomVoice>> = voices.map { it?.voices.orEmpty() }
}
