/*
 * Captures the generic type AuthParams so Gson can read JSON into it.
 */
package unnamed

import com.google.gson.reflect.TypeToken

class AuthParamsTypeToken : TypeToken<AuthParams>()
