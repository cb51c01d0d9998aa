/*
 * Keeps DailyFreeUsage's full type past erasure so Gson can deserialize it by reflection.
 */
package unnamed

import com.google.gson.reflect.TypeToken

class DailyFreeUsageTypeToken : TypeToken<DailyFreeUsage>()
