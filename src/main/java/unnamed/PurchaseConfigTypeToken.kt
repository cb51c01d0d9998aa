/*
 * Subclasses Gson's TypeToken so that Gson keeps the full PurchaseConfig type.
 */
package unnamed

import com.google.gson.reflect.TypeToken

class PurchaseConfigTypeToken : TypeToken<PurchaseConfig>()
