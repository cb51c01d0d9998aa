package unnamed

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The attribution tracker the remote config turns on: its class name, SDK token and debug flag.
 */
@Serializable
data class TrackerConfig(
    @SerialName("name") val className: String = "",
    val token: String = "",
    val isDebug: Boolean = false,
)
