package unnamed

/** Reports [event] through the app's analytics. */
fun trackEvent(event: AnalyticsEvent) = Analytics.trackEvent(event)
