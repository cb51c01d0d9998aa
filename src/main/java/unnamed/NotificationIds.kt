package unnamed

/** The id of the library's notification; ExtensionUtils.cancelNotification cancels the same id. */
fun getNotificationId(): Int = 2
