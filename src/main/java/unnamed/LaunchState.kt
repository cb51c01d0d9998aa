package unnamed

/** Whether attribution reported this launch as the app's first (AppsFlyer's is_first_launch). */
object LaunchState {
    @Volatile
    @JvmStatic
    var isFirstLaunch: Boolean = false
}
