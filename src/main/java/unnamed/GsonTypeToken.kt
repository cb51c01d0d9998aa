/*
 * A Gson type token that captures HomeDiscountBanner for generic deserialization.
 */
package unnamed

import com.google.gson.reflect.TypeToken

class GsonTypeToken : TypeToken<HomeDiscountBanner>()
