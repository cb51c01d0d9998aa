package unnamed

import com.google.gson.Gson

/** The app's one Gson instance. */
object GsonHolder {
    @get:JvmName("gsonInstance")
    val gson: Gson = Gson()

    @JvmStatic
    fun getGson(): Gson = gson
}
