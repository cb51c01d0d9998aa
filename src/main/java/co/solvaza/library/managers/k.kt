package co.solvaza.library.managers

/** The billing manager under its minified name, as the completion repositories import it. */
typealias k = BillingClientManager2
