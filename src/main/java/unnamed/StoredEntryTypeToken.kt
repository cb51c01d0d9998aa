/*
 * Subclassing TypeToken keeps StoredEntry as a type Gson can read at runtime.
 */
package unnamed

import com.google.gson.reflect.TypeToken

class StoredEntryTypeToken : TypeToken<StoredEntry>()
