package co.solvaza.library.managers

/** The billing manager under its older name, as the older screens and repositories import it. */
typealias BillingClientManager = BillingClientManager2
