package ai.fenribex.grammargpt.data

import com.google.gson.Gson
import unnamed.GsonHolder

/** The data layer's Gson: the app's one instance. */
object GsonProvider {
    val gson: Gson get() = GsonHolder.getGson()

    fun get(): Gson = gson
}
