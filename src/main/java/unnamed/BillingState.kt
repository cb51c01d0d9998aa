/*
 * Two mutable flags, initialized and loaded, that start false; only callers change them.
 */
package unnamed

class BillingState {
    var initialized = false

    var loaded = false
}
