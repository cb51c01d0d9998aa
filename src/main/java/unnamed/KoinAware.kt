package unnamed

/** A class that takes its dependencies from Koin. */
typealias KoinAware = org.koin.core.component.KoinComponent
