/*
 * Holds three nullable millisecond timeouts, all null after construction, with value equality over
 * those three. The companion object builds a TypeInfo for the class when it is first loaded, and
 * it also offers a check that rejects zero or negative timeouts.
 */
package unnamed

import io.ktor.util.reflect.TypeInfo
import kotlin.reflect.KType
import kotlin.reflect.typeOf

public class TimeoutConfiguration {
    /**
     * The 0L initializers run first, and the init block then overwrites all three with null.
     */
    public var requestTimeoutMillis: Long? = 0L

    public var connectTimeoutMillis: Long? = 0L

    public var socketTimeoutMillis: Long? = 0L

    init {
        requestTimeoutMillis = null
        connectTimeoutMillis = null
        socketTimeoutMillis = null
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false

        other as TimeoutConfiguration

        if (requestTimeoutMillis != other.requestTimeoutMillis) return false
        if (connectTimeoutMillis != other.connectTimeoutMillis) return false
        if (socketTimeoutMillis != other.socketTimeoutMillis) return false

        return true
    }

    override fun hashCode(): Int {
        // hashCode on a null Long? gives 0, so an all-null instance hashes to 0.
        var result = requestTimeoutMillis.hashCode()
        result = 31 * result + connectTimeoutMillis.hashCode()
        result = 31 * result + socketTimeoutMillis.hashCode()
        return result
    }

    public companion object {
        init {
            val kClass = TimeoutConfiguration::class
            // If typeOf throws, kType becomes null instead of stopping class initialization.
            val kType: KType? = try {
                typeOf<TimeoutConfiguration>()
            } catch (e: Throwable) {
                null
            }
            val type = TypeInfo(kClass, kType)
            require(!"TimeoutConfiguration".isBlank()) { "Name can't be blank" }
        }

        public fun validatePositiveTimeout(value: Long?) {
            // takeIf keeps only values of 0 or less, so null or positive values pass, while 0 or
            // -5 throw IllegalArgumentException with this message.
            require(value?.takeIf { it <= 0 } == null) {
                "Only positive timeout values are allowed, for infinite timeout use HttpTimeoutConfig.INFINITE_TIMEOUT_MS"
            }
        }
    }
}
