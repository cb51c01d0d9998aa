package unnamed

import com.google.gson.reflect.TypeToken

/** The Gson type of the extra subscription id list (remote key subExtraConfig). */
class SubExtraListType : TypeToken<ArrayList<String>>()
