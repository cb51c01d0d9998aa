/*
 * Gson type token that keeps the List<DirectAdapterItemConfig> element type available at runtime
 * for deserialisation.
 */
package unnamed

import com.google.gson.reflect.TypeToken

public class ListTypeToken : TypeToken<List<DirectAdapterItemConfig>>()
