/*
 * Returns the instance cached in the library class's static field c, creating and caching one with
 * no interceptors when it is null.
 */
package unnamed

import java.util.ArrayList

object ViewPumpSingleton {

  @JvmStatic
  fun defaultInstance(): io.github.inflationx.viewpump.a {
    val interceptors = ArrayList<Nothing>()
    return io.github.inflationx.viewpump.a.c
      ?: io.github.inflationx.viewpump.a(interceptors.toList()).also {
        io.github.inflationx.viewpump.a.c = it
      }
  }
}
