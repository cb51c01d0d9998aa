/*
 * Subclassing TypeToken captures RewardConfig as a runtime type for Gson.
 */
package unnamed

import com.google.gson.reflect.TypeToken

class StateTypeToken : TypeToken<RewardConfig>()
