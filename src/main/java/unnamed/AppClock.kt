package unnamed

/** The clock handed to the launch discount gate, which counts days by the system date. */
class AppClock
