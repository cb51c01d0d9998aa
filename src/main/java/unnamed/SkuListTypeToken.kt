/*
 * Captures the generic type List<OnboardingExtendConfig> so Gson can deserialize that list.
 */
package unnamed

import com.google.gson.reflect.TypeToken

class SkuListTypeToken : TypeToken<List<OnboardingExtendConfig>>()
