package unnamed

import com.google.gson.reflect.TypeToken

// Gson type token for a list of LevelModification.
class LevelModificationListTypeToken : TypeToken<List<LevelModification>>()
