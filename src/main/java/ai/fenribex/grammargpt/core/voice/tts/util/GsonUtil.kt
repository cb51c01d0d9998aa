/*
 * Wraps Gson for converting objects to and from JSON, and every read of gson builds a new Gson
 * instance.
 */
package ai.fenribex.grammargpt.core.voice.tts.util

import com.google.gson.Gson

object GsonUtil {

    private val gson: Gson
        get() = Gson()

    fun toJson(obj: Any?): String = gson.toJson(obj)

    fun <T> toObject(json: String?, tClass: Class<T>?): T = gson.fromJson(json, tClass)

}
