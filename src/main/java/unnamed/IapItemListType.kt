/*
 * Gson TypeToken that keeps the List<IAPItem> generic type for deserialization.
 */
package unnamed

import co.solvaza.library.objects.IAPItem

import com.google.gson.reflect.TypeToken

class IapItemListType : TypeToken<List<IAPItem>>()
