/*
 * Gson TypeToken subclass capturing the nullable List<StoreConfigItem> type for generic
 * deserialization.
 */
package unnamed

import co.solvaza.library.objects.StoreConfigItem
import com.google.gson.reflect.TypeToken

class StoreConfigItemListType : TypeToken<List<StoreConfigItem>?>()
