package unnamed

/** The repositories' name for the app's backend client. */
typealias NetworkService = ApiClientProvider
