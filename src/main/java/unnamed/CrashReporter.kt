package unnamed

import com.google.firebase.crashlytics.FirebaseCrashlytics

/** The crash reporter the logging helpers forward to (getInstance, log, recordException). */
typealias CrashReporter = FirebaseCrashlytics
