package unnamed

/** The lock object BitmapUtils holds as sharedLock. */
class BitmapUtilsCallback(val kind: Int)
