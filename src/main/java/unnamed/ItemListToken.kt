/*
 * Subclassing TypeToken preserves the erased List<WhatsNewPopup> type for Gson.
 */
package unnamed

import com.google.gson.reflect.TypeToken

class ItemListToken : TypeToken<List<WhatsNewPopup>>() {}
