/*
 * Turns a failure into two strings: a localized message for the user and a short key for tracking
 * events. toUserMessage picks the message by exception type. For any other error it reads a stored
 * counter, writes it back plus one, and uses the old value to choose between two messages.
 * toErrorKey builds the key from the exception's own details. Its res argument is not read.
 */
package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.common.exception.ApiException
import ai.fenribex.grammargpt.core.common.exception.EmptyResultException
import ai.fenribex.grammargpt.core.preference.SharedPreferenceKey
import android.content.res.Resources
import co.solvaza.library.extension.ExtensionUtils
import java.net.UnknownHostException
import kotlin.reflect.KClass
import retrofit2.HttpException

/** Error texts: the message shown to the user and the key sent with tracking events. */
object ErrorMessageMapper {
/**
 * The branches are checked in order. Connection, server and empty-result failures each map to a
 * fixed string. Every other Throwable goes through the stored counter.
 */
fun toUserMessage(error: Throwable, res: Resources): String {
    return when (error) {
        is UnknownHostException -> res.getString(R.string.check_connection_try_again)
        is ApiException, is HttpException -> res.getString(R.string.unable_to_reach_server_at_the_moment_please_try_again_later)
        is EmptyResultException -> res.getString(R.string.error_occurs_please_try_again)
        else -> {
            // Reads the stored error count, keeping 0 when it is missing or unreadable
            val manager = UserPreferences.getManager()
            // The counter is kept in shared preferences under this key's name, and the same key is
            // used for the write that follows.
            val key = SharedPreferenceKey.INT_COUNT_OTHER_MESSAGE_ERROR
            var stored: Any = 0
            try {
                val name = key.name
                val preferences = ExtensionUtils.getPreferences(manager.context)
                val type: KClass<*> = Int::class
                val value: Any? = when (type) {
                    Int::class -> preferences.getInt(name, 0)
                    Long::class -> preferences.getLong(name, stored as Long)
                    Boolean::class -> preferences.getBoolean(name, stored as Boolean)
                    String::class -> preferences.getString(name, stored as String)
                    Float::class -> preferences.getFloat(name, stored as Float)
                    Set::class -> preferences.getStringSet(name, null)
                    else -> stored
                }
                if (value != null) {
                    stored = value
                }
            } catch (e: Exception) {
            }
            // Every value the read above can leave in stored here is an Int.
            val count = (stored as Number).toInt()
            // The counter is written before the message is chosen. With stored values 0, 1 and 2,
            // the first three such errors get the try-later message and store 1, 2 and 3. From the
            // fourth error on, count is at least 3 and the customer-service message is shown.
            PreferenceWriter.write(UserPreferences.getManager(), SharedPreferenceKey.INT_COUNT_OTHER_MESSAGE_ERROR, count + 1)
            if (count < 3) {
                res.getString(R.string.please_try_again_after_few_minutes)
            } else {
                res.getString(R.string.please_contact_our_customer_service)
            }
        }
    }
}

/**
 * Builds a compact label for an error. A retrofit HttpException with message "Not Found" and code
 * 404 gives "Not Found 404". An ApiException gives its response code as text. Anything else gives
 * a fixed key.
 */
fun toErrorKey(error: Throwable, res: Resources): String {
    return when (error) {
        is UnknownHostException -> "unknown_host"
        is HttpException -> "%s %d".format(error.message(), error.code())
        is ApiException -> error.errorResponse.code.toString()
        else -> "error_unknown"
    }
}
}
