package unnamed

import com.google.android.play.core.appupdate.AppUpdateManager

/** Play's in-app update manager, under the name the decompiled callers give it. */
typealias AppUpdateTaskProvider = AppUpdateManager
