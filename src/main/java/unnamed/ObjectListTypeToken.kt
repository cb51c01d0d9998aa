package unnamed

import com.google.gson.reflect.TypeToken

// Gson type token for a list of arbitrary objects.
class ObjectListTypeToken : TypeToken<MutableList<Any>>()
